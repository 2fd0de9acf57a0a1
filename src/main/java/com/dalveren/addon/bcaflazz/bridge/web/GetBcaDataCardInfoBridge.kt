/*
 * Web bridge module getBCADataCardInfo. The page's TokenStatusParams and a callback form a
 * TokenStatusRequest for the BCA Flazz handler, whose reply is forwarded unchanged once it calls
 * back. A null request is refused before reaching the handler, with an error response built by
 * BcaFlazzResponse.create.
 */
package com.dalveren.addon.bcaflazz.bridge.web

import android.app.Activity
import com.dalveren.addon.bcaflazz.BcaFlazzHandler
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.common.ApiResult
import com.dalveren.android.nfc.bcaflazz.NfcApduSender
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class GetBcaDataCardInfoBridge(
    context: Activity,
    provider: NfcApduSender
) : BridgeModule<BcaCall.TokenStatusRequest.TokenStatusParams, BcaFlazzResponse<out BcaCall.BcaResponse>>(
  context,
  BcaCall.TokenStatusRequest.TokenStatusParams::class.java,
  (ApiResult::class.java as Class<BcaFlazzResponse<out BcaCall.BcaResponse>>)
) {

  private val provider: BcaFlazzHandler = provider

  override fun getModuleName(): String = "getBCADataCardInfo"

  override fun onBridgeCalled(request: BcaCall.TokenStatusRequest.TokenStatusParams?) {
    if (request != null) {
      // The handler's response is sent as is once it calls back.
      provider.process(BcaCall.TokenStatusRequest(request, BcaCall.ResponseCallback2 { response ->
          sendResponse(response)
      }))
    } else {
      // Resolved on webPromise directly. With no webPromise, ?. skips it and the page hears
      // nothing.
      webPromise?.resolve(BcaFlazzResponse.create("Request parameter is required"))
    }
  }
}
