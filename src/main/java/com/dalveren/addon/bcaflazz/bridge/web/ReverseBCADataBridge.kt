/*
 * Exposes a web bridge module named reverseBCAData that wraps the page's transaction parameters in
 * a BcaCall.TransactionCall and passes it to the handler. The call's callback resolves the page
 * promise with the handler's response.
 */
package com.dalveren.addon.bcaflazz.bridge.web

import android.app.Activity
import com.dalveren.addon.bcaflazz.BcaFlazzHandler
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.common.ApiResult
import com.dalveren.android.nfc.bcaflazz.NfcApduSender
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class ReverseBCADataBridge(
    context: Activity,
    provider: NfcApduSender,
) : BridgeModule<BcaCall.TransactionCall.TransactionParams, BcaFlazzResponse<out BcaCall.BcaResponse>>(
    context,
    BcaCall.TransactionCall.TransactionParams::class.java,
    ApiResult::class.java as Class<BcaFlazzResponse<out BcaCall.BcaResponse>>,
) {
    /**
     * The NFC sender passed in is also the BCA handler, so every page call goes through that one
     * object.
     */
    val service: BcaFlazzHandler = provider

    override fun getModuleName(): String = MODULE_NAME

    /**
     * A null payload never reaches the handler. The promise is resolved at once with an error
     * response instead, and if no promise is set the result is dropped.
     */
    override fun onBridgeCalled(payload: BcaCall.TransactionCall.TransactionParams?) {
        payload?.let {
            service.process(BcaCall.TransactionCall(it) { response -> webPromise?.resolve(response) })
        } ?: webPromise?.resolve(BcaFlazzResponse.create("Request parameter is required"))
    }

    companion object {
        const val MODULE_NAME = "reverseBCAData"
    }
}
