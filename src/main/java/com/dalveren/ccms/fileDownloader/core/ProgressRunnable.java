/*
 * Carries one progress snapshot for a request and forwards it to the request's callback when run.
 * The values are fixed at construction, so the runnable reports the state from when it was
 * created.
 */
package com.dalveren.ccms.fileDownloader.core;

import com.dalveren.ccms.fileDownloader.callback.DownloadCallback;

public final class ProgressRunnable implements Runnable {
  public final DownloadRequest request;
  public final long downloadedBytes;
  public final long totalBytes;
  public final int progress;

  public ProgressRunnable(DownloadRequest request,
      long downBytes,
      long totalBytes,
      int progress) {
    this.request = request;
    this.downloadedBytes = downBytes;
    this.totalBytes = totalBytes;
    this.progress = progress;
  }

  @Override
  public final void run() {
    DownloadCallback callback = request.callback;
    // A request with no callback is skipped silently.
    if (callback != null) {
      callback.onProgress(downloadedBytes, totalBytes, progress);
    }
  }
}
