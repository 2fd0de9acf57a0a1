/*
 * Turns each Brizzi success or error into a DataResponse and resolves the promise with it.
 */
package com.dalveren.android.nfc

import com.dalveren.nfc.brizzi.BrizziCardListener
import com.dalveren.nfc.brizzi.BrizziCardResponse
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse

// Brizzi read results are reported back to JS.
class BrizziCardCallback(private val callback: PromiseCallback<DataResponse<BrizziCardResponse>>) : BrizziCardListener {
  override fun onSuccess(response: BrizziCardResponse?) {
    callback.resolve(DataResponse.success(response))
  }

  override fun onError(code: Int?, message: String?) {
    // Missing values get defaults: a null code becomes 1 and a null message becomes an empty
    // string.
    callback.resolve(DataResponse.error(code ?: 1, message ?: ""))
  }

}
