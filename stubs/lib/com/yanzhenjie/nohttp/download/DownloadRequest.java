/*
 * Stand-in for NoHttp's DownloadRequest (com.yanzhenjie.nohttp.download), which no registry
 * serves: downloads one URL over HTTP into a folder on its own thread, resuming a partial file
 * with a Range request, retrying network failures, and reporting to a DownloadListener on the
 * main thread. The file is written as "<name>.nohttp" and renamed when complete.
 */
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Runs on a thread of its own once start() is called in this stub, unlike NoHttp, where the
 * request is handed with its what and listener to a download queue that runs it.
 */
public class DownloadRequest implements Runnable {
    private final String url;
    private final File folder;
    private final String fileName;
    private final boolean range;
    private final boolean deleteOld;
    private final Handler main;
    private final int what;
    private final DownloadListener listener;
    private int retryCount;
    private volatile boolean canceled;

    public DownloadRequest(int what, String url, String fileFolder, String fileName, boolean range, boolean deleteOld,
                           DownloadListener listener, Looper looper) {
        this.what = what;
        this.url = url;
        this.folder = new File(fileFolder);
        this.fileName = fileName;
        this.range = range;
        this.deleteOld = deleteOld;
        this.listener = listener;
        this.main = new Handler(looper);
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void start() {
        canceled = false;
        new Thread(this, "nohttp-download").start();
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public void run() {
        File target = new File(folder, fileName);
        if (target.exists() && !deleteOld) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(what, target.getAbsolutePath());
                }
            });
            return;
        }
        target.delete();
        Exception error = null;
        for (int attempt = 0; attempt <= retryCount && !canceled; attempt++) {
            try {
                transfer(target, new File(folder, fileName + ".nohttp"));
                return;
            } catch (NetworkError | TimeoutError e) {
                error = e;
            } catch (Exception e) {
                error = e;
                break;
            }
        }
        final Exception failure = error;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (canceled) {
                    listener.onCancel(what);
                } else {
                    listener.onDownloadError(what, failure);
                }
            }
        });
    }

    private void transfer(File target, File temp) throws Exception {
        long have = range && temp.exists() ? temp.length() : 0;
        HttpURLConnection connection;
        int code;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            code = connection.getResponseCode();
        } catch (MalformedURLException e) {
            throw new URLError(url);
        } catch (IOException e) {
            throw networkError(e);
        }
        if (code >= 400) {
            throw new ServerError("HTTP " + code + " for " + url);
        }
        boolean resume = code == HttpURLConnection.HTTP_PARTIAL;
        long start = resume ? have : 0;
        long length = connection.getContentLengthLong();
        long allCount = length < 0 ? 0 : start + length;
        folder.mkdirs();
        if (length > 0 && folder.getUsableSpace() < length) {
            throw new StorageSpaceNotEnoughError(length + " bytes do not fit in " + folder);
        }
        Headers headers = new Headers();
        headers.putAll(connection.getHeaderFields());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what, resume, start, headers, allCount);
            }
        });

        long done = start;
        long began = System.currentTimeMillis();
        int shown = -1;
        try (InputStream in = connection.getInputStream(); OutputStream out = open(temp, resume)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (canceled) {
                    connection.disconnect();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancel(what);
                        }
                    });
                    return;
                }
                try {
                    out.write(buffer, 0, read);
                } catch (IOException e) {
                    throw new StorageReadWriteError(e.getMessage());
                }
                done += read;
                int progress = allCount > 0 ? (int) (done * 100 / allCount) : 0;
                if (progress != shown) {
                    shown = progress;
                    long fileCount = done;
                    long speed = (done - start) * 1000 / Math.max(1, System.currentTimeMillis() - began);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(what, progress, fileCount, speed);
                        }
                    });
                }
            }
        } catch (IOException e) {
            throw networkError(e);
        }
        if (!temp.renameTo(target)) {
            throw new StorageReadWriteError("cannot rename " + temp + " to " + target);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(what, target.getAbsolutePath());
            }
        });
    }

    private static OutputStream open(File temp, boolean append) throws StorageReadWriteError {
        try {
            return new FileOutputStream(temp, append);
        } catch (IOException e) {
            throw new StorageReadWriteError(e.getMessage());
        }
    }

    private static Exception networkError(IOException e) {
        if (e instanceof UnknownHostException) {
            return new UnKnownHostError(e.getMessage());
        }
        if (e instanceof SocketTimeoutException) {
            return new TimeoutError(e.getMessage());
        }
        return new NetworkError(String.valueOf(e.getMessage()));
    }
}
