package com.Entity;

/**
 * One download of a camera file into the app's download folder. mTaskStatus: 0 waiting, 1
 * downloading, 2 finished, 3 failed, 4 stopped; taskId stays 0 until the task first starts.
 */
public class DownloadTaskEntity {
    private long taskId;
    private String mUrl;
    private String mFileName;
    private String mLocalPath;
    private long mFileSize;
    private long mDownloadSize;
    private long mDownloadSpeed;
    private int mTaskStatus;
    /**
     * Runtime only: a start or stop makes the running transfer's generation stale.
     */
    public transient int generation;
    public transient String error;

    public DownloadTaskEntity(String mUrl, String mFileName, String mLocalPath) {
        this.mUrl = mUrl;
        this.mFileName = mFileName;
        this.mLocalPath = mLocalPath;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmFileName() {
        return mFileName;
    }

    public String getmLocalPath() {
        return mLocalPath;
    }

    public long getmFileSize() {
        return mFileSize;
    }

    public void setmFileSize(long mFileSize) {
        this.mFileSize = mFileSize;
    }

    public long getmDownloadSize() {
        return mDownloadSize;
    }

    public void setmDownloadSize(long mDownloadSize) {
        this.mDownloadSize = mDownloadSize;
    }

    public long getmDownloadSpeed() {
        return mDownloadSpeed;
    }

    public void setmDownloadSpeed(long mDownloadSpeed) {
        this.mDownloadSpeed = mDownloadSpeed;
    }

    public int getmTaskStatus() {
        return mTaskStatus;
    }

    public void setmTaskStatus(int mTaskStatus) {
        this.mTaskStatus = mTaskStatus;
    }
}
