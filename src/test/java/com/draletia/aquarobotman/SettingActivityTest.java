/*
 * Robolectric tests of SettingActivity and its pages run against a Camera and a Robot started on
 * GlobalConstants.CAMERA_IP, with an AppActivity live screen built before each test to receive
 * what the settings hand on. open clears the cached "AllSetting" object in LoginSp and waits until
 * the activity stores it again, so each test starts on a screen filled from the camera.
 * cameraSetting then asks the camera directly through AppActivity.sendCmd to check what it kept.
 * LoginSp is shared by the app and the tests: tests read values the app saves there, such as
 * videoResolution, and overwrite tokenNum to make the camera refuse. After each test the teardown
 * waits for the screen's and pages' work to end before unregistering the live screen and stopping
 * the devices.
 */
package com.draletia.aquarobotman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.GlobalConstants;
import com.google.gson.JsonObject;
import com.lvfq.pickerview.lib.WheelView;
import com.quarevex.CalibrationFragment;
import com.quarevex.CameraSettings;
import com.quarevex.PersonalizationFragment;
import com.quarevex.StatusInformationFragment;

import devices.Camera;
import devices.Robot;

import java.net.Socket;
import java.util.Arrays;
import java.util.Locale;

import org.cocos2dx.cpp.AppActivity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Volatile so that a change made on the test thread is seen by whatever thread calls answer.
     */
    private volatile boolean slowSessions;
    /**
     * Replies to requests with msg_id 257 are held back 2 s while slowSessions is set; every other
     * request is answered as the plain Camera answers it.
     */
    private final Camera camera = new Camera(GlobalConstants.CAMERA_IP) {
        @Override
        protected String[] answer(JsonObject req, Socket socket) throws Exception {
            if (slowSessions && req.get("msg_id").getAsInt() == 257) {
                Thread.sleep(2000);
            }
            return super.answer(req, socket);
        }
    };
    private final Robot robot = new Robot(GlobalConstants.CAMERA_IP);
    private AppActivity live;
    private ActivityController<SettingActivity> controller;

    @Before
    public void startDevicesAndLiveScreen() throws Exception {
        camera.start();
        robot.start();
        // Built for each test so its units, delay and RTMP texts can be checked after the settings
        // screen acts; stopDevices unregisters it from the default EventBus.
        live = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void stopDevices() throws Exception {
        // Waits on Condition.ended for the settings screen and its three pages before anything is
        // torn down, so the devices stop last.
        waitFor(Condition.ended(SettingActivity.class, CameraSettings.class, PersonalizationFragment.class, StatusInformationFragment.class));
        EventBus.getDefault().unregister(live);
        // Sticky events stay in EventBus and reach later subscribers, so they are cleared to keep
        // one test's events out of the next.
        EventBus.getDefault().removeAllStickyEvents();
        robot.stop();
        camera.stop();
    }

    /**
     * The check comes before each idle, and one more idle runs after success so that UI work
     * posted just as the condition came true is done before the caller asserts; the deadline is 10
     * s.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the settings once the camera's settings are read, on the page of the given tab. */
    private SettingActivity open(int tab) throws InterruptedException {
        // Clearing the cached settings first means the wait below ends only when this screen has
        // read them from the camera again, not on a value left by an earlier test.
        LoginSp.getInstance().saveObj("AllSetting", null);
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return LoginSp.getInstance().getObj("AllSetting") != null;
            }
        });
        SettingActivity activity = controller.get();
        // tab is the id of a page's tab button; the idle lets the chosen page come up before the
        // caller looks up its views.
        activity.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Asks the camera for all its settings, as the app does, and returns the one named. */
    private static String cameraSetting(String type) throws Exception {
        // The reply buffer holds 100000 bytes; sendCmd returns how many bytes it wrote, and only
        // those are parsed.
        byte[] reply = new byte[100000];
        int len = AppActivity.sendCmd(("{\"msg_id\":3,\"token\":" + AppActivity.getToken() + "}").getBytes(), reply);
        JSONArray settings = new JSONObject(new String(reply, 0, len)).getJSONArray("param");
        // param holds objects; the loop returns the value from the first one that has the key, and
        // null if none does.
        for (int i = 0; i < settings.length(); i++) {
            if (settings.getJSONObject(i).has(type)) {
                return settings.getJSONObject(i).getString(type);
            }
        }
        return null;
    }

    private static void waitForCamera(String type, String value) throws InterruptedException {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                try {
                    // A failed request or an unparsable reply counts as not yet, so polling goes
                    // on until the camera answers with the value or the 10 s run out.
                    return value.equals(cameraSetting(type));
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a setting and turns its wheel by the given rows (the wheel shows five). */
    private static void pick(SettingActivity activity, int id, int rows) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView wheel = popup.getContentView().findViewById(R.id.wv_option);
        // With five rows showing, a row is a fifth of the height; the drag starts mid-wheel and
        // moves up by rows rows. Example: a 500 px wheel gives 100 px rows, so rows -2 drags 200
        // px down, which the tests use to go from 1920x1080 30P to 3840x2160 30P, and rows 1 drags
        // 100 px up to 1920x1080 120P.
        float row = wheel.getHeight() / 5f;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
        // This idle lets the chosen value reach the label before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingShowsTheCamerasSettings() throws Exception {
        SettingActivity activity = open(R.id.rb_camera);
        assertEquals("1920x1080 30P 16:9", text(activity, R.id.video_resolution_edit));
        assertEquals("12M (4000x3000 4:3)", text(activity, R.id.photo_pixel_edit));
        assertEquals("off", text(activity, R.id.continuous_shooting_mode_edit));
        assertEquals("0.0", text(activity, R.id.Exposure_compensation_value_edit));
        assertEquals("auto", text(activity, R.id.ISO_edit));
        assertEquals("80%", text(activity, R.id.mic_volume_edit));
        assertEquals("auto", text(activity, R.id.under_water_edit));
    }

    @Test
    public void aValuePickedOnItsWheelIsKeptByTheCamera() throws Exception {
        SettingActivity activity = open(R.id.rb_camera);
        pick(activity, R.id.video_watermark_edit, 1);
        pick(activity, R.id.video_resolution_edit, -2);
        // The watermark label reads on while the camera stores time under video_stamp, so the
        // screen maps between the two.
        assertEquals("on", text(activity, R.id.video_watermark_edit));
        waitForCamera("video_stamp", "time");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The resolution is also saved in LoginSp under videoResolution; the reopen below
                // must then show both picked values again.
                return "3840x2160 30P 16:9".equals(LoginSp.getInstance().getObj("videoResolution"));
            }
        });
        activity.finish();

        SettingActivity again = open(R.id.rb_camera);
        assertEquals("on", text(again, R.id.video_watermark_edit));
        assertEquals("3840x2160 30P 16:9", text(again, R.id.video_resolution_edit));
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseLabelsStandForTheCameraValues() throws Exception {
        // With the zh qualifier the labels are Chinese, but the camera must still receive its own
        // values: one row on the burst wheel sends 3p, and three rows on the ISO wheel send 400.
        SettingActivity activity = open(R.id.rb_camera);
        assertEquals("自动", text(activity, R.id.ISO_edit));
        assertEquals("关", text(activity, R.id.continuous_shooting_mode_edit));
        pick(activity, R.id.continuous_shooting_mode_edit, 1);
        pick(activity, R.id.ISO_edit, 3);
        assertEquals("3张/秒", text(activity, R.id.continuous_shooting_mode_edit));
        waitForCamera("photo_burstRate", "3p");
        waitForCamera("ISO", "400");
    }

    @Test
    public void aSettingTheCameraRefusesIsNotKept() throws Exception {
        SettingActivity activity = open(R.id.rb_camera);
        // Overwriting tokenNum with 999 makes the camera refuse the set that follows.
        LoginSp.getInstance().saveObj("tokenNum", 999);
        pick(activity, R.id.video_resolution_edit, 1);
        // The wheel still shows the picked value; the reopen below proves that neither the camera
        // nor LoginSp kept it.
        assertEquals("1920x1080 120P 16:9", text(activity, R.id.video_resolution_edit));
        activity.finish();

        SettingActivity again = open(R.id.rb_camera);
        assertEquals("1920x1080 30P 16:9", text(again, R.id.video_resolution_edit));
        assertNull(LoginSp.getInstance().getObj("videoResolution"));
    }

    private static String toastAfter(String before) throws InterruptedException {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // before may be null, in which case any toast counts.
                return ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(before);
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a button that asks first, checks the question and confirms; returns the toast. */
    private static String confirm(SettingActivity activity, int button, String question) throws InterruptedException {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The question must match before sure is tapped; the dialog closes at once, and the result
        // arrives later as a toast.
        assertEquals(question, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(!dialog.isShowing());
        return toastAfter(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void factoryResetAndFormatAskFirst() throws Exception {
        byte[] reply = new byte[1000];
        // ISO is first set to 800 through a direct command, so the reset's effect shows as ISO
        // back at auto.
        AppActivity.sendCmd(("{\"msg_id\":2,\"token\":" + AppActivity.getToken() + ",\"type\":\"ISO\",\"param\":\"800\"}").getBytes(), reply);
        SettingActivity activity = open(R.id.rb_personalization);
        assertEquals(activity.getString(R.string.reset_success), confirm(activity, R.id.test, activity.getString(R.string.reset_sure)));
        assertEquals("auto", cameraSetting("ISO"));
        assertEquals(activity.getString(R.string.format_success), confirm(activity, R.id.format_img, activity.getString(R.string.settings_format_sure)));
    }

    @Test
    public void resultsShowAfterTheScreenCloses() throws Exception {
        // Each pair is a button and the toast it should end in; each round opens a fresh screen.
        for (int[] button : new int[][]{{R.id.test, R.string.reset_success}, {R.id.format_img, R.string.format_success}}) {
            SettingActivity activity = open(R.id.rb_personalization);
            String before = ShadowToast.getTextOfLatestToast();
            activity.findViewById(button[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
            // Destroying the screen right after confirming shows that the result toast does not
            // depend on the activity still being alive.
            controller.pause().stop().destroy();
            assertEquals(activity.getString(button[1]), toastAfter(before));
        }
    }

    @Test
    public void resetAndFormatWithTheCameraGoneSaySo() throws Exception {
        SettingActivity activity = open(R.id.rb_personalization);
        // The camera stops after the screen has read its settings, so both confirmations find no
        // camera and report failure.
        camera.stop();
        assertEquals(activity.getString(R.string.reset_failed), confirm(activity, R.id.test, activity.getString(R.string.reset_sure)));
        assertEquals(activity.getString(R.string.format_failure), confirm(activity, R.id.format_img, activity.getString(R.string.settings_format_sure)));
    }

    @Test
    public void aFormatTheCameraRefusesSaysSo() throws Exception {
        SettingActivity activity = open(R.id.rb_personalization);
        // With tokenNum overwritten, the camera refuses the format, which is reported with the
        // same failure text as an absent camera.
        LoginSp.getInstance().saveObj("tokenNum", 999);
        assertEquals(activity.getString(R.string.format_failure), confirm(activity, R.id.format_img, activity.getString(R.string.settings_format_sure)));
    }

    @Test
    public void unitsDelayAndGuide() throws Exception {
        SettingActivity activity = open(R.id.rb_personalization);
        ImageView depth = activity.findViewById(R.id.depth_unit_img);
        ImageView temperature = activity.findViewById(R.id.temperature_unit_img);
        // Units start at 0; each tap flips the value between 0 and 1 and swaps the image.
        assertEquals(0, LoginSp.getInstance().getObj("DeepUnit"));
        depth.performClick();
        temperature.performClick();
        assertEquals(1, LoginSp.getInstance().getObj("DeepUnit"));
        assertEquals(1, LoginSp.getInstance().getObj("TempUnit"));
        assertEquals(R.drawable.depth_right, shadowOf(depth.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.temperature_right, shadowOf(temperature.getDrawable()).getCreatedFromResId());
        // The live screen's text changes through the main looper, hence the idle before reading
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Units: ft, °F", ((TextView) live.findViewById(R.id.units_text)).getText().toString());
        depth.performClick();
        assertEquals(0, LoginSp.getInstance().getObj("DeepUnit"));
        assertEquals(R.drawable.depth_left, shadowOf(depth.getDrawable()).getCreatedFromResId());

        SeekBar delay = activity.findViewById(R.id.demo_4_seek_bar_3);
        assertEquals(2000, delay.getProgress());
        // A tap at 90% of the width moves the bar without a drag; the new progress is saved as
        // VideoDelay.
        float x = delay.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        delay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        delay.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 10, 0));
        // The exact value depends on the bar's width and maximum, so only a lower bound is
        // checked.
        assertTrue(delay.getProgress() > 4000);
        assertEquals(delay.getProgress(), LoginSp.getInstance().getObj("VideoDelay"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Video delay: " + delay.getProgress() + " ms", ((TextView) live.findViewById(R.id.delay_text)).getText().toString());

        activity.findViewById(R.id.beginner_guide_unit_img).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return activity.isFinishing();
            }
        });
        assertEquals(EnActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statusShowsVersionsAndStorage() throws Exception {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The status page shows the value from getHumi, so the wait makes sure a reading
                // is there before the page opens.
                return AppActivity.getHumi() != 0;
            }
        });
        SettingActivity activity = open(R.id.rb_status);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return LoginSp.getInstance().getObj("SDFree") != null && LoginSp.getInstance().getObj("SDTotal") != null;
            }
        });
        // Switching away and back redraws the status page with the SD figures that arrived after
        // it first opened.
        activity.findViewById(R.id.rb_live).performClick();
        activity.findViewById(R.id.rb_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.0.1", text(activity, R.id.app_version_num));
        assertEquals(cameraSetting("sw_version"), text(activity, R.id.video_firmware_num));
        double free = (Long) LoginSp.getInstance().getObj("SDFree");
        // The expected text is built with the default locale, as the page builds it; for example,
        // SDFree 512 gives 512.000KB/1.000MB.
        assertEquals(String.format(Locale.getDefault(), "%.3fKB/1.000MB", free), text(activity, R.id.tf_card_num));
        assertEquals("AR133NE-V1.5", text(activity, R.id.nemo_firmware_num));
        assertEquals("42%", text(activity, R.id.hum_num));
    }

    @Test
    public void depthCalibrationReportsItsResult() throws Exception {
        SettingActivity activity = open(R.id.rb_find);
        activity.findViewById(R.id.calibration_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        long end = System.currentTimeMillis() + 15000;
        // No assertion here: if the dialog never closes, toastAfter times out instead.
        while (loading.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(activity.getString(R.string.calibration_completed), toastAfter(null));
        // the worker that waited for the result has ended
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    // Any live stack that mentions CalibrationFragment means its worker is still
                    // running.
                    if (Arrays.toString(stack).contains(CalibrationFragment.class.getName())) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void theLiveAddressIsCheckedAndHandedOn() throws Exception {
        SettingActivity activity = open(R.id.rb_live);
        EditText address = activity.findViewById(R.id.edit_rtmp_ed);
        // Two spaces count as empty, an http address is refused as not RTMP, and only the rtmp
        // address finishes the screen and reaches the live screen.
        address.setText("  ");
        activity.findViewById(R.id.start_live).performClick();
        assertEquals(activity.getString(R.string.email_no_empty), toastAfter(null));
        address.setText("http://example.com/live");
        activity.findViewById(R.id.start_live).performClick();
        assertEquals(activity.getString(R.string.enter_rtmp), toastAfter(activity.getString(R.string.email_no_empty)));
        address.setText("rtmp://127.0.0.5:1935/live/key");
        activity.findViewById(R.id.start_live).performClick();
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RTMP: rtmp://127.0.0.5:1935/live/key", ((TextView) live.findViewById(R.id.rtmp_text)).getText().toString());
    }

    @Test
    public void leavingBeforeTheSessionIsOpenStillResetsTheViewfinder() throws Exception {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return LoginSp.getInstance().getObj("tokenNum") != null;
            }
        });
        // After a token has been saved, it is cleared and replies to msg_id 257 are slowed to 2 s,
        // so the settings screen built next is destroyed before that reply can arrive.
        slowSessions = true;
        LoginSp.getInstance().saveObj("tokenNum", null);
        Robolectric.buildActivity(SettingActivity.class).setup().pause().stop().destroy();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The test passes once anything is logged under this tag, the sign that the
                // viewfinder was still reset.
                return !ShadowLog.getLogsForTag("收到259和0").isEmpty();
            }
        });
    }

    @Test
    public void aPageClosesTheScreen() throws Exception {
        // Built without open, so the close button is tested without waiting for the camera's
        // settings.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.rb_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.status_info_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
