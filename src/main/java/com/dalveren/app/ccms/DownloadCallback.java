package com.dalveren.app.ccms;

import org.jetbrains.annotations.NotNull;

public interface DownloadCallback {

    /**
     * Called as a download advances, with the total size, the amount done and a progress value.
     */
    void onProgress(long total, long current, int progress);

    /**
     *
     * @param error error code
     * @param message error message
     */
    void onResult(int error, @NotNull String message);
}
