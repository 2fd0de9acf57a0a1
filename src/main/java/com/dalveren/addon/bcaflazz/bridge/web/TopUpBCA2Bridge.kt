/*
 * Web bridge module topUpBCA2 packs the page's host parameters into a BcaCall.HostRequest for the
 * handler. It resolves the page promise once the request's callback delivers a response.
 */
package com.dalveren.addon.bcaflazz.bridge.web

import android.app.Activity
import com.dalveren.addon.bcaflazz.BcaFlazzHandler
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.android.nfc.bcaflazz.NfcApduSender
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class TopUpBCA2Bridge(
    context: Activity,
    provider: NfcApduSender,
) : BridgeModule<BcaCall.HostRequest.HostParams, BcaFlazzResponse<out BcaCall.BcaResponse>>(
    context,
    BcaCall.HostRequest.HostParams::class.java,
    BcaFlazzResponse::class.java as Class<BcaFlazzResponse<out BcaCall.BcaResponse>>,
) {
    /**
     * The NFC sender, viewed as the handler, receives every HostRequest this module builds.
     */
    val service: BcaFlazzHandler = provider

    override fun getModuleName(): String = MODULE_NAME

    /**
     * With no payload, the handler is skipped and the promise is resolved with an error response.
     * Otherwise the result arrives later through the callback.
     */
    override fun onBridgeCalled(payload: BcaCall.HostRequest.HostParams?) {
        payload?.let {
            service.process(BcaCall.HostRequest(it) { response -> webPromise?.resolve(response) })
        } ?: webPromise?.resolve(BcaFlazzResponse.create("Request parameter is required"))
    }

    companion object {
        const val MODULE_NAME = "topUpBCA2"
    }
}
