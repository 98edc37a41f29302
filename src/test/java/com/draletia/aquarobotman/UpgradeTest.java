/*
 * Robolectric tests drive the firmware upgrade screens against robot, camera and live box device
 * objects that are started before each test and stopped after it. Each test opens activities
 * through start, which records their controllers in screens, and it replays the intents those
 * screens record as the next activity. waitFor alternates real sleeps with advancing the main
 * looper's clock, so socket threads and UI timers both move forward. Tests also read private
 * fields by reflection and count looping threads so they can check that progress and phase threads
 * end.
 */
package com.draletia.aquarobotman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.base.GlobalConstants;
import com.koushikdutta.async.AsyncServer;
import com.socket.Client;
import com.taltarex.UdpClientAgain;
import com.vondear.rxtools.RxNetTool;

import devices.Camera;
import devices.LiveBox;
import devices.Robot;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * The robot and the camera share the camera address; the version check in
     * upgradeStepsEndWhenTheRobotIsOff reaches the robot there on Robot.STATUS_PORT.
     */
    private final Robot robot = new Robot(GlobalConstants.CAMERA_IP);
    private final Camera camera = new Camera(GlobalConstants.CAMERA_IP);
    private final LiveBox box = new LiveBox(GlobalConstants.BOX_IP, "Home");
    /**
     * Controllers of the activities opened through start, kept in the order they were opened.
     * Tests remove entries by index to shut a screen down early, and tearDown closes whatever is
     * left.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The devices start before any activity is built, so a screen's first connection finds
        // them listening.
        robot.start();
        camera.start();
        box.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, so connectivity checks in the screens see one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            // Runs pause, stop and destroy in the activity lifecycle order.
            screen.pause().stop().destroy();
        }
        // the robot answers the screens' last pings and version requests, so their retries end
        waitFor(30, Condition.ended(CheckUpgradeActivity.class, UpdateActivity.class, Client.class, RxNetTool.class));
        // The devices stop only after the wait, because the wait relies on the robot still
        // answering. They stop in the reverse of their start order.
        box.stop();
        camera.stop();
        robot.stop();
    }

    @Test
    public void preCheckLightsUpAndUpgradeScreenReadsRobotVersion() throws Exception {
        ShengJiActivity upgrades = start(ShengJiActivity.class, null);
        upgrades.findViewById(R.id.gujian_btn).performClick();
        // Robolectric records a started activity but does not launch it, so the recorded intent is
        // built into a real CheckUpgradeActivity.
        CheckUpgradeActivity check = start(CheckUpgradeActivity.class, shadowOf(upgrades).getNextStartedActivity());
        View startCheck = check.findViewById(R.id.start_check);
        // The start button is enabled only once the checks pass, and the test allows up to 40 s
        // for that.
        waitFor(40, new Condition() {
            @Override
            public boolean holds() {
                return startCheck.isEnabled();
            }
        });
        // getCreatedFromResId reveals which drawable each check set, so a layout that is still
        // unlit fails the test.
        assertEquals(R.drawable.phone_lights_up, background(check, R.id.phone_layout));
        assertEquals(R.drawable.base_station_lighting, background(check, R.id.station_base_layout));
        assertEquals(R.drawable.battery_lit, background(check, R.id.Loading_host_battery_layout));
        int hintFlags = ((TextView) check.findViewById(R.id.no_shengji_txt)).getPaintFlags();
        // Masking keeps only the two flags under test, so other paint flags set on the view do not
        // matter.
        assertEquals(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG, hintFlags & (Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG));

        startCheck.performClick();
        // the check screen, left, ends its battery checks
        ActivityController<?> checkScreen = screens.remove(1);
        checkScreen.pause();
        waitFor(3, Condition.ended(CheckUpgradeActivity.class));
        checkScreen.stop().destroy();
        // After the removal, screens holds the upgrade list at 0 and this upgrade screen at 1.
        UpdateActivity update = start(UpdateActivity.class, shadowOf(check).getNextStartedActivity());
        waitFor(20, new Condition() {
            @Override
            public boolean holds() {
                // Polls until the screen shows the firmware text read from the robot.
                return "AR133NE-V1.5".equals(text(update, R.id.firmware_num));
            }
        });
        assertEquals(update.getString(R.string.Detection_completed), text(update, R.id.check_gujian_text));
        waitFor(15, new Condition() {
            @Override
            public boolean holds() {
                return update.findViewById(R.id.btn_update_layout).isShown();
            }
        });
        assertTrue(update.findViewById(R.id.one_click_upgrade).isShown());
    }

    @Test
    public void oneClickUpgradeInstallsTheImageWithoutProgressRunningAhead() throws Exception {
        // highest is a one-element array, so the anonymous Condition can write to it.
        UpdateActivity update = upgradeOnce();
        double[] highest = new double[1];
        // progress is private, so it is read by reflection as a double on each poll.
        Field progress = UpdateActivity.class.getDeclaredField("progress");
        progress.setAccessible(true);
        String success = update.getString(R.string.update_success_text);
        waitFor(100, new Condition() {
            @Override
            public boolean holds() {
                // The field is only sampled once per poll, about every 100 ms, so highest is the
                // largest value seen rather than the exact peak.
                highest[0] = Math.max(highest[0], read(progress, update));
                return success.equals(text(update, R.id.check_gujian_text));
            }
        });
        // If progress had reached 95, this would fail with "progress ran to 95.0".
        assertTrue("progress ran to " + highest[0], highest[0] <= 91);
        assertEquals("AR133NE-V1.6", text(update, R.id.new_firmware_text));
        assertEquals(update.getString(R.string.last_version), text(update, R.id.tips_update_id));
        assertEquals(View.GONE, update.findViewById(R.id.one_click_upgrade).getVisibility());
    }

    @Test
    public void oneClickUpgradeFailsWhenTheRobotRefusesTheImage() throws Exception {
        // The refusal is set before the upgrade starts, so it applies to the image that
        // upgradeOnce sends.
        robot.refuseFirmware(true);
        UpdateActivity update = upgradeOnce();
        String failure = update.getString(R.string.update_failure_text);
        waitFor(100, new Condition() {
            @Override
            public boolean holds() {
                return failure.equals(text(update, R.id.check_gujian_text));
            }
        });
        assertEquals(update.getString(R.string.remove_bat_ag), text(update, R.id.tips_update_id));
        // On failure the progress ring is hidden as well as the failure text shown.
        assertEquals(View.GONE, update.findViewById(R.id.roundProgressBar1).getVisibility());
    }

    @Test
    public void forcedUpgradeSendsTheImageAndEndsOnSuccess() throws Exception {
        ForcedUpgradeActivity forced = start(ForcedUpgradeActivity.class, null);
        // Confirms the dialog the forced screen shows as it opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.forced_sure).performClick();
        View button = forced.findViewById(R.id.btn_forced);
        // Moves the main looper's clock 30005 ms ahead in one step, running every delayed task
        // that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30005));
        waitFor(25, new Condition() {
            @Override
            public boolean holds() {
                return button.isEnabled();
            }
        });
        button.performClick();
        // The click finishes the forced screen, and the screen is closed at index 0 before the
        // uploading screen is built from its intent.
        assertTrue(forced.isFinishing());
        screens.remove(0).pause().stop().destroy();
        ForceUploadingActivity uploading = start(ForceUploadingActivity.class, shadowOf(forced).getNextStartedActivity());
        assertEquals(ForcedSuccessActivity.class.getName(), waitForNext(uploading));
    }

    @Test
    public void forcedUpgradeEndsOnFailureWhenTheRobotRefusesTheImage() throws Exception {
        robot.refuseFirmware(true);
        // The screen starts with no intent. The pause and resume that follow check that resuming
        // does not begin a second upgrade.
        ForceUploadingActivity uploading = start(ForceUploadingActivity.class, null);
        screens.get(0).pause().resume();
        long[] stalled = new long[1];
        waitFor(60, new Condition() {
            @Override
            public boolean holds() {
                // Each poll posts a task to the default AsyncServer loop and records how late it
                // ran. For example, a task posted at t that runs at t+3000 makes stalled 3000,
                // which fails the check that follows.
                long posted = System.currentTimeMillis();
                AsyncServer.getDefault().post(new Runnable() {
                    @Override
                    public void run() {
                        stalled[0] = Math.max(stalled[0], System.currentTimeMillis() - posted);
                    }
                });
                return shadowOf(uploading).peekNextStartedActivity() != null;
            }
        });
        assertTrue("async sockets stalled " + stalled[0] + " ms", stalled[0] < 2500);
        assertEquals(ForcedFailureActivity.class.getName(), waitForNext(uploading));
        // the resume started no second upgrade, and the screen's client thread ends with it
        assertEquals(1, loopers(ForceUploadingActivity.class));
        screens.remove(0).pause().stop().destroy();
        // Once the screen is destroyed, the thread count must fall to zero within 5 s.
        waitFor(5, new Condition() {
            @Override
            public boolean holds() {
                return loopers(ForceUploadingActivity.class) == 0;
            }
        });
    }

    @Test
    public void forcedUpgradePhaseEventsLeaveOneProgressThread() throws Exception {
        // The screen is only created and started, not resumed, and it is not added to screens, so
        // it is closed at the end of this test.
        ActivityController<ForceUploadingActivity> screen = Robolectric.buildActivity(ForceUploadingActivity.class).create().start();
        ForceUploadingActivity uploading = screen.get();
        // downLoadThread2 is private and holds the current phase's thread. It is read after each
        // event handler call.
        Field phase = ForceUploadingActivity.class.getDeclaredField("downLoadThread2");
        phase.setAccessible(true);
        // Each handler is called directly with a null event.
        uploading.onForcedingOneEvent(null);
        Thread one = (Thread) phase.get(uploading);
        uploading.onForcedingTwoEvent(null);
        // Starting phase two must end phase one's thread within 500 ms.
        one.join(500);
        assertFalse("phase one still counts", one.isAlive());
        ((Thread) phase.get(uploading)).join(15000);
        // phase three again and again, past its stop and on to 100
        for (int i = 0; i < 7; i++) {
            uploading.onForcedingThreeEvent(null);
            Thread three = (Thread) phase.get(uploading);
            three.join(5000);
            assertFalse("phase three runs on", three.isAlive());
        }
        screen.stop().destroy();
    }

    @Test
    public void upgradeStepsEndWhenTheRobotIsOff() throws Exception {
        // The robot stops before the screen is built, so none of the upgrade steps gets an answer.
        robot.stop();
        ForceUploadingActivity uploading = start(ForceUploadingActivity.class, null);
        assertEquals(ForcedFailureActivity.class.getName(), waitForNext(uploading));
        // The version check runs on its own thread so that a run that hangs can be bounded by the
        // 20 s join.
        Thread check = new Thread() {
            @Override
            public void run() {
                new UdpClientAgain(GlobalConstants.CAMERA_IP, Robot.STATUS_PORT, RuntimeEnvironment.getApplication()).run();
            }
        };
        check.start();
        check.join(20000);
        assertFalse("the version check still waits", check.isAlive());
    }

    @Test
    public void forcedUpgradeWaitsForItsChecksAndUpgradeScreenAsksBeforeLeaving() throws Exception {
        ForcedUpgradeActivity forced = start(ForcedUpgradeActivity.class, null);
        // Tapping before the checks finish must show the "again" toast and start nothing.
        forced.findViewById(R.id.btn_forced).performClick();
        // idle runs the posted tasks, so the toast has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(forced.getString(R.string.again), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forced).getNextStartedActivity());

        // This upgrade screen sits at index 1, after the forced screen.
        UpdateActivity update = start(UpdateActivity.class, null);
        Field stage = UpdateActivity.class.getDeclaredField("downLoadThread2");
        stage.setAccessible(true);
        // The forty-percent event must end the twenty-percent thread within 600 ms.
        update.onTwentyPercentEvent(null);
        Thread twenty = (Thread) stage.get(update);
        update.onFortyPercentEvent(null);
        twenty.join(600);
        assertFalse("the 20% stage still counts", twenty.isAlive());
        // Back press and cancel keep the screen open, while the back image and the confirm button
        // finish it.
        update.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_cancle).performClick();
        assertFalse(update.isFinishing());
        update.findViewById(R.id.back_update_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_sure).performClick();
        assertTrue(update.isFinishing());
        // stopped, the upgrade screen ends its ping chain before it connects
        ActivityController<?> updateScreen = screens.remove(1);
        updateScreen.pause().stop();
        waitFor(7, Condition.ended(UpdateActivity.class));
        updateScreen.destroy();
    }

    /**
     * Opens the upgrade screen, waits up to 35 s for the one-click button to be shown, taps it and
     * returns the screen. The screen sits at index 0 of screens.
     */
    private UpdateActivity upgradeOnce() throws Exception {
        UpdateActivity update = start(UpdateActivity.class, null);
        View upgrade = update.findViewById(R.id.one_click_upgrade);
        waitFor(35, new Condition() {
            @Override
            public boolean holds() {
                return upgrade.isShown();
            }
        });
        upgrade.performClick();
        return update;
    }

    private String waitForNext(ForceUploadingActivity uploading) throws Exception {
        // Waits up to 60 s for the screen to start its next activity. peek leaves the intent in
        // place, and the later get consumes it.
        waitFor(60, new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(uploading).peekNextStartedActivity() != null;
            }
        });
        assertTrue(uploading.isFinishing());
        return shadowOf(uploading).getNextStartedActivity().getComponent().getClassName();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume to a visible state. The
        // controller is recorded so tearDown can close it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The threads that loop on a looper of their own for the given class. */
    private static int loopers(Class<?> type) {
        // A thread counts when its bottom frame, the entry method, is in an inner class of type
        // and Looper.loop appears anywhere in its stack. For example, a thread that starts in
        // ForceUploadingActivity$1 and waits in Looper.loop counts once.
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            if (stack.length > 0 && stack[stack.length - 1].getClassName().startsWith(type.getName() + "$")
                    && Arrays.toString(stack).contains("android.os.Looper.loop")) {
                count++;
            }
        }
        return count;
    }

    private static double read(Field field, Object owner) {
        try {
            // The checked exception becomes an AssertionError, so this can be called from holds.
            return field.getDouble(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static int background(Activity activity, int id) {
        // Returns the resource id the view's background drawable was created from.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Runs the screens' timers and posted work, the clock keeping pace, until the condition holds.
    private static void waitFor(int seconds, Condition condition) throws InterruptedException {
        // The deadline is wall-clock time. The condition is checked before the deadline, so a
        // condition that holds at the last poll still passes.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round sleeps 100 ms of real time and then advances the looper by the same 100
            // ms. For example, waitFor(3, ...) gives about 30 rounds.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
