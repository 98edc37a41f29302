/*
 * Runs the live screen AppActivity under Robolectric against a Camera and a Robot bound to
 * GlobalConstants.CAMERA_IP, which setUp starts before each test. The tests read the status texts
 * built from LoginSp values and a sticky LiveEvent, probe the camera session token, press the
 * navigation buttons, load the album listing, change a camera setting and open the guide under a
 * Chinese locale. tearDown destroys any activity and waits for
 * Condition.ended(FileListClient.class). It then drops sticky events and stops both devices, so no
 * test inherits another's session or event.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.base.GlobalConstants;
import com.braladex.pojo.LiveEvent;
import com.client.FileListClient;
import com.client.SetVideoStampClient;
import com.draletia.aquarobotman.Condition;
import com.draletia.aquarobotman.EnActivity;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.VideoPreviewActivity;
import com.draletia.aquarobotman.ZhActivity;

import devices.Camera;
import devices.Robot;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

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

import pribebex.adapters.MsgFlowAdapter;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private final Camera camera = new Camera(GlobalConstants.CAMERA_IP);
    private final Robot robot = new Robot(GlobalConstants.CAMERA_IP);
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() throws Exception {
        camera.start();
        robot.start();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Follows the Android lifecycle order. It is skipped when a test, such as
            // chineseGuide, never built the activity.
            controller.pause().stop().destroy();
        }
        waitFor(Condition.ended(FileListClient.class));
        // The LiveEvent posted as sticky by the first test would otherwise reach the activity
        // built by a later test.
        EventBus.getDefault().removeAllStickyEvents();
        robot.stop();
        camera.stop();
    }

    @Test
    public void liveScreenServesCameraRobotAndScreens() throws Exception {
        LiveEvent rtmp = new LiveEvent();
        rtmp.setRtmpUrl("rtmp://127.0.0.9/live/key");
        EventBus.getDefault().postSticky(rtmp);
        // A value of 1 for both keys shows up as "ft, °F", and TempUnit 0 later gives °C.
        LoginSp.getInstance().saveObj("DeepUnit", 1);
        LoginSp.getInstance().saveObj("TempUnit", 1);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        assertEquals(GlobalConstants.CAMERA_IP, LoginSp.getInstance().getObj("realIp"));
        assertEquals("RTMP: rtmp://127.0.0.9/live/key", text(activity, R.id.rtmp_text));
        assertEquals("Units: ft, °F", text(activity, R.id.units_text));
        waitForToken();

        int token = AppActivity.getToken();
        assertTrue(token > 0);
        assertEquals(token, LoginSp.getInstance().getObj("tokenNum"));
        byte[] reply = new byte[1024];
        // token + 100 was never issued, since the camera counts tokens up from 1. msg_id 259 is
        // acknowledged under a valid token, so rval -4 can only come from the token check. sendCmd
        // returns how many reply bytes it wrote into the buffer.
        int len = AppActivity.sendCmd(("{\"msg_id\":259,\"token\":" + (token + 100) + "}").getBytes(), reply);
        JSONObject answer = new JSONObject(new String(reply, 0, len, StandardCharsets.UTF_8));
        assertEquals(259, answer.getInt("msg_id"));
        assertEquals(-4, answer.getInt("rval"));

        // The robot readings arrive on another thread, so the test polls until both values match.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return AppActivity.getHumi() == 42 && "AR133NE-V1.5".equals(AppActivity.getNemoVersion());
            }
        });
        AppActivity.setTempUnit(0);
        AppActivity.setVideoDelay(800);
        // Runs what is queued on the main looper, so the texts show the new unit and delay before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Robot: AR133NE-V1.5, humidity 42%", text(activity, R.id.robot_text));
        assertEquals("Units: ft, °C", text(activity, R.id.units_text));
        assertEquals("Video delay: 800 ms", text(activity, R.id.delay_text));

        AppActivity.sendAdjustDeep();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return AppActivity.getAdjustDeepResult();
            }
        });

        // The two arrays pair up by index: button i must start screen i. getNextStartedActivity
        // takes each intent off the queue, so every click is checked only against its own start.
        int[] buttons = {R.id.settings_btn, R.id.files_btn, R.id.album_btn, R.id.upgrade_btn, R.id.live_box_btn};
        String[] screens = {"SettingActivity", "DocumentManagement", "VideoPreviewActivity", "ShengJiActivity", "LiveBoxCheckActivity"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals("com.draletia.aquarobotman." + screens[i],
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        Application app = RuntimeEnvironment.getApplication();
        // The guide is started from the application, not the activity, so it is looked up on the
        // application's shadow once the looper has idled.
        activity.findViewById(R.id.guide_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EnActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sessionOpenedAtStartServesTheAlbumAndTheSettingsClients() throws Exception {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        waitForToken();

        activity.findViewById(R.id.album_btn).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        // The album screen is built from the very intent the button produced, so it receives
        // whatever extras AppActivity put in.
        ActivityController<VideoPreviewActivity> albumController = Robolectric.buildActivity(VideoPreviewActivity.class, album).setup();
        final ListView list = albumController.get().findViewById(R.id.my_listview);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Each poll first runs the main-thread work queued so far, because the adapter is
                // only set there. The count 3 matches the stub card's three dated folders,
                // 181102000 to 181104000.
                shadowOf(Looper.getMainLooper()).idle();
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        albumController.pause().stop();
        MsgFlowAdapter dates = (MsgFlowAdapter) list.getAdapter();
        // The folders appear newest first: 181104000 becomes 2018/11/04.
        assertEquals("2018/11/04 2018/11/03 2018/11/02",
                dates.getItem(0).mText + " " + dates.getItem(1).mText + " " + dates.getItem(2).mText);

        // Sends to the camera's JSON port under the session stored at start. The change is
        // confirmed through a full settings read, with polling, since it may land after the call
        // returns.
        SetVideoStampClient.SetVideoStampClient(GlobalConstants.CAMERA_IP, 7878, "time");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "time".equals(cameraSetting("video_stamp"));
            }
        });
    }

    @Test
    public void chineseGuide() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // Resetting the locale in finally keeps the Chinese default from leaking into other tests.
        // The idle runs inside the try, so queued work still sees SIMPLIFIED_CHINESE.
        try {
            AppActivity.openYindao();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(ZhActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(AppActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The live screen's own thread opens the camera session when it starts. */
    private static void waitForToken() throws InterruptedException {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The session counts as open once tokenVideo is stored. tokenNum holds the number
                // sent in requests.
                return LoginSp.getInstance().getObj("tokenVideo") != null;
            }
        });
    }

    /** Asks the camera for all its settings with the stored session and returns the one named. */
    private static String cameraSetting(String type) {
        // msg_id 3 returns every setting, about 45 entries, so the buffer is far larger than a
        // single reply needs.
        byte[] reply = new byte[100000];
        int len = AppActivity.sendCmd(("{\"msg_id\":3,\"token\":" + LoginSp.getInstance().getObj("tokenNum") + "}").getBytes(), reply);
        try {
            // param is an array of one-key objects, and the first one holding the key wins.
            JSONArray settings = new JSONObject(new String(reply, 0, len)).getJSONArray("param");
            for (int i = 0; i < settings.length(); i++) {
                if (settings.getJSONObject(i).has(type)) {
                    return settings.getJSONObject(i).getString(type);
                }
            }
        } catch (Exception e) {
            // A reply that does not parse fails the test instead of counting as a missing setting.
            throw new AssertionError(e);
        }
        // With no such setting the caller's comparison is false, so its wait keeps polling until
        // the timeout.
        return null;
    }

    /**
     * The condition is checked before any sleep, so one that already holds returns at once.
     * Otherwise it is rechecked every 50 ms, and the test fails with "timed out" once 5 s have
     * passed.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
