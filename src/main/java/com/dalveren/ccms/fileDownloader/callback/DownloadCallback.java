package com.dalveren.ccms.fileDownloader.callback;

import com.dalveren.ccms.fileDownloader.core.DownloadRequest;

/**
 * Callback interface for downloads.
 */
public interface DownloadCallback {

  /**
   * Called with the current download progress.
   *
   * @param downloadedBytes downloaded byte
   * @param totalBytes total file byte
   * @param progress download progress
   */
  void onProgress(long downloadedBytes, long totalBytes, int progress);

  /**
   * Called when the entire download is successful
   *
   * @param downloadRequest current download request
   */
  void onSuccess(DownloadRequest downloadRequest);

  /**
   * Called when a download fails
   * @param downloadRequest current download request info
   * @param msg fail reason
   */
  void onFailure(DownloadRequest downloadRequest, String msg);
}
