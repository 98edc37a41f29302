/*
 * Runs the in-progress downloads. addTask checks the URL, skips one already queued and starts a
 * thread that streams the body into a file in the download folder, resuming from the bytes already
 * saved. Task state sits in a static list shared by all presenter instances and in each entity,
 * guarded by locking on the entity. A generation counter lets start and stop invalidate a running
 * thread, which checks it before each write. A main-thread loop shows each error once and pushes a
 * snapshot to the view every second; a finished task moves to the stored finished list and an
 * event is posted.
 */
package com.Control;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.Common.MessagesEvent;
import com.Common.Msg;
import com.Entity.DownloadTaskEntity;
import com.Interface.DownLoadIngView;
import com.Interface.DownloadIngPresenter;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.norvilor.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;

/**
 * 正在下载列表: HTTP downloads (resumed with Range) into the app's download folder; the view is
 * refreshed every second.
 */
public class DownloadIngPresenterImp implements DownloadIngPresenter {
    /**
     * Copy-on-write lets the main-thread loop iterate while download threads remove finished
     * tasks, without ConcurrentModificationException.
     */
    private static final List<DownloadTaskEntity> TASKS = new CopyOnWriteArrayList<>();
    /**
     * Starts at 1 because a taskId of 0 marks a task that has never started.
     */
    private static final AtomicLong TASK_IDS = new AtomicLong(1);

