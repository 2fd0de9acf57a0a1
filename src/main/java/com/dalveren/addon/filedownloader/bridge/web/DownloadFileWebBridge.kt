/*
 * Serves the web bridge call named downloadFile. It checks that the request carries a URL, then
 * hands the request to the provider with the permission popup enabled. A WebDownloadResponder is
 * attached so that the later ApiResult goes back through this module's sendResponse.
 */
package com.dalveren.addon.filedownloader.bridge.web

import android.app.Activity
import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.filedownloader.FileDownloaderBridge
import com.dalveren.addon.filedownloader.proto.FileDownloadRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class DownloadFileWebBridge(
  context: Context,
  private val provider: FileDownloaderBridge
) : BridgeModule<FileDownloadRequest, ApiResult<JsonModel>>(context, FileDownloadRequest::class.java,
  ApiResult::class.java as Class<ApiResult<JsonModel>>) {

  override fun onBridgeCalled(req: FileDownloadRequest?) {
    // A null request counts as a missing URL and gets code 3, the same code enqueueDownload uses
    // for invalid arguments.
    if (req?.url == null) {
      sendResponse(ApiResult.failureWithCode(3, "Url is required"))
    } else {
      // No response is sent when the context is not an Activity.
      val activity = context as? Activity
      if (activity != null) {
        provider.downloadWithCallback(activity, req, true, WebDownloadResponder(this))
      }
    }
  }

  override fun getModuleName() = "downloadFile"
}
