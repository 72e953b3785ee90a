package com.app.model.net;

/**
 * Receives a file download: progress while it runs, then success or failure. The file is written
 * to filePath; with resume a partial file is continued from its end.
 */
public class DownloadFileHandler {
    public final String url;
    public final String filePath;
    public long totalBytes;
    public boolean resume;
    public volatile boolean canceled;

    public DownloadFileHandler(String url, String filePath, long totalBytes, boolean resume) {
        this.url = url;
        this.filePath = filePath;
        this.totalBytes = totalBytes;
        this.resume = resume;
    }

    public void onProgress(long progressBytes, long totalBytes, float percent, float speed) {
    }

    public void onSuccess(int responseCode, Header[] headers, byte[] byteArray) {
    }

    public void onFailure(int responseCode, byte[] responseData) {
    }

    public void cancel(boolean interrupt) {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
