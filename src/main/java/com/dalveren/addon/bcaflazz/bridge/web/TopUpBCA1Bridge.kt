/*
 * Web bridge module topUpBCA1 wraps the page's payment parameters in a BcaCall.PaymentRequest and
 * forwards it to the handler. The page promise is resolved from the request's callback.
 */
package com.dalveren.addon.bcaflazz.bridge.web

import android.app.Activity
import com.dalveren.addon.bcaflazz.BcaFlazzHandler
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.android.nfc.bcaflazz.NfcApduSender
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class TopUpBCA1Bridge(
    context: Activity,
    provider: NfcApduSender,
) : BridgeModule<BcaCall.PaymentRequest.PaymentParams, BcaFlazzResponse<out BcaCall.BcaResponse>>(
    context,
    BcaCall.PaymentRequest.PaymentParams::class.java,
    BcaFlazzResponse::class.java as Class<BcaFlazzResponse<out BcaCall.BcaResponse>>,
) {
    /**
     * The handler view of the NFC sender receives every request made through this module.
     */
    val service: BcaFlazzHandler = provider

    override fun getModuleName(): String = MODULE_NAME

    /**
     * A missing payload is answered with an error response without touching the handler. Otherwise
     * the promise is resolved only when the handler invokes the callback.
     */
    override fun onBridgeCalled(payload: BcaCall.PaymentRequest.PaymentParams?) {
        payload?.let {
            service.process(BcaCall.PaymentRequest(it) { response -> webPromise?.resolve(response) })
        } ?: webPromise?.resolve(BcaFlazzResponse.create("Request parameter is required"))
    }

    companion object {
        const val MODULE_NAME = "topUpBCA1"
    }
}
