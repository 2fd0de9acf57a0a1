/*
 * Sends the read outcome back on its bridge: the string read becomes a FileReadResponse, and a
 * failure keeps the provider's error code and message.
 */
package com.dalveren.addon.file.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.file.proto.FileReadResponse
import com.dalveren.addon.file.proto.ResultCallback

class ReadFileCallback(val bridge: ReadFileBridge) : ResultCallback() {

  override fun onSuccess(stringRead: String) {
    bridge.sendResponse(ApiResult.successWithData(FileReadResponse(stringRead)))
  }

  override fun onFailure(errorCode: Int, errorMessage: String) {
    bridge.sendResponse(ApiResult.failureWithCode(errorCode, errorMessage))
  }

}
