/*
 * Continues a login after a two-factor check succeeds. It builds a login flow request from the
 * user login token, the view model's auth token, the request number, the term operations, the
 * first-login flag and the current session token. It then POSTs that request to the 2FA login
 * path. The response goes through AppLogin2FaCallback to a TwoFaLoginResponseHandler, which shares
 * the view model, login method and activity with this callback.
 */
package com.renreren.login.v2.ui.activity

import android.app.Activity
import com.renreren.login.v2.core.AuthApi
import com.renreren.support.service.twoFA.TwoFACheckManager
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.login.common.net.AppLoginMethod
import com.ixbevo.login.common.net.LoginAuth
import com.ixbevo.login.common.net.LoginFlowRequest
import com.ixbevo.login.common.remote.AppLogin2FaCallback
import com.ixbevo.merge_common.core.login.LoginSessionHolder
import com.ixbevo.merge_common.core.login.LoginStore
import com.ixbevo.merge_common.core.login.bean.AppLoginResponse
import com.ixbevo.merge_common.core.login.bean.UpRequest
import com.ixbevo.network.gateway.api.GatewayRequest
import com.dalnezo.biz.spp.auth.TermOperation

class TwoFaLoginCallback(private val presenter: LoginOTPViewModel,
                         private val activity: Activity,
                         private val userLoginToken:String,
                         private val loginMethod:AppLoginMethod,
                         private val reqNo: String,
                         private val terms: ArrayList<TermOperation>?)
    : TwoFACheckManager.ResultCallback {

    override fun onSuccess() {
        // The auth token is read from the view model when the check passes; the !! below throws if
        // it is still null.
        val authToken = presenter.authToken
        val method = loginMethod.method
        val resultHandler = TwoFaLoginResponseHandler(presenter, loginMethod, activity)
        AuthApi
        // The session token is also read at send time from the shared session holder.
        val sessionId = LoginSessionHolder.sessionToken
        // The entry link and first-login flag are taken at send time, not when the callback was
        // created.
        val request = LoginFlowRequest(LoginAuth(userLoginToken, method, authToken!!), UpRequest(reqNo), terms,
                LoginStore.isAppFirstLogin, sessionId)
        // The builder sets the path, body, response type and POST method before build(), and the
        // response is parsed as AppLoginResponse.
        val builder = GatewayRequest.Builder<AppLoginResponse>()
        builder.path = "/user/v2/app/2fa-login"
        builder.body = request
        builder.responseType = AppLoginResponse::class.java
        builder.method = "POST"
        val gatewayRequest = builder.build()
        // No result is handled here; success and failure reach resultHandler through the
        // AppLogin2FaCallback wrapper.
        GatewayDispatcher.getInstance().send(AppLogin2FaCallback(resultHandler), gatewayRequest)
    }
}
