/*
 * Finishes a logout request: whether the auth call succeeds or fails, the controller moves to
 * LOGOUT with USER_LOGOUT, the session countdown pauses, and the optional completion callback
 * fires.
 */
package com.ixbevo.loginservice.core

import com.ixbevo.merge_common.services.user.CompletionCallback
import com.ixbevo.merge_common.services.user.LoginState
import com.ixbevo.merge_common.services.user.LogoutReason
import com.dalnezo.biz.spp.auth.AuthCallback

class LogoutCallback(
    val loginController: LoginController,
    val completeCallback: CompletionCallback?
) : AuthCallback {

    /**
     * The error code and message are dropped; onComplete carries no result.
     */
    override fun onError(code: Int, message: String) {
        loginController.setLoginStatus(LoginState.LOGOUT, LogoutReason.USER_LOGOUT)
        LoginController.clearSession()
        completeCallback?.onComplete()
    }

    override fun onSuccess() {
        loginController.setLoginStatus(LoginState.LOGOUT, LogoutReason.USER_LOGOUT)
        LoginController.clearSession()
        completeCallback?.onComplete()
    }
}
