/*
 * Adapts a download callback to a promise: each result passed to onComplete is handed unchanged to
 * the wrapped resolver.
 */
package com.dalveren.addon.filedownloader.bridge.react

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.filedownloader.FileDownloaderBridge.FileDownloadCallback
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class PromiseResultCallback(private val promise: PromiseResolver2<ApiResult<JsonModel>>) : FileDownloadCallback {

    override fun onComplete(result: ApiResult<JsonModel>) {
        promise.resolve(result)
    }
}
