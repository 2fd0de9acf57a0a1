/*
 * Replies to an open on its bridge: a success carries the new id and file path in a
 * FileOpenResponse, and a failure keeps the provider's code and message.
 */
package com.dalveren.addon.file.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.file.proto.FileOpenResponse
import com.dalveren.addon.file.proto.OpenResultCallback

class OpenFileCallback(val bridge: OpenFileBridge) : OpenResultCallback() {

  override fun onSuccess(id: String, pathToFile: String) {
    bridge.sendResponse(ApiResult.successWithData(FileOpenResponse(id, pathToFile)))
  }

  override fun onFailure(errorCode: Int, errorMessage: String) {
    bridge.sendResponse(ApiResult.failureWithCode(errorCode, errorMessage))
  }

}
