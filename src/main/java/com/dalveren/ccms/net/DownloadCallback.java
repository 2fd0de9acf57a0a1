/*
 * Download callback that reports progress as bytes done, total bytes and a percent, then a status
 * code and file path.
 */
package com.dalveren.ccms.net;

import org.jetbrains.annotations.NotNull;

public interface DownloadCallback {
    void onProgress(long downloaded, long total, int percent);
    void onResult(int statusCode, @NotNull String filePath);
}
