/*
 * Lets web content read a line from a file through the module named "readLineFromFile". Only
 * fileId is needed. It goes to provider.readFile, and ReadLineFileCallback replies through this
 * bridge with a FileReadResponse.
 */
package com.dalveren.addon.file.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.file.FileBridge
import com.dalveren.addon.file.proto.FileReadLineRequest
import com.dalveren.addon.file.proto.FileReadResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

@Suppress("UNCHECKED_CAST")
class ReadLineFileBridge(
  context: Context,
  private val provider: FileBridge
) : BridgeModule<FileReadLineRequest, ApiResult<FileReadResponse>> (
  context, FileReadLineRequest::class.java, ApiResult::class.java as Class<ApiResult<FileReadResponse>>
) {

  override fun getModuleName(): String = "readLineFromFile"

  override fun onBridgeCalled(data: FileReadLineRequest?) {
    if (data?.fileId == null) return
    // The callback holds this bridge, so the line comes back through the same module that received
    // the request.
    provider.readFile(data.fileId, ReadLineFileCallback(this))
  }

}
