/*
 * Lets web content close a file through the module named "closeFile". BridgeModule hands the
 * parsed FileCloseRequest to onBridgeCalled, which passes the fileId to provider.openFile with a
 * CloseFileCallback that replies through this bridge.
 */
package com.dalveren.addon.file.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.file.FileBridge
import com.dalveren.addon.file.proto.FileCloseRequest
import com.dalveren.addon.file.proto.FileResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * The cast gives the raw ApiResult class the generic response type BridgeModule expects, and the
 * suppression covers that unchecked cast.
 */
@Suppress("UNCHECKED_CAST")
class CloseFileBridge(
  context: Context,
  private val provider: FileBridge
) : BridgeModule<FileCloseRequest, ApiResult<FileResponse>> (
  context, FileCloseRequest::class.java, ApiResult::class.java as Class<ApiResult<FileResponse>>
) {

  override fun getModuleName(): String = "closeFile"

  override fun onBridgeCalled(data: FileCloseRequest?) {
    if (data?.fileId == null) return
    provider.openFile(data.fileId, CloseFileCallback(this))
  }

}
