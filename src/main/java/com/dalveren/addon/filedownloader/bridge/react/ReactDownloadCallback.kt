/*
 * Adapts a FileDownloadCallback to a promise by passing every completed ApiResult, success or
 * failure alike, unchanged to resolve. This adapter never calls reject.
 */
package com.dalveren.addon.filedownloader.bridge.react

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.filedownloader.FileDownloaderBridge.FileDownloadCallback
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

class ReactDownloadCallback(private val callback: PromiseCallback<ApiResult<JsonModel>>) : FileDownloadCallback {
    override fun onComplete(result: ApiResult<JsonModel>) = callback.resolve(result)
}
