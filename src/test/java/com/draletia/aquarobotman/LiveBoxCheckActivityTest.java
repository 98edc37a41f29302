/*
 * Robolectric tests drive LiveBoxCheckActivity against a LiveBox started on the address from the
 * box.ip property, told which network it has joined, which three it sees around it and which it
 * cannot join. Each test builds the activity through open, so the box is running before setup, and
 * tearDown destroys the activity before stopping the box. The activity does its work on background
 * threads, so every check goes through waitFor, which runs the main looper's queue between polls.
 * wakeSleepers is chained into those polls to interrupt the activity's long sleeps, and confirm
 * drains the screens that a confirm tap starts.
 */
package com.draletia.aquarobotman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import devices.LiveBox;

@RunWith(RobolectricTestRunner.class)
public class LiveBoxCheckActivityTest {
    /**
     * System.getProperty gives null when box.ip is unset; the same value is given to each LiveBox
     * and is expected back as the liveBoxIp extra handed to DetectionActivity.
     */
    private static final String BOX_IP = System.getProperty("box.ip");
    /**
     * Keep this order: the list test expects the last name in row 0 and the first name in row 2.
     */
    private static final String[] AROUND = {"HarbourNet_Main", "DiveShop_Guest", "Z39F_A2E6_U4M8_X"};

    private LiveBox box;
    private ActivityController<LiveBoxCheckActivity> controller;

    /**
     * A null joined name leaves the box unassociated, so the activity lists networks instead; the
     * names passed to box.secure are the ones the failure test expects the box not to join. The
     * box starts before setup because setup already makes the activity ask it for its state.
     */
    private LiveBoxCheckActivity open(String joined, String... secured) throws Exception {
        box = new LiveBox(BOX_IP, joined, AROUND);
        box.secure(secured);
        box.start();
        controller = Robolectric.buildActivity(LiveBoxCheckActivity.class).setup();
        return controller.get();
    }

