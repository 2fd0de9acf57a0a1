/*
 * Web bridge module isBCACardEligible. Each call hands a NoopCall to the BCA Flazz handler and
 * forwards the reply to the page once the callback fires. The empty request body is never read.
 */
package com.dalveren.addon.bcaflazz.bridge.web

import android.app.Activity
import com.dalveren.addon.bcaflazz.BcaFlazzHandler
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.android.nfc.bcaflazz.NfcApduSender
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class IsBcaCardEligibleBridge(
    context: Activity,
    provider: NfcApduSender
) : BridgeModule<BcaCall.EmptyMessage, BcaFlazzResponse<out BcaCall.BcaResponse>>(
  context,
  BcaCall.EmptyMessage::class.java,
  (BcaFlazzResponse::class.java as Class<BcaFlazzResponse<out BcaCall.BcaResponse>>)
) {

  /**
   * The constructor's NfcApduSender, used here through its BcaFlazzHandler type.
   */
  private val provider: BcaFlazzHandler = provider

  /**
   * Pages call the module by this name.
   */
  override fun getModuleName(): String = "isBCACardEligible"

  override fun onBridgeCalled(request: BcaCall.EmptyMessage?) {
    // Eligibility comes from a NoopCall. Its response is sent as is when the handler
    // calls back.
    provider.process(BcaCall.NoopCall(BcaCall.ResponseCallback2 { response ->
        sendResponse(response)
    }))
  }
}
