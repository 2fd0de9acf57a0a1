/*
 * Web bridge module getBCAVersionDll. Each call passes a VersionCall to the BCA Flazz handler and,
 * once the handler calls back, sends its VersionResponse to the page unchanged.
 */
package com.dalveren.addon.bcaflazz.bridge.web

import android.app.Activity
import com.dalveren.addon.bcaflazz.BcaFlazzHandler
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.android.nfc.bcaflazz.NfcApduSender
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class GetBcaVersionDllBridge(
    context: Activity,
    provider: NfcApduSender
) : BridgeModule<BcaCall.EmptyMessage, BcaFlazzResponse<out BcaCall.VersionCall.VersionResponse>>(
  context,
  BcaCall.EmptyMessage::class.java,
  (BcaFlazzResponse::class.java as Class<BcaFlazzResponse<out BcaCall.VersionCall.VersionResponse>>)
) {

  private val provider: BcaFlazzHandler = provider

  override fun getModuleName(): String = "getBCAVersionDll"

  override fun onBridgeCalled(request: BcaCall.EmptyMessage?) {
    // The request is not read. The reply depends only on the handler's callback, so if the
    // callback never fires, no response is sent.
    provider.process(BcaCall.VersionCall(BcaCall.ResponseCallback2 { response ->
        sendResponse(response)
    }))
  }
}
