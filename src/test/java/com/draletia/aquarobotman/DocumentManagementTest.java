/*
 * Runs the file management screen against a Camera test double that serves a temporary folder as
 * its SD card, answering socket requests and serving files over HTTP. The double is subclassed to
 * log each request's msg_id and every HTTP path asked for with a Range header, and it can throttle
 * its responses. Tests open the screen and tap through its folder list, file list and tabs using
 * small helpers. They wait on conditions while the main looper's clock moves, then compare what
 * the lists show with the card's contents and the logged requests. After each test, the screen is
 * destroyed, threads running the screen's clients are awaited, sticky events are cleared and the
 * camera stops.
 */
package com.draletia.aquarobotman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Control.DownloadIngPresenterImp;
import com.base.GlobalConstants;
import com.client.FileListInnerDeleteClient;
import com.client.FileListManagerClient;
import com.client.ResetVFClient;
import com.google.gson.JsonObject;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.norvilor.FileUtil;
import com.quarevex.FileManagementDownloadFragment;
import com.quarevex.FileManagementHomepage;
import com.sun.net.httpserver.HttpExchange;

import devices.Camera;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocumentManagementTest {

    /**
     * A new folder for each test, so every test gets a fresh card.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The msg_id of every socket request, in arrival order. It is written by the camera's threads
     * and read by the test thread, hence the copy-on-write list.
     */
    private final List<Integer> requests = new CopyOnWriteArrayList<>();
    /**
     * Paths of HTTP requests that carried a Range header, that is, resumed downloads; download
     * tests expect it to stay empty.
     */
    private final List<String> resumed = new CopyOnWriteArrayList<>();
    /**
     * Set on the test thread and read on the camera's HTTP threads, so it is volatile. While it is
     * true, every write of a response is throttled.
     */
    private volatile boolean slow;
    private Camera camera;
    /**
     * The temporary folder the camera serves as its card; tests read and change it directly to set
     * up cases and check results.
     */
    private File sd;
    /**
     * Stays null until a test builds the screen, and stopAll uses that to tell whether there is a
     * screen to destroy.
     */
    private ActivityController<DocumentManagement> controller;
    private DocumentManagement activity;

    @Before
    public void startCamera() throws Exception {
        sd = tmp.newFolder("sd");
        // Both overrides record what they see and then hand on to the double's own handling, so
        // the answers themselves are unchanged.
        camera = new Camera(GlobalConstants.CAMERA_IP, sd) {
            @Override
            protected String[] answer(JsonObject req, Socket socket) throws Exception {
                requests.add(req.get("msg_id").getAsInt());
                return super.answer(req, socket);
            }

            @Override
            protected void serveHttp(HttpExchange exchange) throws IOException {
                if (exchange.getRequestHeaders().containsKey("Range")) {
                    resumed.add(exchange.getRequestURI().getPath());
                }
                if (slow) {
                    // 64 KB every one and a half seconds
                    exchange.setStreams(null, new FilterOutputStream(exchange.getResponseBody()) {
                        @Override
                        public void write(byte[] b, int off, int len) throws IOException {
                            // Each write is flushed before the pause, so the client receives the
                            // bytes in bursts. An interrupt during the pause becomes an
                            // IOException, which ends the response.
                            out.write(b, off, len);
                            out.flush();
                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                throw new IOException(e);
                            }
                        }
                    });
                }
                // Called in both cases; in slow mode the double writes through the throttled
                // stream set above.
                super.serveHttp(exchange);
            }
        };
        camera.start();
    }

    @After
    public void stopAll() throws Exception {
        // Some tests destroy the screen themselves and some fail before building it, so both cases
        // are checked.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Waits until no thread runs code of the screen or of its clients, so nothing still
        // talking to this camera can reach the next test's camera.
        waitFor(Condition.ended(DocumentManagement.class, FileManagementHomepage.class, ResetVFClient.class,
                FileListManagerClient.class, FileListInnerDeleteClient.class, DownloadIngPresenterImp.class));
        // Sticky events stay on the default bus and would otherwise be delivered to the next
        // test's screen.
        EventBus.getDefault().removeAllStickyEvents();
        camera.stop();
    }

    /** Runs the main looper, its clock moving on, until done holds. */
    private static void waitFor(Condition done) throws InterruptedException {
        // Each round advances the looper 50 ms of simulated time and sleeps 20 ms of real time,
        // until done holds or 15 real seconds pass. The condition is evaluated before the
        // deadline, so one that holds on the last round still passes.
        long end = System.currentTimeMillis() + 15000;
        boolean held;
        while (!(held = done.holds()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(held);
    }

    /**
     * Collects the text of every visible TextView that has text, depth first in child order. A
     * hidden or gone view hides its whole subtree, and empty texts such as a bare CheckBox are
     * skipped. For example, a row with a name label and an unlabelled checkbox gives just the
     * name.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Builds and resumes the screen, then waits until every folder has a row view and there is at
     * least one folder, so that row() can find any of them. A list too long to fit on screen never
     * meets this condition, so such tests write their own wait.
     */
    private ListView open() throws InterruptedException {
        controller = Robolectric.buildActivity(DocumentManagement.class).setup();
        activity = controller.get();
        final ListView folders = activity.findViewById(R.id.listview);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return folders.getChildCount() == folders.getCount() && folders.getCount() > 0;
            }
        });
        return folders;
    }

    /**
     * Searches only rows that currently have views, so the wanted row must be on screen. The error
     * lists what is visible.
     */
    private View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    private ListView openFolder(ListView folders, String date) throws InterruptedException {
        // The 500 ms bound passes only if the click handler returns without waiting for the
        // camera's reply.
        long tapped = System.currentTimeMillis();
        row(folders, date).findViewById(R.id.folder_name).performClick();
        // the tap returns at once: the listing is asked for off the UI thread
        assertTrue(System.currentTimeMillis() - tapped < 500);
        // Ready when the inner layout is shown and every file has a row, which also holds for an
        // empty folder, where both counts are 0.
        final ListView files = activity.findViewById(R.id.folder_innner_listview);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return activity.findViewById(R.id.folder_inner_layout).getVisibility() == View.VISIBLE
                        && files.getChildCount() == files.getCount();
            }
        });
        return files;
    }

    /**
     * Sets the box directly instead of clicking it, then idles so that work posted by the change
     * runs before the next step.
     */
    private void tick(ListView list, String text, int checkBox) {
        ((CheckBox) row(list, text).findViewById(checkBox)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls by half screens, down or up (less than 0): rows come back on views that other rows had. */
    private static void scroll(ListView list, int halves) {
        for (int i = 0; i < Math.abs(halves); i++) {
            list.scrollListBy(Integer.signum(halves) * list.getHeight() / 2);
        }
    }

    /**
     * Tabs are the children of tl_1 in order; idling lets the switch take effect before the caller
     * looks up the tab's views.
     */
    private void tab(int index) {
        ((ViewGroup) activity.findViewById(R.id.tl_1)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsFoldersOpensOneWithThumbnailsAndGoesBack() throws Exception {
        ListView folders = open();
        // Folders are shown as dates, newest first.
        assertEquals(List.of("2018-11-04", "2018-11-03", "2018-11-02"), texts(folders));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return LoginSp.getInstance().getObj("SDFree") != null;
            }
        });
        // Sums the file sizes across the card's folders. The loop calls listFiles on every
        // top-level entry, so it relies on the card holding only folders at its top level.
        long used = 0;
        for (File dir : sd.listFiles()) {
            for (File file : dir.listFiles()) {
                used += file.length();
            }
        }
        assertEquals(Camera.CAPACITY_KB, LoginSp.getInstance().getObj("SDTotal"));
        // Free space is in KB, with used bytes rounded up: 1500 used bytes count as (1500 + 1023)
        // / 1024 = 2 KB.
        assertEquals(Camera.CAPACITY_KB - (used + 1023) / 1024, LoginSp.getInstance().getObj("SDFree"));

        final ListView files = openFolder(folders, "2018-11-04");
        // The header shows the card folder behind the date, so 2018-11-04 shows 181104000.
        assertEquals("181104000", ((TextView) activity.findViewById(R.id.folder_name_text)).getText().toString());
        assertEquals(List.of("141005AA.MP4", "141005AB.MP4", "141230AA.JPG"), texts(files));
        // The folder-level delete bar is hidden while a folder's files are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.folders_delete_layout).getVisibility());
        final ImageView photo = row(files, "141230AA.JPG").findViewById(R.id.inner_img_show);
        // Waits until the photo's thumbnail has been loaded into its row.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return photo.getDrawable() != null;
            }
        });

        // This layout works as the back control from the files to the folders.
        activity.findViewById(R.id.folder_img_show_layout).performClick();
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.folder_inner_layout).getVisibility());
    }

    @Test
    public void deletesTickedFilesAndWholeFolders() throws Exception {
        final ListView folders = open();
        final ListView files = openFolder(folders, "2018-11-02");
        // ticked out of list order: each reply must take its own row
        tick(files, "102210AA.JPG", R.id.folder_checkBox_inner);
        tick(files, "101530AA.MP4", R.id.folder_checkBox_inner);
        activity.findViewById(R.id.folder_inner_delete).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return texts(files).equals(List.of("101530AB.MP4"));
            }
        });
        // The card folder holds only the unticked file, so each delete removed the file ticked for
        // it.
        assertEquals(List.of("101530AB.MP4"), List.of(new File(sd, "181102000").list()));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.doc_back).getVisibility());

        activity.findViewById(R.id.folder_img_show_layout).performClick();
        // Requests are counted from here, so the checks below see only those made for the folder
        // delete.
        final int before = requests.size();
        tick(folders, "2018-11-03", R.id.folder_checkBox);
        activity.findViewById(R.id.folders_delete_layout).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return texts(folders).equals(List.of("2018-11-04", "2018-11-02"));
            }
        });
        assertFalse(new File(sd, "181103000").exists());
        // The folder-level delete bar is hidden again once the delete has completed.
        assertEquals(View.GONE, activity.findViewById(R.id.folders_delete_layout).getVisibility());
        // the SD figures of the relist are in once the stop request that follows them is
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return requests.subList(before, requests.size()).contains(260);
            }
        });
        // the folder's listing, its two deletes, then one relist with one total/free pair
        assertEquals(List.of(1282, 1281, 1281, 1282, 5, 5, 260), requests.subList(before, requests.size()));
        // Used bytes are recounted after the deletes, for the usage tab.
        long bytes = 0;
        for (File dir : sd.listFiles()) {
            for (File file : dir.listFiles()) {
                bytes += file.length();
            }
        }
        tab(2);
        // Bytes are rounded up to whole KB with integer division before the percentage is taken.
        // For example, 3000 bytes give 3 KB, and the text is round(3 * 100.0 / CAPACITY_KB), a
        // line break, then "used".
        assertEquals(Math.round((bytes + 1023) / 1024 * 100.0 / Camera.CAPACITY_KB) + "%\nused",
                ((TextView) activity.findViewById(R.id.used_format)).getText().toString());
    }

    @Test
    public void refusedDeleteKeepsTheRowAndSaysWhy() throws Exception {
        ListView files = openFolder(open(), "2018-11-02");
        // another device took the photo off the card meanwhile
        assertTrue(new File(sd, "181102000/102210AA.JPG").delete());
        tick(files, "102210AA.JPG", R.id.folder_checkBox_inner);
        activity.findViewById(R.id.folder_inner_delete).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Delete failed");
            }
        });
        // The refusal code from the camera double appears in the toast, and the row stays, so
        // three files are still listed.
        assertEquals("Delete failed, error code -26", ShadowToast.getTextOfLatestToast());
        assertEquals(3, files.getCount());

        // With the camera stopped, the next delete cannot connect, and again no row is removed.
        camera.stop();
        tick(files, "101530AA.MP4", R.id.folder_checkBox_inner);
        activity.findViewById(R.id.folder_inner_delete).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "Cannot connect to the camera".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(3, files.getCount());
    }

    @Test
    public void aTickScrolledOffAndBackDeletesItsFileOnceAndACancelledOneNot() throws Exception {
        // Fourteen one-byte photos, 100000AA.JPG to 100013AA.JPG, take the folder from 2 files to
        // 16, so the list is long enough to scroll.
        for (int i = 0; i < 14; i++) {
            Files.write(new File(sd, String.format("181103000/1000%02dAA.JPG", i)).toPath(), new byte[1]);
        }
        // Opened by hand instead of through openFolder, because with this many files not every one
        // has a row view; the wait is on the count alone.
        row(open(), "2018-11-03").findViewById(R.id.folder_name).performClick();
        final ListView files = activity.findViewById(R.id.folder_innner_listview);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return files.getCount() == 16 && files.getChildCount() > 0;
            }
        });
        // a tick cancelled while its row is out of view is gone
        tick(files, "093120AA.JPG", R.id.folder_checkBox_inner);
        scroll(files, 4);
        activity.findViewById(R.id.files_cancel).performClick();
        scroll(files, -4);
        // A tick that stays set after its row is scrolled away and back must still delete its file
        // once.
        tick(files, "093015AA.JPG", R.id.folder_checkBox_inner);
        scroll(files, 4);
        scroll(files, -4);
        assertTrue(((CheckBox) row(files, "093015AA.JPG").findViewById(R.id.folder_checkBox_inner)).isChecked());
        activity.findViewById(R.id.folder_inner_delete).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return files.getCount() == 15;
            }
        });
        // The delete client's threads are awaited, so any late duplicate request is already in the
        // log before counting.
        waitFor(Condition.ended(FileListInnerDeleteClient.class));
        // Over the whole test only one request with msg_id 1281 reached the camera, and the file
        // whose tick was cancelled is still on the card.
        assertEquals(1, Collections.frequency(requests, 1281));
        assertTrue(new File(sd, "181103000/093120AA.JPG").exists());
    }

    @Test
    public void aFolderTickScrolledOffAndBackListsTheFolderOnce() throws Exception {
        // Twelve empty folders, 181001000 to 181012000, bring the list to fifteen, enough to
        // scroll the ticked row out of view.
        for (int i = 1; i <= 12; i++) {
            assertTrue(new File(sd, String.format("1810%02d000", i)).mkdir());
        }
        // Built here instead of by open(), whose wait needs every folder to have a row view.
        controller = Robolectric.buildActivity(DocumentManagement.class).setup();
        activity = controller.get();
        final ListView folders = activity.findViewById(R.id.listview);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return folders.getCount() == 15 && folders.getChildCount() > 0;
            }
        });
        tick(folders, "2018-11-04", R.id.folder_checkBox);
        scroll(folders, 4);
        scroll(folders, -4);
        final int before = requests.size();
        activity.findViewById(R.id.folders_delete_layout).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return requests.subList(before, requests.size()).contains(260);
            }
        });
        // Compared with the folder delete in the other test, this has one more 1281 for the third
        // file of 2018-11-04, yet still a single leading 1282, so the scroll did not make the tick
        // count twice.
        assertEquals(List.of(1282, 1281, 1281, 1281, 1282, 5, 5, 260), requests.subList(before, requests.size()));
    }

    @Test
    public void unreachableCameraOnOpeningAFolderSaysSo() throws Exception {
        ListView folders = open();
        // The camera stops after the folder list has loaded, so only the folder's own request
        // fails, and it is reported with the fileList_client text.
        camera.stop();
        row(folders, "2018-11-03").findViewById(R.id.folder_name).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.showedToast(activity.getString(R.string.fileList_client));
            }
        });
    }

    @Test
    public void emptyFolderShowsNoFiles() throws Exception {
        // A non-empty folder is opened first, so the empty one must replace rows already shown; a
        // count of 0 then shows that nothing was carried over.
        assertTrue(new File(sd, "181105000").mkdir());
        ListView folders = open();
        openFolder(folders, "2018-11-04");
        activity.findViewById(R.id.folder_img_show_layout).performClick();
        ListView files = openFolder(folders, "2018-11-05");
        assertEquals("181105000", ((TextView) activity.findViewById(R.id.folder_name_text)).getText().toString());
        assertEquals(0, files.getCount());
    }

    @Test
    public void downloadsTickedFilesThenListsOpensAndDeletesThem() throws Exception {
        // a video that takes two seconds or so at the camera's pace
        byte[] big = new byte[6 << 20];
        // The fixed seed keeps the 6 MiB (6,291,456 bytes) of content the same on every run.
        new Random(1).nextBytes(big);
        Files.write(new File(sd, "181104000/141005AB.MP4").toPath(), big);
        ListView files = openFolder(open(), "2018-11-04");
        tick(files, "141230AA.JPG", R.id.folder_checkBox_inner);
        tick(files, "141005AB.MP4", R.id.folder_checkBox_inner);
        activity.findViewById(R.id.folder_inner_download).performClick();
        // The tab strip shows the two queued downloads as a count.
        assertTrue(texts(activity.findViewById(R.id.tl_1)).contains("2"));

        final File folder = new File(FileUtil.getRootPath(), "AquarobotmanVideoFiles/DownloadFile");
        final File photo = new File(folder, "141230AA.JPG");
        final File video = new File(folder, "141005AB.MP4");
        tab(1);
        final RecyclerView downloading = activity.findViewById(R.id.recyclerview);
        // Waits until the video's row reports a speed other than 0 B/s, so the transfer is seen
        // while it runs.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                for (int i = 0; i < downloading.getChildCount(); i++) {
                    View row = downloading.getChildAt(i);
                    TextView speed = row.findViewById(R.id.speed_download);
                    if (texts(row).contains("141005AB.MP4") && !"0 B/s".equals(speed.getText().toString())) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The finished list has one row per file once both downloads are done.
        final RecyclerView done = activity.findViewById(R.id.downloadSuccessList_id);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return done.getChildCount() == 2;
            }
        });
        // a restart while it ran would have resumed it with a Range request
        assertEquals(List.of(), resumed);
        // The downloaded copies must match the card byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(sd, "181104000/141230AA.JPG").toPath()), Files.readAllBytes(photo.toPath()));
        assertArrayEquals(Files.readAllBytes(new File(sd, "181104000/141005AB.MP4").toPath()), Files.readAllBytes(video.toPath()));

        // Each click starts a viewer, and getNextStartedActivity takes that intent off the queue,
        // so each round reads its own. A row's first text is its file name, which decides which
        // viewer to expect.
        for (int i = 0; i < 2; i++) {
            done.getChildAt(i).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            String name = texts(done.getChildAt(i)).get(0);
            if (name.endsWith(".JPG")) {
                assertEquals(SimpleSampleActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(photo.getPath(), started.getStringExtra("imgPath"));
            } else {
                assertEquals(SimplePlayer.class.getName(), started.getComponent().getClassName());
                assertEquals(video.getPath(), started.getStringExtra("VideoName"));
            }
        }

        // Ticks the first finished row and deletes it; the row goes, its local file is removed and
        // the delete bar hides.
        View first = done.getChildAt(0);
        String firstName = texts(first).get(0);
        ((CheckBox) first.findViewById(R.id.downloaded_checkBox)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.downloadSuccessful_delete_layout).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return done.getChildCount() == 1;
            }
        });
        assertFalse(new File(folder, firstName).exists());
        assertEquals(View.GONE, activity.findViewById(R.id.downloadSuccessful_delete_layout).getVisibility());
    }

    @Test
    public void slowDownloadRunsOnWithoutRestarts() throws Exception {
        // 192 KB is three 64 KB writes, so with slow on, the response takes about four and a half
        // seconds.
        Files.write(new File(sd, "181104000/141005AB.MP4").toPath(), new byte[192 << 10]);
        ListView files = openFolder(open(), "2018-11-04");
        // Throttling is switched on only after the folder is open, just before the download
        // starts.
        slow = true;
        tick(files, "141005AB.MP4", R.id.folder_checkBox_inner);
        activity.findViewById(R.id.folder_inner_download).performClick();
        tab(1);
        final RecyclerView downloading = activity.findViewById(R.id.recyclerview);
        final File video = new File(FileUtil.getRootPath(), "AquarobotmanVideoFiles/DownloadFile/141005AB.MP4");
        // Done when the file has its full 196,608 bytes and the downloading list is empty.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return video.length() == 192 << 10 && downloading.getChildCount() == 0;
            }
        });
        // No Range request means the slow transfer was never restarted.
        assertEquals(List.of(), resumed);
    }

    @Test
    public void failedDownloadStaysListedAndCanBeDeleted() throws Exception {
        ListView files = openFolder(open(), "2018-11-03");
        // The photo is removed from the card after it was listed, so its download gets an HTTP
        // 404.
        assertTrue(new File(sd, "181103000/093015AA.JPG").delete());
        tick(files, "093015AA.JPG", R.id.folder_checkBox_inner);
        activity.findViewById(R.id.folder_inner_download).performClick();
        tab(1);
        final RecyclerView downloading = activity.findViewById(R.id.recyclerview);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "Download failed: 093015AA.JPG (HTTP 404)".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The failed task keeps its row and is counted in the Downloading(1) heading.
        assertEquals(1, downloading.getChildCount());
        assertTrue(texts(activity.findViewById(R.id.downloading_text_num)).contains("Downloading(1)"));

        // The row's own delete button removes it, and nothing reaches the finished list.
        downloading.getChildAt(0).findViewById(R.id.downloading_delete).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return downloading.getChildCount() == 0;
            }
        });
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.downloadSuccessList_id)).getChildCount());
    }

    @Test
    public void leavingAsTheDownloadsTabOpensLeavesNoRefreshRunning() throws Exception {
        open();
        TextView count = activity.findViewById(R.id.downloading_text_num);
        ((ViewGroup) activity.findViewById(R.id.tl_1)).getChildAt(1).performClick();
        controller.pause().stop().destroy();
        // Threads of the downloads fragment are awaited, then two seconds of looper time give any
        // leftover refresh loop a chance to run.
        waitFor(Condition.ended(FileManagementDownloadFragment.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // a refresh loop made after onDestroy would count the tasks here, and on every second
        assertEquals(activity.getString(R.string.downloading), count.getText().toString());
    }

    @Test
    public void showsSdUsageFormatsAndResetsTheViewfinderOnLeaving() throws Exception {
        open();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return LoginSp.getInstance().getObj("SDFree") != null;
            }
        });
        // Used KB is derived from the stored free figure and the double's capacity.
        long usedKb = Camera.CAPACITY_KB - (Long) LoginSp.getInstance().getObj("SDFree");
        tab(2);
        final TextView used = activity.findViewById(R.id.used_format);
        assertEquals(Math.round(usedKb * 100.0 / Camera.CAPACITY_KB) + "%\nused", used.getText().toString());

        // Formatting empties the card and brings the usage text and the progress ring back to
        // zero.
        activity.findViewById(R.id.format_btn).performClick();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return used.getText().toString().equals("0%\nused");
            }
        });
        assertEquals(0f, ((CircularProgressBar) activity.findViewById(R.id.circularProgressbar)).getProgress(), 0f);
        assertEquals(0, sd.list().length);

        // Destroying the screen must still send a request with msg_id 259 to the camera, and
        // waitFor checks the log for it.
        controller.pause().stop().destroy();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return requests.contains(259);
            }
        });
    }
}
