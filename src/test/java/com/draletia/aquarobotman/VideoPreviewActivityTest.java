/*
 * Robolectric tests cover the camera album screen VideoPreviewActivity against a Camera device
 * that serves the files kept in a per-test folder, sd. A test adds or deletes files in sd, opens
 * the screen, and waits for the list adapter to hold rows of a date and image paths. It then taps,
 * long-presses and drives the dialogs that follow. Results are checked in sd, in the downloaded
 * copies under external storage, and in the toasts shown. tearDown stops the screen, waits for the
 * listing and thumbnail work to end, and only then stops the camera.
 */
package com.draletia.aquarobotman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.GlobalConstants;
import com.client.FileListClient;
import com.norvilor.ImageBDInfo;
import com.norvilor.ImageInfo;

import devices.Camera;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pribebex.adapters.GridViewAdapter;
import pribebex.adapters.MsgFlowAdapter;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {
    /**
     * Gives each test a fresh temporary folder, which is removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File sd;
    private Camera camera;
    private ActivityController<VideoPreviewActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The camera serves sd, so tests change what the camera holds by editing files there
        // directly.
        sd = folder.newFolder("sd");
        camera = new Camera(GlobalConstants.CAMERA_IP, sd);
        camera.start();
    }

    @After
    public void tearDown() throws Exception {
        // The screen is paused and stopped here but not destroyed.
        if (controller != null) {
            controller.pause().stop();
        }
        // Waits for the listing and grid work to end before the camera goes away beneath them.
        waitFor(Condition.ended(FileListClient.class, GridViewAdapter.class));
        camera.stop();
    }

    private VideoPreviewActivity open() throws Exception {
        // The camera address is saved under realIp before the screen is built.
        LoginSp.getInstance().saveObj("realIp", GlobalConstants.CAMERA_IP);
        AppActivity.getToken();
        // The controller is kept so tearDown can stop the screen.
        controller = Robolectric.buildActivity(VideoPreviewActivity.class).setup();
        return controller.get();
    }

    @Test
    public void albumListsEveryDateWithItsPhotosAndVideos() throws Exception {
        // a video whose name is too short to be an AB video is passed over
        Files.write(new File(sd, "181104000/1.MP4").toPath(), new byte[16]);
        VideoPreviewActivity activity = open();
        ListView list = activity.findViewById(R.id.my_listview);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The first row holds exactly two entries once 1.MP4 has been left out.
                return list.getAdapter() != null && images(list, 0).size() == 2;
            }
        });

        // There is one row per date folder, and the newest date comes first.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("2018/11/04", date(list, 0));
        assertEquals(Arrays.asList("181104000/141005AB.MP4", "181104000/141230AA.JPG"), images(list, 0));
        assertEquals("2018/11/03", date(list, 1));
        assertEquals(Arrays.asList("181103000/093015AA.JPG", "181103000/093120AA.JPG"), images(list, 1));
        assertEquals(Arrays.asList("181102000/101530AB.MP4", "181102000/102210AA.JPG"), images(list, 2));
        // Waits until the first cell of the second row has its thumbnail drawable.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return ((ImageView) cell(list, 1, 0).findViewById(R.id.my_img)).getDrawable() != null;
            }
        });
    }

    @Test
    public void tapOpensThePhotoPreviewOrTheVideoPlayer() throws Exception {
        ListView list = loaded();
        // The player URL is the camera address, then /SD/AMBA/, then the file's path in sd.
        cell(list, 0, 0).findViewById(R.id.videos_pics).performClick();
        Intent player = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("http://" + GlobalConstants.CAMERA_IP + "/SD/AMBA/181104000/141005AB.MP4", player.getStringExtra("VideoName"));

        // A photo tap passes ImageInfo entries under "data", and the tapped photo comes first.
        cell(list, 0, 1).findViewById(R.id.my_img).performClick();
        Intent preview = shadowOf(controller.get()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        ArrayList<ImageInfo> data = (ArrayList<ImageInfo>) preview.getSerializableExtra("data");
        assertEquals("http://" + GlobalConstants.CAMERA_IP + "/SD/AMBA/181104000/141230AA.JPG", data.get(0).url);
        PreviewImage image = Robolectric.buildActivity(PreviewImage.class, preview).setup().get();
        // Advances the looper one second so the preview has a layout and its width can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals((int) data.get(0).width, image.findViewById(R.id.iv_preview).getWidth());
        image.findViewById(R.id.preview_root).performClick();
        assertTrue(image.isFinishing());
    }

    @Test
    public void deleteRemovesTheVideoAndItsTwinAndARefusedDeleteKeepsItsPhoto() throws Exception {
        ListView list = loaded();
        // Long-pressing the video opens the dialog, and tv_sure confirms the delete.
        longPress(cell(list, 0, 0).findViewById(R.id.videos_pics));
        Dialog sure = dialog();
        sure.findViewById(R.id.tv_sure).performClick();
        // the wait for the camera's answer leaves the UI thread free
        assertTrue(sure.isShowing());
        // Done when the row keeps only the photo, the dialog has closed, and both the AB video and
        // its AA twin are gone from sd.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return images(list, 0).equals(Arrays.asList("181104000/141230AA.JPG")) && !sure.isShowing()
                        && !new File(sd, "181104000/141005AB.MP4").exists() && !new File(sd, "181104000/141005AA.MP4").exists();
            }
        });

        // With the photo already removed from sd, the camera refuses the delete. The failure toast
        // shows and the row keeps both photos.
        assertTrue(new File(sd, "181103000/093015AA.JPG").delete());
        longPress(cell(list, 1, 0).findViewById(R.id.my_img));
        dialog().findViewById(R.id.tv_sure).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "删除失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(2, images(list, 1).size());
    }

    @Test
    public void downloadSavesThePhotoAndAVanishedFileFails() throws Exception {
        ListView list = loaded();
        longPress(cell(list, 0, 1).findViewById(R.id.my_img));
        Dialog dialog = dialog();
        dialog.findViewById(R.id.tv_download).performClick();
        // The copy is saved under external storage, in AquarobotmanVideoFiles/DownloadFile, under
        // the bare file name.
        File saved = new File(Environment.getExternalStorageDirectory(), "AquarobotmanVideoFiles/DownloadFile/141230AA.JPG");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // A disabled download button marks a finished download.
                return !dialog.findViewById(R.id.tv_download).isEnabled();
            }
        });
        assertEquals(activityString(R.string.storage_path) + saved.getPath(), text(dialog, R.id.download_single_hint));
        assertArrayEquals(Files.readAllBytes(new File(sd, "181104000/141230AA.JPG").toPath()), Files.readAllBytes(saved.toPath()));

        // A second long-press on the saved photo labels the button as downloaded.
        longPress(cell(list, 0, 1).findViewById(R.id.my_img));
        assertEquals(activityString(R.string.downloaded), text(dialog(), R.id.tv_download));
        // the look at the saved copy keeps no file open
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(saved.getCanonicalPath().equals(fd.getCanonicalPath()));
        }

        // With the source removed, the download fails with the formatted server error and leaves
        // no file behind.
        assertTrue(new File(sd, "181103000/093120AA.JPG").delete());
        longPress(cell(list, 1, 1).findViewById(R.id.my_img));
        dialog().findViewById(R.id.tv_download).performClick();
        String failed = String.format(activityString(R.string.download_error), activityString(R.string.download_error_server));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return failed.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(new File(saved.getParentFile(), "093120AA.JPG").exists());
    }

    @Test
    public void videoDownloadShowsProgressPausesAndResumes() throws Exception {
        // 4 MiB of bytes from seed 7 replace the video, so the transfer takes long enough to pause
        // and its content is the same on every run.
        byte[] video = new byte[4 * 1024 * 1024];
        new Random(7).nextBytes(video);
        Files.write(new File(sd, "181104000/141005AB.MP4").toPath(), video);
        ListView list = loaded();
        longPress(cell(list, 0, 0).findViewById(R.id.videos_pics));
        Dialog dialog = dialog();
        dialog.findViewById(R.id.tv_download).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The hint shows a KB/s speed only while bytes are arriving.
                return text(dialog, R.id.download_single_hint).contains("KB/s");
            }
        });
        assertEquals(activityString(R.string.pause_download), text(dialog, R.id.tv_download));

        // A second tap pauses the download. The hint then shows the pause text and the button
        // reads start, and no file exists yet under the final name.
        dialog.findViewById(R.id.tv_download).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return text(dialog, R.id.download_single_hint).equals(activityString(R.string.pause_download));
            }
        });
        assertEquals(activityString(R.string.start_download), text(dialog, R.id.tv_download));
        File saved = new File(Environment.getExternalStorageDirectory(), "AquarobotmanVideoFiles/DownloadFile/141005AB.MP4");
        assertFalse(saved.exists());

        // A third tap resumes the download, and the finished file must equal the whole video.
        dialog.findViewById(R.id.tv_download).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !dialog.findViewById(R.id.tv_download).isEnabled();
            }
        });
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aPhotoTapAndAVideoDownloadTakeTheirOwnItemInAGridOfTwoVideos() throws Exception {
        // Two more videos give the second row four cells, and cell 2 is 093500AB.MP4.
        Files.write(new File(sd, "181103000/093500AB.MP4").toPath(), new byte[1024]);
        Files.write(new File(sd, "181103000/093600AB.MP4").toPath(), new byte[1024]);
        ListView list = loaded();
        // The grid is the second child of the row's layout.
        final GridView grid = (GridView) ((LinearLayout) list.getChildAt(1)).getChildAt(1);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return grid.getChildCount() == 4;
            }
        });
        // the preview starts from the tapped photo's bounds, not from the last bound item's
        View photo = cell(list, 1, 0).findViewById(R.id.my_img);
        photo.performClick();
        ImageBDInfo bounds = (ImageBDInfo) shadowOf(controller.get()).getNextStartedActivity().getSerializableExtra("bdinfo");
        assertEquals(photo.getLeft(), bounds.x, 0f);
        assertEquals(photo.getTop(), bounds.y, 0f);
        // a rebind between the long-press and the download leaves the name of the pressed video
        longPress(cell(list, 1, 2).findViewById(R.id.videos_pics));
        Dialog dialog = dialog();
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.tv_download).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !dialog.findViewById(R.id.tv_download).isEnabled();
            }
        });
        // The download is saved under the pressed video's name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "AquarobotmanVideoFiles/DownloadFile/093500AB.MP4").exists());
    }

    @Test
    public void emptyCameraShowsItsToastAndNoDates() throws Exception {
        // Empties sd one folder level deep, which is as deep as the camera's files go.
        for (File dir : sd.listFiles()) {
            for (File file : dir.listFiles()) {
                file.delete();
            }
            dir.delete();
        }
        VideoPreviewActivity activity = open();
        final String noFiles = activityString(R.string.no_files_and_exit);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return noFiles.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // An empty camera leaves the list with no adapter at all.
        assertNull(((ListView) activity.findViewById(R.id.my_listview)).getAdapter());
    }

    private ListView loaded() throws Exception {
        ListView list = open().findViewById(R.id.my_listview);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Also waits for at least two laid-out rows, so cell can reach rows 0 and 1.
                return list.getAdapter() != null && images(list, 0).size() == 2 && list.getChildCount() >= 2;
            }
        });
        return list;
    }

    private static String date(ListView list, int row) {
        return ((MsgFlowAdapter) list.getAdapter()).getItem(row).mText;
    }

    private static List<String> images(ListView list, int row) {
        return ((MsgFlowAdapter) list.getAdapter()).getItem(row).mImages;
    }

    private static View cell(ListView list, int row, int index) {
        // The row's layout holds the grid as its second child. index counts the grid's child
        // views, so the cell must already be laid out.
        GridView grid = (GridView) ((LinearLayout) list.getChildAt(row)).getChildAt(1);
        return grid.getChildAt(index);
    }

    private static void longPress(View view) {
        view.performLongClick();
        // Runs the posted tasks so the dialog is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog() {
        // Takes the newest dialog and fails if it is not showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String activityString(int id) {
        // Reads strings through the application instance rather than through the screen.
        return SampleApplicationLike.getInstance().getString(id);
    }

    private static void waitFor(Condition condition) {
        // There is a 10 s wall-clock limit. Each round runs the looper's tasks that are due now
        // without moving its clock, and then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
