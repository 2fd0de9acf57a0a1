/*
 * Applies the result of a login attempt to the v2 LoginController; success sets LOGIN and ends the
 * auto-login flow reported under sessionId.
 */
package com.ixbevo.loginservice.v2

import com.dalveren.app.e2ereporting.FlowReporter
import com.ixbevo.loginservice.v2.core.LoginController
import com.ixbevo.merge_common.services.user.LoginState
import com.ixbevo.merge_common.services.user.LogoutReason
import com.ixbevo.merge_common.services.user.ResultCallback

class LoginResultListener(val sessionId: String) : ResultCallback {
    override fun onSuccess() {
        LoginController.getInstance().updateStatus(
            LoginState.LOGIN, null
        )
        FlowReporter.endAutoLoginFlow(sessionId)
    }

    override fun onError(code: Int, message: String) {
        // Only error code 100026 clears the session and logs out with TOKEN_INVALID; clearSession
        // runs before the status change, and every other code sets LOGIN.
        if (code == 100026) {
            // 令牌失效：清理会话并登出
            LoginController.getInstance().apply {
                clearSession()
                updateStatus(
                    LoginState.LOGOUT, LogoutReason.TOKEN_INVALID
                )
            }
        } else {
            // 其他错误，仍视为已登录
            LoginController.getInstance().updateStatus(LoginState.LOGIN, null)
        }
    }
}
