package com.dalnezo.biz.spp.auth

import com.ixbevo.network.gateway.api.GatewayCallback

class SppAuthCallbackAdapter(
    private val core: SppAuthCore,
    private val callback: AuthCallback
) : GatewayCallback<EmptyAuthHolder> {

    override fun onError(code: Int, errorMsg: String?, errorData: String) {
        // A null errorMsg becomes an empty string because AuthCallback's message is non-null.
        // errorData is not passed on.
        core.mainHandler.post {
            callback.onError(
                code,
                errorMsg ?: "",
            )
        }
    }

    override fun onSuccess(response: EmptyAuthHolder) {
        // The response body is ignored. Only success is signalled, on the main thread.
        core.mainHandler.post { callback.onSuccess() }
    }
}
