/*
 * Passes code values from the payment client library's decode call on to the app. A waiting
 * one-shot AlipayCallback gets the value if one is set; otherwise it goes to the emitter as a JSON
 * message. The library's decode callback is kept so that other code can fetch it later through
 * getDecodeCallback. setMPMFlowCallback must be called before decode for the value to reach that
 * callback.
 */
package com.ixbevo.sppalipay.service

import com.google.gson.JsonObject
import com.iap.android.mppclient.basic.callback.Callback
import com.iap.android.mppclient.basic.model.DecodeServiceParams
import com.iap.android.mppclient.basic.model.DecodeServiceResult
import com.iap.android.mppclient.mpm.service.MPMService
import com.ixbevo.sppalipay.SppAlipaySdk
import com.ixbevo.sppalipay.proto.AlipayCallback
import com.ixbevo.sppalipay.proto.MessageListener

class SppMPMService : MPMService {
    /**
     * One-shot: decode clears it after delivering a single code value.
     */
    private var mpmFlowCallback: AlipayCallback? = null

    fun getMPMFlowCallback(): AlipayCallback? {
        SppAlipaySdk.logger?.info(TAG, "get mPMFlowCallback, value:$mpmFlowCallback")
        return mpmFlowCallback
    }

    fun setMPMFlowCallback(callback: AlipayCallback?) {
        SppAlipaySdk.logger?.info(TAG, "set mPMFlowCallback, value:$callback")
        mpmFlowCallback = callback
    }

    /**
     * Gets the decode message only when mpmFlowCallback is null; if this is null as well, the code
     * value goes nowhere.
     */
    var emitter: MessageListener? = null

    private var decodeCallback: Callback<DecodeServiceResult>? = null

    fun getDecodeCallback(): Callback<DecodeServiceResult>? {
        SppAlipaySdk.logger?.info(TAG, "get decodeCallback, value:$decodeCallback")
        return decodeCallback
    }

    override fun decode(params: DecodeServiceParams?, callback: Callback<DecodeServiceResult>?) {
        SppAlipaySdk.logger?.info(TAG,
            "decode, codeValue:${params?.codeValue}, callback:$callback"
        )
        SppAlipaySdk.logger?.info(TAG, "set decodeCallback, value:$callback")

        // Stored before either branch runs, so getDecodeCallback returns it whichever path
        // delivers the value; each decode call replaces the previous one.
        decodeCallback = callback
        if (getMPMFlowCallback() != null) {
            getMPMFlowCallback()?.onSuccess(params?.codeValue)
            SppAlipaySdk.logger?.info(TAG, "decode, already callback RN, set mPMFlowCallback null")
            setMPMFlowCallback(null)
        } else {
            SppAlipaySdk.logger?.info(TAG, "get emitCallback, value:$emitter")
            emitter?.onMessage(JsonObject().apply {
                addProperty("type", "spp_alipay_decode_codevalue")
                add("data", JsonObject().apply {
                    // A null params or codeValue is sent as an empty string, giving
                    // {"type":"spp_alipay_decode_codevalue","data":{"codeValue":""}}.
                    addProperty("codeValue", params?.codeValue ?: "")
                })
            }.toString())
        }
    }

    companion object {
        private const val TAG = "SppMPMService"
    }
}
