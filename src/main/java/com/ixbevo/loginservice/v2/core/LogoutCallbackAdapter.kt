/*
 * Ends a logout the same way whatever the auth side reports: state becomes LOGOUT with reason
 * USER_LOGOUT, the session countdown pauses, then the delegate completes; the error code and
 * message are ignored.
 */
package com.ixbevo.loginservice.v2.core

import com.renreren.login.v2.common.impl.UserCompleteCallbackAdapter
import com.ixbevo.merge_common.services.user.CompletionCallback
import com.ixbevo.merge_common.services.user.LoginState
import com.ixbevo.merge_common.services.user.LogoutReason
import com.dalnezo.biz.spp.auth.AuthCallback

class LogoutCallbackAdapter(
    val loginController: LoginController,
    delegate: UserCompleteCallbackAdapter?
) : AuthCallback {
    val delegate: CompletionCallback? = delegate

    override fun onError(errorCode: Int, message: String) {
        // If the state is already LOGOUT, no listener is notified, but the pause and completion
        // below still run.
        loginController.updateStatus(LoginState.LOGOUT, LogoutReason.USER_LOGOUT)
        loginController.clearSession()
        delegate?.onComplete()
    }

    override fun onSuccess() {
        loginController.updateStatus(LoginState.LOGOUT, LogoutReason.USER_LOGOUT)
        loginController.clearSession()
        delegate?.onComplete()
    }
}
