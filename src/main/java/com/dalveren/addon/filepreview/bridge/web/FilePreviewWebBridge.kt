/*
 * Serves the web bridge call named previewFile. The base BridgeModule delivers parsed
 * FilePreviewParams to onBridgeCalled, which answers once through sendResponse: with a failure
 * when the params or URL are missing, or otherwise by opening the preview and reporting success.
 */
package com.dalveren.addon.filepreview.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.filepreview.FilePreviewBridge
import com.dalveren.addon.filepreview.proto.FilePreviewParams
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class FilePreviewWebBridge(context: Context, val provider: FilePreviewBridge) : BridgeModule<FilePreviewParams, ApiResult<JsonModel>>(context, FilePreviewParams::class.java, ApiResult::class.java as Class<ApiResult<JsonModel>>) {
  override fun onBridgeCalled(params: FilePreviewParams?) {
    if (params == null || params.url == null) {
      sendResponse(ApiResult.failureWithMessage("Request object or URL is null"))
    }
    else {
      // Unlike the React Native modules, this forwards the request headers sent by the web page.
      provider.showPreview(params.url, params.fileName, params.headers)
      sendResponse(ApiResult.success())
    }
  }

  override fun getModuleName(): String {
    return "previewFile"
  }
}
