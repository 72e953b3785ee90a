package com.app.model;

/**
 * Receives the progress of a download on the main thread: the bytes done and the total (-1 when
 * the server does not say).
 */
public interface CustomerProgress {
    void onProgress(long progressBytes, long totalBytes);
}
