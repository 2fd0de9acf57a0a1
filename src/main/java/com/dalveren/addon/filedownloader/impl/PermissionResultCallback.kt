/*
 * Finishes a storage permission request after the popup shown by FileDownloaderImpl. A granted
 * result queues the download through the companion's enqueueDownload, and any other outcome
 * reports code 2, No Storage Permission, to the listener.
 */
package com.dalveren.addon.filedownloader.impl

import android.app.Activity
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.filedownloader.FileDownloaderBridge.FileDownloadCallback
import com.dalveren.addon.filedownloader.proto.FileDownloadRequest
import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.addon.permissions.proto.PopupTapAction
import com.dalveren.addon.permissions.proto.PermissionResultMapper

class PermissionResultCallback(private val downloader: FileDownloaderImpl, private val activity: Activity,
                               private val request: FileDownloadRequest, private val listener: FileDownloadCallback) : PermissionHandler.PermissionCallback {
  override fun onResult(response: java.util.ArrayList<*>?, popupAction: PopupTapAction) {
    // Granted means the first element is Boolean true. An empty list defaults to false.
    if (response != null && (response.getOrElse(0) { false } as Boolean)) {
      FileDownloaderImpl.enqueueDownload(activity, request, listener)
    } else {
      val result: ApiResult<JsonModel> = ApiResult.failureWithCode(2, "No Storage Permission")
      listener.onComplete(result)

    }
  }

  /**
   * Unlike the first permission request, an error here is reported as a denial with code 2 rather
   * than code 1.
   */
  override fun onError(response: PermissionResultMapper) {
    val result: ApiResult<JsonModel> = ApiResult.failureWithCode(2, "No Storage Permission")
    listener.onComplete(result)
  }
}
