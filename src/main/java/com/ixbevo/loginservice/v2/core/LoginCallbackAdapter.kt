/*
 * Adapts an AuthCallback to the login listener passed in, held as a ResultCallback, forwarding
 * each error and each success to it unchanged.
 */
package com.ixbevo.loginservice.v2.core

import com.ixbevo.loginservice.v2.LoginResultListener
import com.ixbevo.merge_common.services.user.ResultCallback
import com.dalnezo.biz.spp.auth.AuthCallback

class LoginCallbackAdapter(wrappedCallback: LoginResultListener?) : 
    AuthCallback {
    /**
     * When null, both outcomes are dropped without effect.
     */
    val wrappedCallback: ResultCallback? = wrappedCallback

    override fun onError(errorCode: Int, message: String) {
        wrappedCallback?.onError(errorCode, message)
    }

    override fun onSuccess() {
        wrappedCallback?.onSuccess()
    }
}
