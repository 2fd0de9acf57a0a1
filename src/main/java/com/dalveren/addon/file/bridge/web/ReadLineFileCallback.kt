/*
 * Sends the line-read outcome back on its bridge: the line becomes a FileReadResponse, and a
 * failure keeps the provider's code and message.
 */
package com.dalveren.addon.file.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.file.proto.FileReadResponse
import com.dalveren.addon.file.proto.ResultCallback

class ReadLineFileCallback(val bridge: ReadLineFileBridge) : ResultCallback() {

  override fun onSuccess(lineRead: String) {
    bridge.sendResponse(ApiResult.successWithData(FileReadResponse(lineRead)))
  }

  override fun onFailure(errorCode: Int, errorMessage: String) {
    bridge.sendResponse(ApiResult.failureWithCode(errorCode, errorMessage))
  }

}
