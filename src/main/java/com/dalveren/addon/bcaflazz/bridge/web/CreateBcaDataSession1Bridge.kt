/*
 * Web bridge module createBCADataSession1. It wraps the page's AccessTokenParams and a callback
 * into an AccessTokenRequest for the BCA Flazz handler, which answers through that callback. A
 * null request never reaches the handler and is answered at once with an error response.
 */
package com.dalveren.addon.bcaflazz.bridge.web

import android.app.Activity
import com.dalveren.addon.bcaflazz.BcaFlazzHandler
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.android.nfc.bcaflazz.NfcApduSender
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class CreateBcaDataSession1Bridge(
    context: Activity,
    provider: NfcApduSender
) : BridgeModule<BcaCall.AccessTokenRequest.AccessTokenParams, BcaFlazzResponse<out BcaCall.BcaResponse>>(
  context,
  BcaCall.AccessTokenRequest.AccessTokenParams::class.java,
  (BcaFlazzResponse::class.java as Class<BcaFlazzResponse<out BcaCall.BcaResponse>>)
) {

  private val provider: BcaFlazzHandler = provider

  override fun getModuleName(): String = "createBCADataSession1"

  override fun onBridgeCalled(request: BcaCall.AccessTokenRequest.AccessTokenParams?) {
    if (request != null) {
      // The handler's response is sent as is once it calls back.
      provider.process(BcaCall.AccessTokenRequest(request, BcaCall.ResponseCallback2 { response ->
          sendResponse(response)
      }))
    } else {
      // Resolves webPromise directly. If webPromise is null, ?. skips the call and no reply is
      // sent.
      webPromise?.resolve(BcaFlazzResponse.create("Request parameter is required"))
    }
  }
}
