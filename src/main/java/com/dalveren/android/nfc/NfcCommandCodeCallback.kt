/*
 * Handles success and plain errors like NfcCommandCallback, but coded errors also resolve the
 * promise here and keep the code the reader reported.
 */
package com.dalveren.android.nfc

import com.dalveren.nfc.NfcCallback
import com.dalveren.navigator.JsonModel
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse

class NfcCommandCodeCallback(private val callback: PromiseCallback<DataResponse<JsonModel>>) : NfcCallback {
  /**
   * Uncoded failures are reported with code 1 and empty data.
   */
  override fun onError(tagId: String, command: String, e: Exception) {
    callback.resolve(
      DataResponse.error(
        1,
        NfcCommandSendingResponse(tagId, command, ""),
        e.message ?: ""
      )
    )
  }

  override fun onSuccess(tagId: String, command: String, data: String) {
    callback.resolve(DataResponse.success(NfcCommandSendingResponse(tagId, command, data)))
  }

  override fun onErrorCode(tagId: String, command: String, errorCode: Int, e: Exception) {
    // For example, errorCode 5 resolves an error with code 5, the tag id and command, empty data
    // and the exception message, or an empty string if it has none.
    callback.resolve(DataResponse.error(
      errorCode, NfcCommandSendingResponse(tagId, command, ""), e.message ?: ""))
  }
}
