/*
 * Relays a finished download's ApiResult, whether success or failure, straight back through the
 * owning DownloadFileWebBridge's sendResponse.
 */
package com.dalveren.addon.filedownloader.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.filedownloader.FileDownloaderBridge.FileDownloadCallback

class WebDownloadResponder(private val webModule: DownloadFileWebBridge) : FileDownloadCallback {
    override fun onComplete(result: ApiResult<JsonModel>) = webModule.sendResponse(result)
}
