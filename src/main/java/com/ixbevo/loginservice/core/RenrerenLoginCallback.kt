/*
 * Bridges a login API response to the caller: a successful SppAuthConfig goes through
 * LoginController.onLoginApiSuccess for tracking and a Timestamp, while errors pass code, message
 * and error data straight to the optional callback.
 */
package com.ixbevo.loginservice.core

import com.ixbevo.merge_common.services.user.AuthResultCallback
import com.ixbevo.merge_common.services.user.Timestamp
import com.dalnezo.biz.spp.auth.AuthResponseCallback
import com.dalnezo.biz.spp.auth.SppAuthConfig

class RenrerenLoginCallback(
    val loginController: LoginController,
    val callback: AuthResultCallback<Timestamp>?
) : AuthResponseCallback<SppAuthConfig> {

    override fun onResponse(data: SppAuthConfig) {
        LoginController.onLoginApiSuccess(loginController, data, callback)
    }

    override fun onError(code: Int, message: String, errorData: String) {
        callback?.onFailure(code, message, errorData)
    }
}
