package com.renreren.login.ui.activity

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.merge_common.core.login.LoginRemoteCallback
import com.ixbevo.merge_common.core.login.LoginSessionHolder
import com.ixbevo.merge_common.core.login.LoginStore
import com.ixbevo.merge_common.core.login.LoginUtils
import com.ixbevo.merge_common.core.login.bean.AppLoginResponse
import com.ixbevo.merge_common.core.login.bean.RequestWithAuthCodeAndPhone
import com.ixbevo.network.gateway.api.GatewayRequest
import com.dalnezo.biz.spp.auth.TermOperation

/**
 * Logs in with an auth code. loginSucceeded turns true only when the gateway reports success.
 */
class LinkShopeeViewModel(context: Application) : LoginOTPViewModel(context) {
    @JvmField
    var loginSucceeded: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    @JvmField
    val loginService: Lazy<LoginUtils> = lazy { LoginUtils() }

    /**
     * Start to login by shopee oauth.
     */
    fun startLogin(activity: Activity, authCode: String, phoneNumber: String, terms: ArrayList<TermOperation>?) {
        // postValue lets startLogin run from any thread. The callback clears loading on both
        // success and error.
        this.loadingLiveData.postValue(true)
        // Creates the login service on first use.
        loginService.value
        // The first-login flag is read when the request is built and sent inside it.
        val appFirstLogin = LoginStore.isAppFirstLogin
        val callback = LinkShopeeLoginCallback(
            this,
            activity,
            phoneNumber,
            terms
        )
        // terms may be null and is sent as is.
        val loginRequest = RequestWithAuthCodeAndPhone(authCode, phoneNumber, terms, appFirstLogin, LoginSessionHolder.sessionToken)
        val requestBuilder = GatewayRequest.Builder<AppLoginResponse>()
        requestBuilder.body = loginRequest
        // The response is parsed as AppLoginResponse and reaches LinkShopeeLoginCallback through
        // LoginRemoteCallback, which saves the tokens first.
        requestBuilder.path = "/user/v1/app/login-by-shopee"
        requestBuilder.responseType = AppLoginResponse::class.java
        requestBuilder.method = "POST"
        val request = requestBuilder.build()
        GatewayDispatcher.getInstance().send(LoginRemoteCallback(callback), request)
    }
}
