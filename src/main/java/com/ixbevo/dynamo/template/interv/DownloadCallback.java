/*
 * Reports download progress as current and total amounts plus a percent, and the outcome as a code
 * and result text.
 */
package com.ixbevo.dynamo.template.interv;

import org.jetbrains.annotations.NotNull;

public interface DownloadCallback {
    void onProgress(long currentProgress, long totalProgress, int percent);
    void onResult(int code, @NotNull String result);
}
