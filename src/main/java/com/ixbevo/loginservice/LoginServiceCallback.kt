/*
 * Maps the result of a login call onto the LoginController status. Success sets LOGIN and ends the
 * auto-login flow report. Error code 100026 clears the session and sets LOGOUT with TOKEN_INVALID,
 * and any other error keeps LOGIN.
 */
package com.ixbevo.loginservice

import com.dalveren.app.e2ereporting.FlowReporter
import com.ixbevo.loginservice.core.LoginController
import com.ixbevo.merge_common.services.user.LoginState
import com.ixbevo.merge_common.services.user.LogoutReason
import com.ixbevo.merge_common.services.user.ResultCallback

internal class LoginServiceCallback(val token: String?) : ResultCallback {

    override fun onSuccess() {
        LoginController.getInstance().setLoginStatus(LoginState.LOGIN, null)
        // A null token is reported as an empty string.
        FlowReporter.endAutoLoginFlow(token ?: "")
    }

    override fun onError(code: Int, message: String) {
        if (code == 100026) {
            // token invalid
            LoginController.clearSession()
            LoginController.getInstance().setLoginStatus(LoginState.LOGOUT, LogoutReason.TOKEN_INVALID)
        } else {
            // other errors keep the user logged in
            LoginController.getInstance().setLoginStatus(LoginState.LOGIN, null)
        }
    }
}
