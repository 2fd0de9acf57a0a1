/*
 * Reports the result of a raw NFC command. Successes and plain errors both resolve the promise
 * with a NfcCommandSendingResponse holding the tag id and command, and coded errors get
 * NfcCallback's default handling.
 */
package com.dalveren.android.nfc

import com.dalveren.nfc.NfcCallback
import com.dalveren.navigator.JsonModel
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse

class NfcCommandCallback(private val callback: PromiseCallback<DataResponse<JsonModel>>) : NfcCallback {
  override fun onError(tagId: String, command: String, e: Exception) {
    // The error code is always 1 and the data empty, and the message falls back to an empty
    // string.
    callback.resolve(DataResponse.error(1, NfcCommandSendingResponse(tagId, command, ""), e.message ?: ""))
  }

  override fun onSuccess(tagId: String, command: String, data: String) {
    callback.resolve(DataResponse.success(NfcCommandSendingResponse(tagId, command, data)))
  }

  override fun onErrorCode(tagId: String, command: String, errorCode: Int, e: Exception) {
    // Uses the interface's default handling
    super.onErrorCode(tagId, command, errorCode, e)
  }
}
