/*
 * Robolectric tests of the camera clients against a fake Camera at the camera address, which
 * serves files from a temporary "sd" folder. session opens a token over port 7878 as the live
 * screen does and records this host's address. waitFor polls a Condition for up to 15 s, and
 * stored reads LoginSp. After each test, the client threads are awaited and the camera is stopped.
 * The tests cover .h264 output of AB videos, chunked writes by TransDataDecode, the toast when
 * "realIp" is missing, a setting read back, and the errors with no camera or robot.
 */
package com.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.base.GlobalConstants;
import com.braladex.pojo.VideoAndPhotoSettingBean;
import com.draletia.aquarobotman.Condition;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.message.TransDataDecode;
import com.norvilor.FileUtil;
import com.vondear.rxtools.view.dialog.RxDialogSure;

import devices.Camera;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class CameraNettyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Null in tests that never call startCamera, which stopCamera checks.
     */
    private Camera camera;
    private File sd;
    private InetAddress phone;

    /**
     * Each call gives the fake camera a new folder under the rule's temporary directory.
     */
    private void startCamera() throws Exception {
        sd = tmp.newFolder("sd");
        camera = new Camera(GlobalConstants.CAMERA_IP, sd);
        camera.start();
    }

    @After
    public void stopCamera() throws Exception {
        // Runs after every test, with or without a camera. It fails if Condition.ended for these
        // two client classes does not hold within 15 s.
        waitFor(Condition.ended(FileListClient.class, VideoThumbStepTwoClient.class));
        if (camera != null) {
            camera.stop();
        }
    }

    /** A session opened the way the live screen holds one; also learns the phone's address. */
    private int session() throws Exception {
        // Sends the same msg_id 257 request as getToken, with the fields in the other order, and
        // takes a single read as the whole reply.
        try (Socket s = new Socket(GlobalConstants.CAMERA_IP, 7878)) {
            s.getOutputStream().write("{\"token\":0,\"msg_id\":257}".getBytes());
            byte[] reply = new byte[256];
            int n = s.getInputStream().read(reply);
            // The socket's local address is this host as the camera sees it. The shadow WifiInfo
            // is given that address below.
            phone = s.getLocalAddress();
            return new JSONObject(new String(reply, 0, n)).getInt("param");
        }
    }

    private static void waitFor(Condition done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        boolean held;
        // held keeps the last check, so the assert reports the state at the deadline without
        // checking again.
        while (!(held = done.holds()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(held);
    }

    private static Object stored(String key) {
        return LoginSp.getInstance().getObj(key);
    }

    @Test
    public void videoThumbClientWritesTheIdrFramesOfTheAbVideos() throws Exception {
        startCamera();
        // videos whose names are too short to be AB videos are passed over
        Files.write(new File(sd, "181102000/1.MP4").toPath(), new byte[16]);
        Files.write(new File(sd, "181104000/1.MP4").toPath(), new byte[16]);
        // The token and camera address are stored under the keys the live screen uses, since the
        // clients read them from there.
        LoginSp.getInstance().saveObj("tokenNum", session());
        LoginSp.getInstance().saveObj("realIp", GlobalConstants.CAMERA_IP);
        Context app = SampleApplicationLike.getInstance();
        // The app's WifiManager now reports the address the camera saw for this host.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(phone);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // the album's listing fills "dirs" and each folder's files
        DirClient.DirClient(GlobalConstants.CAMERA_IP, 7878);
        // Waits until the listing for folder 181104000 is stored under its name, so both folders
        // are known before thumbnails start.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return stored("181104000") != null;
            }
        });

        VideoThumbClient.VideoThumbClient(GlobalConstants.CAMERA_IP, 7878, app);
        File h264 = new File(FileUtil.getRootPath(), "AquarobotmanVideoFiles/H264");
        byte[] first = Files.readAllBytes(new File(sd, "181102000/101530AB.MP4").toPath());
        byte[] second = Files.readAllBytes(new File(sd, "181104000/141005AB.MP4").toPath());
        // Waiting on size first means the byte comparison below runs only once each file has
        // reached the full length of its source.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return new File(h264, "101530AB.h264").length() == first.length
                        && new File(h264, "141005AB.h264").length() == second.length;
            }
        });
        assertArrayEquals(first, Files.readAllBytes(new File(h264, "101530AB.h264").toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(h264, "141005AB.h264").toPath()));
        // Only two files: the 1.MP4 decoys produced none.
        assertEquals(2, h264.list().length);
    }

    @Test
    public void aLongVideoKeepsEveryReadOfTheDataPort() throws Exception {
        LoginSp.getInstance().saveObj("newFilesName", "120000AB");
        // num is static, so it is reset here to keep another test's value from carrying over.
        TransDataDecode.num = 0;
        EmbeddedChannel data = new EmbeddedChannel(new TransDataDecode());
        // 360 bytes, each i cast to a byte so 256 wraps to 0, are fed as 90 separate 4-byte reads.
        // The file must hold all 360 in order.
        byte[] video = new byte[90 * 4];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        for (int i = 0; i < 90; i++) {
            data.writeInbound(Unpooled.wrappedBuffer(video, i * 4, 4));
        }
        File h264 = new File(FileUtil.getRootPath(), "AquarobotmanVideoFiles/H264/120000AB.h264");
        assertArrayEquals(video, Files.readAllBytes(h264.toPath()));
    }

    @Test
    public void withoutTheCameraAddressTheFileListsAndThumbnailsSaySo() throws Exception {
        startCamera();
        LoginSp.getInstance().saveObj("tokenNum", session());
        // "realIp", which the live screen saves, is missing
        DirClient.DirClient(GlobalConstants.CAMERA_IP, 7878);
        // Both clients must report through this same toast. The second wait counts toasts to
        // confirm VideoThumbClient added its own.
        final String error = SampleApplicationLike.getInstance().getString(R.string.fileList_client);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Toasts are posted to the main looper, so it is drained on each poll before
                // checking.
                shadowOf(Looper.getMainLooper()).idle();
                return error.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        VideoThumbClient.VideoThumbClient(GlobalConstants.CAMERA_IP, 7878, SampleApplicationLike.getInstance());
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idle();
                return ShadowToast.shownToastCount() == 2;
            }
        });
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSettingChangedIsReadBackWithAllSettings() throws Exception {
        startCamera();
        // Stores the session token the clients send. The 300 ms pause lets SetAWBClient's change
        // land before the settings are read back.
        AppActivity.getToken();
        SetAWBClient.SetAWBClient(GlobalConstants.CAMERA_IP, 7878, "sunny");
        Thread.sleep(300);
        AllSettingClient.AllSettingClient(GlobalConstants.CAMERA_IP, 7878);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return stored("AllSetting") != null;
            }
        });

        VideoAndPhotoSettingBean settings = (VideoAndPhotoSettingBean) stored("AllSetting");
        assertEquals("sunny", settings.getAWB());
        // These two fields are not changed by the test, showing that the whole set was parsed, not
        // only AWB.
        assertEquals("1920x1080 30P 16:9", settings.getVideo_resolution());
        assertEquals("V1.2.0", settings.getSw_version());
    }

    @Test
    public void noCameraOrRobotShowsTheErrors() throws Exception {
        // No startCamera here, so nothing listens and the file-count client fails with the same
        // toast. Any stored token will do.
        LoginSp.getInstance().saveObj("tokenNum", 1);
        VideFileNumClient.VideFileNumClient(GlobalConstants.CAMERA_IP, 7878);
        String error = SampleApplicationLike.getInstance().getString(R.string.fileList_client);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idle();
                return error.equals(ShadowToast.getTextOfLatestToast());
            }
        });

        final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // No robot listens on port 8088. The update client must show the library's RxDialogSure
        // with duan_dian, and its sure button must finish the screen passed in.
        UpdateTcpClient.UpdateTcpClient(GlobalConstants.CAMERA_IP, 8088, screen);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idle();
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        RxDialogSure dialog = (RxDialogSure) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.duan_dian), dialog.getContentView().getText().toString());
        dialog.getSureView().performClick();
        assertTrue(screen.isFinishing());
    }
}
