package com.ixbevo.network.gateway.manager.bodyencrypt

import com.google.gson.annotations.SerializedName
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.network.gateway.util.GatewayLogger

/**
 * The AES key exchange of body encryption: posts /base/v1/exchange_sk (the body encryption
 * interceptor carries the key set's RSA-encrypted AES key) and keeps the key the server hands back
 * as the set's exchangedAesKey.
 */
class ExchangeState {

    fun exchange(bean: BodyEncryptBean) {
        val request = GatewayRequest.Builder<ExchangeResponse>().apply {
            path = PATH
            body = Any()
            responseType = ExchangeResponse::class.java
            method = "POST"
        }.build()
        GatewayDispatcher.getInstance().send(object : GatewayCallback<ExchangeResponse> {
            override fun onSuccess(response: ExchangeResponse?) {
                val key = response?.secretKey
                if (!key.isNullOrEmpty()) {
                    bean.exchangedAesKey = key
                }
                GatewayLogger.info("ExchangeState", "exchange done, key kept: ${!key.isNullOrEmpty()}")
            }

            override fun onError(code: Int, message: String?, debugMessage: String?) {
                GatewayLogger.error("ExchangeState", "exchange failed, code=$code message=$message")
            }
        }, request)
    }

    /** The answer of exchange_sk: the exchanged AES key. */
    class ExchangeResponse(@SerializedName("secret_key") val secretKey: String?)

    companion object {
        const val PATH = "/base/v1/exchange_sk"
    }
}
