/*
 * Lets web content read from a file through the module named "readFromFile". A checked
 * FileReadRequest passes its fileId and length to provider.seekFile. ReadFileCallback returns the
 * read string through this bridge.
 */
package com.dalveren.addon.file.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.file.FileBridge
import com.dalveren.addon.file.proto.FileReadRequest
import com.dalveren.addon.file.proto.FileReadResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

@Suppress("UNCHECKED_CAST")
class ReadFileBridge(
  context: Context,
  private val provider: FileBridge
) : BridgeModule<FileReadRequest, ApiResult<FileReadResponse>> (
  context, FileReadRequest::class.java, ApiResult::class.java as Class<ApiResult<FileReadResponse>>
) {

  override fun getModuleName(): String = "readFromFile"

  override fun onBridgeCalled(data: FileReadRequest?) {
    // fileId and length are both required. If either is missing, a failure is answered.
    if (data?.fileId == null || data.length == null) return sendResponse(ApiResult.failureWithMessage("fileId and length are required"))
    // The length is passed on as parsed, and the provider decides how much is actually read.
    provider.seekFile(data.fileId, data.length, ReadFileCallback(this))
  }

}
