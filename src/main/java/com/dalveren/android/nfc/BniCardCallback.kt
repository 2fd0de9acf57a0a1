/*
 * Adapts BNI card results into a DataResponse for the promise callback. A response resolves it as
 * a success, and an error code with its message resolves it as an error.
 */
package com.dalveren.android.nfc

import com.dalveren.android.nfc.bni.module.BniCallback
import com.dalveren.android.nfc.bni.protocol.BniResponse
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse

class BniCardCallback(private val callback: PromiseCallback<DataResponse<BniResponse>>) : BniCallback {
  override fun onResponse(response: BniResponse) {
    callback.resolve(DataResponse.success(response))
  }

  override fun onError(errorCode: Int, errorMessage: String) {
    callback.resolve(DataResponse.error(errorCode, errorMessage))
  }
}