    private DownLoadIngView downLoadIngView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper and reposts itself every 1000 ms until stopLoop or clearHandler
     * removes it.
     */
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            for (DownloadTaskEntity task : TASKS) {
                String error = task.error;
                if (error != null) {
                    // Cleared before alerting, so each failure is shown once, with type 3.
                    task.error = null;
                    downLoadIngView.alert(SampleApplicationLike.getInstance().getString(R.string.download_task_failed, task.getmFileName(), error), 3);
                }
            }
            // A copy is handed over, so adds and removes by download threads don't change the
            // view's list under it.
            downLoadIngView.refreshData(new ArrayList<>(TASKS));
            handler.postDelayed(this, 1000);
        }
    };

    public DownloadIngPresenterImp(DownLoadIngView downLoadIngView) {
        this.downLoadIngView = downLoadIngView;
        // The list is static, so the view also receives tasks that were added before this
        // presenter existed.
        downLoadIngView.initTaskListView(new ArrayList<>(TASKS));
        // The first tick runs on the next main-loop pass, not a second later.
        handler.post(loop);
    }

    static void addTask(String url) throws IOException {
        // Only checks the URL syntax; MalformedURLException is an IOException, so a bad URL
        // reaches the caller as a failure.
        new URL(url);
        for (DownloadTaskEntity task : TASKS) {
            if (task.getmUrl().equals(url)) {
                // A URL that is already queued is ignored without an error, so the caller reports
                // it as added.
                return;
            }
        }
        File folder = new File(FileUtil.getRootPath().getAbsolutePath() + "/AquarobotmanVideoFiles/DownloadFile");
        // Throws when the folder is missing and mkdirs fails, so no task is created.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        // Takes the text after the last slash, for example ".../media/clip01.mp4" gives
        // "clip01.mp4"; with no slash, lastIndexOf gives -1 and the whole URL is used.
        String name = url.substring(url.lastIndexOf('/') + 1);
        DownloadTaskEntity task = new DownloadTaskEntity(url, name, new File(folder, name).getPath());
        // Added before start so the next tick already lists it, with status 1.
        TASKS.add(task);
        start(task);
    }

    @Override
    public void startTask(DownloadTaskEntity task) {
        // A restart resumes from the saved byte count, because download sends it in a Range
        // header.
        start(task);
    }

    @Override
    public void stopTask(DownloadTaskEntity task) {
        synchronized (task) {
            // Bumping the generation makes the running thread return at its next check. Because
            // that check holds the same lock, no write happens once this block ends, and the
            // partial file stays for resuming.
            task.generation++;
            // A finished task keeps status 2.
            if (task.getmTaskStatus() != 2) {
                task.setmTaskStatus(4);
            }
            task.setmDownloadSpeed(0);
        }
    }

    @Override
    public void deleTask(DownloadTaskEntity task, boolean deleteFile) {
        // Stopped first so the old thread makes no further write before the file is deleted.
        stopTask(task);
        TASKS.remove(task);
        if (deleteFile) {
            new File(task.getmLocalPath()).delete();
        }
        // Refreshes at once instead of waiting for the next tick.
        downLoadIngView.refreshData(new ArrayList<>(TASKS));
    }

    @Override
    public void stopLoop() {
        // Removes only the loop, whereas clearHandler drops everything posted to this handler.
        handler.removeCallbacks(loop);
    }

    @Override
    public void clearHandler() {
        handler.removeCallbacksAndMessages(null);
    }

    private static void start(final DownloadTaskEntity task) {
        final int generation;
        synchronized (task) {
            // A finished task is never started again.
            if (task.getmTaskStatus() == 2) {
                return;
            }
            // The thread keeps this value, and any older thread for the same task stops at its
            // next check.
            generation = ++task.generation;
            // The id is given once and kept across restarts.
            if (task.getTaskId() == 0) {
                task.setTaskId(TASK_IDS.getAndIncrement());
            }
            task.setmTaskStatus(1);
            task.setmDownloadSpeed(0);
        }
        // One new thread per start; its name carries the file name.
        new Thread("download-" + task.getmFileName()) {
            @Override
            public void run() {
                download(task, generation);
            }
        }.start();
    }

    private static void download(DownloadTaskEntity task, int generation) {
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        try {
            // Resume point. For example, 1048576 saved bytes give the header "bytes=1048576-".
            long from = task.getmDownloadSize();
            connection = (HttpURLConnection) new URL(task.getmUrl()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (from > 0) {
                connection.setRequestProperty("Range", "bytes=" + from + "-");
            }
            int code = connection.getResponseCode();
            // A 200 reply carries the whole file, with any Range ignored, so writing restarts at
            // 0.
            if (code == HttpURLConnection.HTTP_OK) {
                from = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // Returns -1 when the length is unknown, and Math.max below then treats it as 0; for
            // example, from 1000 and a length of 4000 give a file size of 5000.
            long length = connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            out = new RandomAccessFile(task.getmLocalPath(), "rw");
            synchronized (task) {
                // When a stop or restart came while connecting, the thread returns without
                // touching the file; finally still closes everything.
                if (task.generation != generation) {
                    return;
                }
                // Cuts off any bytes past the resume point; after a 200 this empties the file.
                out.setLength(from);
                out.seek(from);
                task.setmDownloadSize(from);
                task.setmFileSize(from + Math.max(length, 0));
            }
            byte[] buffer = new byte[8192];
            long windowStart = System.currentTimeMillis();
            long windowBytes = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Each write and size update happens under the lock, so a stop never lands
                // half-way through one.
                synchronized (task) {
                    if (task.generation != generation) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    task.setmDownloadSize(task.getmDownloadSize() + n);
                }
                windowBytes += n;
                long elapsed = System.currentTimeMillis() - windowStart;
                // the first bytes after a (re)start give the rate at once, then each full second
                if (elapsed >= 1000 || task.getmDownloadSpeed() == 0) {
                    // For example, 300000 bytes in 1200 ms give 250000 bytes per second; Math.max
                    // avoids a division by zero when the first chunk arrives within the same
                    // millisecond.
                    task.setmDownloadSpeed(windowBytes * 1000 / Math.max(elapsed, 1));
                }
                if (elapsed >= 1000) {
                    // The window restarts at the current time.
                    windowStart += elapsed;
                    windowBytes = 0;
                }
            }
            synchronized (task) {
                if (task.generation != generation) {
                    return;
                }
                // The size becomes the bytes actually received, which also corrects an unknown
                // length.
                task.setmFileSize(task.getmDownloadSize());
                task.setmDownloadSpeed(0);
                task.setmTaskStatus(2);
            }
            // Leaves the running list before joining the stored finished list, so it never shows
            // in both lists after this point.
            TASKS.remove(task);
            DownloadSuccessPresenterImp.addFinished(task);
            EventBus.getDefault().post(new MessagesEvent(new Msg(2)));
        } catch (IOException e) {
            Log.e("收到下载失败", task.getmUrl() + " " + e);
            synchronized (task) {
                // A failure is recorded only if no stop or restart came first, so a stopped task
                // keeps status 4.
                if (task.generation == generation) {
                    task.setmTaskStatus(3);
                    task.setmDownloadSpeed(0);
                    // The loop shows this once. If the exception has no message, error stays null
                    // and no alert appears, although the status is 3.
                    task.error = e.getMessage();
                }
            }
        } finally {
            // Also runs on the early returns of a stale generation.
            if (connection != null) {
                connection.disconnect();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
