package com.lorvono.nohttputils.download;

import android.content.Context;

import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds NoHttp downloads (URL and file name pairs into one folder) and keeps each request by its
 * URL, so it can be restarted, cancelled and told apart by its what in the listener.
 */
public class NohttpDownloadUtils {
    private static final Map<String, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> WHATS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_WHAT = new AtomicInteger();

    private final Map<String, String> parameters = new LinkedHashMap<>();
    private boolean range;
    private DownloadListener downloadListener;
    private boolean deleteOld;
    private String fileFolder;
    private int retryCount;

    public static NohttpDownloadUtils getNohttpDownloadBuild() {
        return new NohttpDownloadUtils();
    }

    public NohttpDownloadUtils addDownloadParameter(String url, String fileName) {
        parameters.put(url, fileName);
        return this;
    }

    public NohttpDownloadUtils setRange(boolean range) {
        this.range = range;
        return this;
    }

    public NohttpDownloadUtils setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public NohttpDownloadUtils setDeleteOld(boolean deleteOld) {
        this.deleteOld = deleteOld;
        return this;
    }

    public NohttpDownloadUtils setFileFolder(String fileFolder) {
        this.fileFolder = fileFolder;
        return this;
    }

    public NohttpDownloadUtils setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public void start(Context context) {
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            String url = parameter.getKey();
            WHATS.putIfAbsent(url, NEXT_WHAT.incrementAndGet());
            DownloadRequest request = new DownloadRequest(WHATS.get(url), url, fileFolder, parameter.getValue(), range,
                    deleteOld, downloadListener, context.getMainLooper());
            request.setRetryCount(retryCount);
            REQUESTS.put(url, request);
            request.start();
        }
    }

    public static void startRequest(String url) {
        DownloadRequest request = REQUESTS.get(url);
        if (request != null) {
            request.start();
        }
    }

    public static void cancel(String url) {
        DownloadRequest request = REQUESTS.get(url);
        if (request != null) {
            request.cancel();
        }
    }

    public static int getDownloadRequestsWhat(String url) {
        Integer what = WHATS.get(url);
        return what == null ? -1 : what;
    }
}
