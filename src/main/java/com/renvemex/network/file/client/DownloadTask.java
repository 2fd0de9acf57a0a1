/*
 * Describes one file download: its name, size, requestId, token and the callback that receives
 * failure codes. finished is set under the task's own lock by the download session once the data
 * is delivered, and getType reports 2.
 */
package com.renvemex.network.file.client;

import com.dalveren.app.manager.file.FileDownloader;

public final class DownloadTask implements FileTaskBase {

  public String requestId;
  public String token;
  public boolean finished;
  public FileTaskListener callback;

  public String name;
  public int fileSize;

  public DownloadTask(String name, int fileSize, String requestId, String token,
      FileDownloader.DownloadCallback callback) {
    this.finished = false;
    this.requestId = requestId;
    this.token = token;
    this.callback = callback;
    this.name = name;
    this.fileSize = fileSize;
  }

  @Override
  public int getType() {
    return 2;
  }

  /**
   * The cast requires callback to be a FileDownloader.DownloadCallback, which is the only type the
   * constructor accepts.
   */
  public void onFailure(int errorCode) {
    ((FileDownloader.DownloadCallback) this.callback).onDownloadFailed(errorCode);
  }

  @Override
  public boolean equals(Object obj) {
    boolean sameType = obj instanceof DownloadTask;
    boolean result = false;
    if (sameType) {
      DownloadTask other = (DownloadTask) obj;
      // Equality compares name, fileSize, callback and requestId, and ignores token and finished;
      // a null other.name, this.callback or this.requestId throws NullPointerException.
      if (other.name.equals(this.name) && other.fileSize == this.fileSize &&
          this.callback.equals(other.callback)
          && this.requestId.equals(other.requestId)) {
        result = true;
      }
    }
    return result;
  }
}
