/*
 * Invoking this runs an auth through AuthCenter with forceRefresh set; code 0 calls onSuccess, and
 * any other code passes its code and message to onError.
 */
package com.dalnezo.biz.spp.auth

import com.ixbevo.network.gateway.token.AuthCenter

internal class RefreshAuthAction(private val callback: AuthCallback?) : () -> Unit {

    private val forceRefresh = true

    override fun invoke() {
        val authResult = AuthCenter.instance.auth(forceRefresh)
        if (authResult.code == 0) {
            callback?.onSuccess()
        } else {
            callback?.onError(authResult.code, authResult.msg)
        }
    }
}
