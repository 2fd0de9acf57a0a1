package com.dalveren.app.util;

import com.dalveren.app.ccms.DownloadCallback;

import org.jetbrains.annotations.NotNull;

/**
 * Hands the CCMS downloader's progress and result on to an app download callback.
 */
public final class DownloadProgressAdapter implements com.dalveren.ccms.net.DownloadCallback {
    @NotNull
    public final DownloadCallback callback;

    public DownloadProgressAdapter(@NotNull DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(long downloaded, long total, int percent) {
        callback.onProgress(downloaded, total, percent);
    }

    @Override
    public void onResult(int statusCode, @NotNull String filePath) {
        callback.onResult(statusCode, filePath);
    }
}