    /**
     * controller stays null if open throws before setup, and box stays null in the test that
     * builds the activity with no box, hence both checks.
     */
    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (box != null) {
            box.stop();
        }
    }

    @Test
    public void connectedNetworkIsShownAndConfirmEnabled() throws Exception {
        LiveBoxCheckActivity activity = open("HarbourNet_Main");
        View connected = activity.findViewById(R.id.connected_wifi);
        // The connected panel appears only after the activity hears back from the box, hence the
        // wait rather than an immediate check.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return connected.getVisibility() == View.VISIBLE;
            }
        });

        assertEquals("HarbourNet_Main", ((TextView) activity.findViewById(R.id.wifi_list_name)).getText().toString());
        // White confirm text is the sign these tests use that confirm has been enabled.
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.yes_btn)).getCurrentTextColor());
    }

    @Test
    public void notAssociatedListsNetworksAndChoosingOneTicksItsRow() throws Exception {
        LiveBoxCheckActivity activity = open(null);
        ListView list = activity.findViewById(R.id.liveboxListView);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Three laid-out rows, one per name in AROUND, show the scan is on screen, not
                // just that an adapter was set.
                return list.getAdapter() != null && list.getChildCount() == 3;
            }
        });
        assertEquals("Z39F_A2E6_U4M8_X", list.getAdapter().getItem(0));
        assertEquals("HarbourNet_Main", list.getAdapter().getItem(2));

        // Position 1 is the middle network; the click shows a dialog while the activity asks the
        // box to join it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ImageView icon = list.getChildAt(1).findViewById(R.id.wifi_icon);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // wakeSleepers comes first and always returns true, so each poll also cuts short
                // the activity's sleep after the join request.
                return wakeSleepers() && icon.getDrawable() != null;
            }
        });

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only the chosen row gets the tick; row 0 keeps no drawable.
        assertNull(((ImageView) list.getChildAt(0).findViewById(R.id.wifi_icon)).getDrawable());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.yes_btn)).getCurrentTextColor());
    }

    @Test
    public void choosingANetworkTheBoxCannotJoinReportsTheFailure() throws Exception {
        // HarbourNet_Main is both in AROUND and passed to secure, so choosing it, row 2 in this
        // list order, should fail.
        LiveBoxCheckActivity activity = open(null, "HarbourNet_Main");
        ListView list = activity.findViewById(R.id.liveboxListView);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getChildCount() == 3;
            }
        });

        list.performItemClick(list.getChildAt(2), 2, 2);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return wakeSleepers() && !ShadowDialog.getLatestDialog().isShowing();
            }
        });

        // The failure shows only as this toast and as the chosen row staying unticked.
        assertEquals(activity.getString(R.string.Connection_failed), ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) list.getChildAt(2).findViewById(R.id.wifi_icon)).getDrawable());
    }

    @Test
    public void refreshRescansTheNetworks() throws Exception {
        LiveBoxCheckActivity activity = open("DiveShop_Guest");
        View connected = activity.findViewById(R.id.connected_wifi);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return connected.getVisibility() == View.VISIBLE;
            }
        });
        ListView list = activity.findViewById(R.id.liveboxListView);
        // While a network is joined the list has no adapter; only the connected panel is filled.
        assertNull(list.getAdapter());

        // The drag pulls the refresh layout down; idleFor then advances the main looper's clock by
        // 2 s so work the layout posted with a delay runs.
        pull(activity.findViewById(R.id.refreshLayout));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return wakeSleepers() && list.getAdapter() != null;
            }
        });

        // After the rescan the connected panel is hidden and all three names are listed, although
        // the box still reports a joined network.
        assertEquals(View.GONE, connected.getVisibility());
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void usbStateIsShownAndConfirmOpensThePreflightCheckAndTheGuideOnce() throws Exception {
        LiveBoxCheckActivity activity = open("HarbourNet_Main");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.connected_wifi).getVisibility() == View.VISIBLE;
            }
        });
        ImageView usb = activity.findViewById(R.id.wifi_img);

        // The broadcast reaches the activity through the main looper, so each one is followed by
        // idle before the drawable is read.
        activity.sendBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.check, shadowOf(usb.getDrawable()).getCreatedFromResId());
        activity.sendBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.blue_circle, shadowOf(usb.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.USB_cable), ShadowToast.getTextOfLatestToast());

        // The first confirm opens both the detection screen and the guide; confirm sorts the list,
        // so the expected order is by class name.
        assertEquals(Arrays.asList(DetectionActivity.class.getName(), EnActivity.class.getName()), confirm(activity));

        // Rebuilding the activity in the same test checks that the guide opens only the first
        // time, so the record of it outlives the destroyed activity.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(LiveBoxCheckActivity.class).setup();
        LiveBoxCheckActivity again = controller.get();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return again.findViewById(R.id.connected_wifi).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(Arrays.asList(DetectionActivity.class.getName()), confirm(again));
    }

    /** Taps confirm and gives the classes of the screens it opened, the box address checked. */
    private static List<String> confirm(LiveBoxCheckActivity activity) throws InterruptedException {
        // Confirm finishes the activity and starts the next screens, so the started intents are
        // read only once isFinishing turns true and the main looper has been idled.
        activity.findViewById(R.id.yes_btn).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        List<String> opened = new ArrayList<>();
        Intent started;
        // getNextStartedActivity consumes one intent per call and returns null once none remain,
        // which ends the loop.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent().getClassName().equals(DetectionActivity.class.getName())) {
                assertEquals(BOX_IP, started.getStringExtra("liveBoxIp"));
            }
            opened.add(started.getComponent().getClassName());
        }
        // Sorting makes the result independent of the order in which the two screens were started.
        Collections.sort(opened);
        // the tap's thread ends once it has opened them
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    // The last frame is where the thread began, so this matches threads started
                    // from a nested class of LiveBoxCheckActivity that are still inside a Looper
                    // loop.
                    if (stack.length > 0 && stack[stack.length - 1].getClassName().startsWith(LiveBoxCheckActivity.class.getName() + "$")
                            && Arrays.toString(stack).contains("android.os.Looper.loop")) {
                        return false;
                    }
                }
                return true;
            }
        });
        return opened;
    }

    @Test
    public void noBoxWarnsAndConfirmStaysOff() throws Exception {
        controller = Robolectric.buildActivity(LiveBoxCheckActivity.class).setup();
        LiveBoxCheckActivity activity = controller.get();
        // With no box to answer, the activity's request fails and its toast is posted to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.yes_btn).performClick();
        // The pause gives background work from the tap time to finish the activity or start a
        // screen before the two checks.
        Thread.sleep(200);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void pull(View layout) {
        long now = SystemClock.uptimeMillis();
        // One gesture: down near the top, moves to y 200 and then 500 within 150 ms, then up, a
        // 490 px downward pull.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /**
     * Maps thread id plus the matching activity frame to the wall-clock time in ms when that sleep
     * was first seen; being static, it is shared by every test in the class.
     */
    private static final Map<String, Long> sleepingSince = new HashMap<>();

    /**
     * The box stand-in answers at once, so the waits the activity's threads sleep through (45 s
     * after a choice, 18 s after a refresh) are cut short, half a second in: those sleeps end on
     * interrupt.
     */
    private static boolean wakeSleepers() {
        long now = System.currentTimeMillis();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = t.getValue();
            // A thread counts as asleep when its top frame is a method whose name starts with
            // sleep; the length check skips empty and one-frame stacks.
            boolean sleeping = stack.length > 1 && stack[0].getMethodName().startsWith("sleep");
            for (StackTraceElement frame : stack) {
                // The first frame from a nested class of LiveBoxCheckActivity identifies the
                // sleep, and the break keeps each thread to one entry per poll.
                if (sleeping && frame.getClassName().startsWith(LiveBoxCheckActivity.class.getName() + "$")) {
                    String key = t.getKey().getId() + frame.toString();
                    sleepingSince.putIfAbsent(key, now);
                    // Example: a sleep first seen at 10000 ms is interrupted by a poll at 10520
                    // ms, since 520 > 500; waitFor polls about every 50 ms, so the cut comes a
                    // little over half a second after the sleep is first noticed.
                    if (now - sleepingSince.get(key) > 500) {
                        t.getKey().interrupt();
                    }
                    break;
                }
            }
        }
        return true;
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        // Each wait may take up to 15 s before it fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs UI work that background threads posted, so the condition sees it;
            // the 50 ms sleep then gives those threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
