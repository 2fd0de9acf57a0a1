/*
 * Web bridge module checkBCAMutation. Each call hands a DefaultCall to the BCA Flazz handler, and
 * the handler's ResponseCallback2 reply goes unchanged to sendResponse, so the handler decides
 * when the page is answered.
 */
package com.dalveren.addon.bcaflazz.bridge.web

import android.app.Activity
import com.dalveren.addon.bcaflazz.BcaFlazzHandler
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.android.nfc.bcaflazz.NfcApduSender
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class CheckBcaMutationBridge(
    context: Activity,
    provider: NfcApduSender
) : BridgeModule<BcaCall.EmptyMessage, BcaFlazzResponse<out BcaCall.BcaResponse>>(
  context,
  BcaCall.EmptyMessage::class.java,
  (BcaFlazzResponse::class.java as Class<BcaFlazzResponse<out BcaCall.BcaResponse>>)
) {

  /**
   * The NfcApduSender argument is kept as a BcaFlazzHandler, whose process method receives the
   * call.
   */
  private val provider: BcaFlazzHandler = provider

  override fun getModuleName(): String = "checkBCAMutation"

  /**
   * The empty request is ignored. A response is sent only when the handler invokes the
   * callback.
   */
  override fun onBridgeCalled(request: BcaCall.EmptyMessage?) {
    provider.process(BcaCall.DefaultCall(BcaCall.ResponseCallback2 { response ->
        sendResponse(response)
    }))
  }
}
