/*
 * Sends the write outcome back on its bridge: a success message wrapped in FileResponse, or a
 * failure carrying the provider's error code and message.
 */
package com.dalveren.addon.file.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.file.proto.FileResponse
import com.dalveren.addon.file.proto.ResultCallback

class WriteFileCallback(val bridge: WriteFileBridge) : ResultCallback() {

  override fun onSuccess(successMessage: String) {
    bridge.sendResponse(ApiResult.successWithData(FileResponse(successMessage)))
  }

  override fun onFailure(errorCode: Int, errorMessage: String) {
    bridge.sendResponse(ApiResult.failureWithCode(errorCode, errorMessage))
  }

}
