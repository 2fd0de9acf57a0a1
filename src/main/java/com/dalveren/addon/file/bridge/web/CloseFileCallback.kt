/*
 * Turns the provider's outcome for a close into the bridge's reply: a success message wrapped in
 * FileResponse, or a failure carrying the provider's error code and message.
 */
package com.dalveren.addon.file.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.file.proto.FileResponse
import com.dalveren.addon.file.proto.ResultCallback

class CloseFileCallback(val bridge: CloseFileBridge) : ResultCallback() {

  override fun onSuccess(successMessage: String) {
    bridge.sendResponse(ApiResult.successWithData(FileResponse(successMessage)))
  }

  override fun onFailure(errorCode: Int, errorMessage: String) {
    bridge.sendResponse(ApiResult.failureWithCode(errorCode, errorMessage))
  }

}
