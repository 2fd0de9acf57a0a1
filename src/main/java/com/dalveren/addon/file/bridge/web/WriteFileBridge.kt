/*
 * Lets web content write to a file through the module named "writeToFile". A FileWriteRequest with
 * both fileId and data is passed to provider.writeFile. WriteFileCallback sends the status back
 * through this bridge.
 */
package com.dalveren.addon.file.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.file.FileBridge
import com.dalveren.addon.file.proto.FileResponse
import com.dalveren.addon.file.proto.FileWriteRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

@Suppress("UNCHECKED_CAST")
class WriteFileBridge(
  context: Context,
  private val provider: FileBridge
) : BridgeModule<FileWriteRequest, ApiResult<FileResponse>> (
  context, FileWriteRequest::class.java, ApiResult::class.java as Class<ApiResult<FileResponse>>
) {

  override fun getModuleName(): String = "writeToFile"

  override fun onBridgeCalled(data: FileWriteRequest?) {
    if (data?.fileId == null || data.data == null) return
    // The data string is handed on unchanged, and only the provider's message returns on success.
    provider.writeFile(data.fileId, data.data, WriteFileCallback(this))
  }

}
