/*
 * Web bridge module setBCAConfig turns the page's config parameters into a BcaCall.ConfigRequest
 * and hands it to the handler. It then resolves the page promise with whatever response the
 * request's callback receives.
 */
package com.dalveren.addon.bcaflazz.bridge.web

import android.app.Activity
import com.dalveren.addon.bcaflazz.BcaFlazzHandler
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.common.ApiResult
import com.dalveren.android.nfc.bcaflazz.NfcApduSender
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class SetBCAConfigBridge(
    context: Activity,
    provider: NfcApduSender,
) : BridgeModule<BcaCall.ConfigRequest.ConfigParams, BcaFlazzResponse<out BcaCall.BcaResponse>>(
    context,
    BcaCall.ConfigRequest.ConfigParams::class.java,
    ApiResult::class.java as Class<BcaFlazzResponse<out BcaCall.BcaResponse>>,
) {
    /**
     * This is the same object as the constructor's NFC sender, typed as the handler so that
     * process can be called on it.
     */
    val service: BcaFlazzHandler = provider

    override fun getModuleName(): String = MODULE_NAME

    /**
     * When the page sends no parameters, the handler is not called and the promise gets an error
     * response. With no promise set, either outcome is lost.
     */
    override fun onBridgeCalled(payload: BcaCall.ConfigRequest.ConfigParams?) {
        payload?.let {
            service.process(BcaCall.ConfigRequest(it) { response -> webPromise?.resolve(response) })
        } ?: webPromise?.resolve(BcaFlazzResponse.create("Request parameter is required"))
    }

    companion object {
        const val MODULE_NAME = "setBCAConfig"
    }
}
