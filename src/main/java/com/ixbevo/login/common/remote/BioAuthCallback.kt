/*
 * Adapts the token auth service's biometric result to LoginAuthCallback, always tagging it with
 * the bio login method. A success hands the auth code to onLoginFailed, error code -1 reports bio
 * as the selected method, and any other error passes on its code and message.
 */
package com.ixbevo.login.common.remote

import com.dalveren.dalnezo.token.auth.interv.AuthListener
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthData
import com.ixbevo.login.common.net.AppLoginMethod
import com.ixbevo.login.common.ui.LoginAuthCallback
import text.LogHelper.Companion.logDebug
import text.LogHelper.Companion.logError

class BioAuthCallback(private val callback: LoginAuthCallback) : AuthListener {
    override fun onSuccess(data: SppAuthData) {
        logDebug("LoginRemoteV2", "authByBio, onSuccess")
        callback.onLoginFailed(data.authCode, AppLoginMethod.APP_LOGIN_METHOD_BIO)
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        logError("LoginRemoteV2", "authByBio, onError, errorCode:$errorCode, errorMessage:$errorMessage")
        // Only -1 leads back to method selection; every other code, including 0, is forwarded as a
        // login result.
        if (errorCode == -1) {
            callback.onLoginMethodSelected(AppLoginMethod.APP_LOGIN_METHOD_BIO)
        } else {
            callback.onLoginResult(errorCode, errorMessage, AppLoginMethod.APP_LOGIN_METHOD_BIO)
        }
    }
}
