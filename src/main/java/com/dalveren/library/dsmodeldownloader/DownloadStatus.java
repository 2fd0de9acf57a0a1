/*
 * Maps each download outcome to an integer code. Codes 2xx are successes and 3xx are failures, and
 * the tens digit marks the stage, such as 5 for clean and 6 for retrieve.
 */
package com.dalveren.library.dsmodeldownloader;

public enum DownloadStatus {
  success(200),
  checkSuccessDownloadNeeded(201),
  downloadAlreadyInProgress(202),
  cleanSuccess(250),
  cleanSuccessFileEmpty(251),
  retrieveSuccessDownloadComplete(260),
  retrieveSuccessDownloadPending(261),

  failure(300),
  initFailure(301),
  downloadFailure(310),
  checksumFailure(311),
  loadFailure(320),
  configJSONFailure(330),
  configJSONParseFailure(332),
  kycCacheCreateFailure(340),
  cleanFailure(350),
  /**
   * Although its name contains "Success", its code is 360, which places it in the failure range.
   */
  retrieveSuccessDownloadFailure(360);

  private final int status;

  DownloadStatus(int status) {
    this.status = status;
  }

  public final int getStatus() {
    return this.status;
  }
}
