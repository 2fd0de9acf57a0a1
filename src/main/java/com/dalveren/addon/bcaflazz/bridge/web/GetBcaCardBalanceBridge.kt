/*
 * Web bridge module getBCACardBalance. Each call passes a BalanceCall to the BCA Flazz handler and
 * forwards its BalanceResponse reply to the page through sendResponse.
 */
package com.dalveren.addon.bcaflazz.bridge.web

import android.app.Activity
import com.dalveren.addon.bcaflazz.BcaFlazzHandler
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.android.nfc.bcaflazz.NfcApduSender
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class GetBcaCardBalanceBridge(
    context: Activity,
    provider: NfcApduSender
) : BridgeModule<BcaCall.EmptyMessage, BcaFlazzResponse<out BcaCall.BalanceCall.BalanceResponse>>(
  context,
  BcaCall.EmptyMessage::class.java,
  (BcaFlazzResponse::class.java as Class<BcaFlazzResponse<out BcaCall.BalanceCall.BalanceResponse>>)
) {

  /**
   * The NfcApduSender given to the constructor is held as a BcaFlazzHandler, the type whose
   * process method takes the BalanceCall.
   */
  private val provider: BcaFlazzHandler = provider

    /**
     * The request content is unused. The balance reply waits until the handler invokes the
     * callback, and is sent as is.
     */
    override fun onBridgeCalled(request: BcaCall.EmptyMessage?) {
    provider.process(BcaCall.BalanceCall(BcaCall.ResponseCallback2 { response ->
        sendResponse(response)
    }))
  }

  /**
   * Web pages call this module by this name.
   */
  override fun getModuleName(): String = "getBCACardBalance"
}
