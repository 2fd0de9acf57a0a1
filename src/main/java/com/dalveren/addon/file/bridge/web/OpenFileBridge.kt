/*
 * Lets web content open a file through the module named "openFile". The parsed FileOpenRequest is
 * checked, and then its name and access mode go to provider.truncateFile. OpenFileCallback sends
 * the result back through this bridge.
 */
package com.dalveren.addon.file.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.file.FileBridge
import com.dalveren.addon.file.proto.FileOpenRequest
import com.dalveren.addon.file.proto.FileOpenResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

@Suppress("UNCHECKED_CAST")
class OpenFileBridge(
  context: Context,
  private val provider: FileBridge
) : BridgeModule<FileOpenRequest, ApiResult<FileOpenResponse>> (
  context, FileOpenRequest::class.java, ApiResult::class.java as Class<ApiResult<FileOpenResponse>>
) {

  override fun getModuleName(): String = "openFile"

  override fun onBridgeCalled(data: FileOpenRequest?) {
    // Both fileName and accessMode are required. Otherwise a failure is answered.
    if (data?.fileName == null || data.accessMode == null) return sendResponse(ApiResult.failureWithMessage("fileName and accessMode are required"))
    // The callback keeps this bridge so it can call sendResponse once the provider reports.
    provider.truncateFile(data.fileName, data.accessMode, OpenFileCallback(this))
  }
}
