/*
 * Sends the app login requests through the gateway and publishes the login-check state as
 * LiveData. appLoginCheck posts each reply into loginState. mergedLoginState takes the successes,
 * asks the token auth service whether bio login can be shown, and then applyCheckResult filters
 * the offered methods and emits the result, which loginSuccessData mirrors. loginErrorData takes
 * failed checks straight from loginState. The login, OTP, captcha and nonce calls all pass through
 * TaggedCallback, which logs errors under its tag and then forwards to the caller's callback,
 * which may be null.
 */
package com.ixbevo.login.common.remote

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.dalnezo.token.auth.interv.AuthService
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.login.common.LoginConfig
import com.ixbevo.login.common.model.LoginCheckResult
import com.ixbevo.login.common.model.LoginCheckResult.LoginCheckError
import com.ixbevo.login.common.model.LoginCheckResult.LoginCheckSuccess
import com.ixbevo.login.common.net.AppLoginMethod
import com.ixbevo.login.common.net.AccountNonceResponse
import com.ixbevo.login.common.net.LoginTokenRequest
import com.ixbevo.login.common.net.Base64ImageResponse
import com.ixbevo.login.common.net.LoginCheckRequest
import com.ixbevo.login.common.net.LoginAuth
import com.ixbevo.login.common.net.LoginCheckType
import com.ixbevo.login.common.net.LoginNetHelper
import com.ixbevo.login.common.net.LoginResponse2
import com.ixbevo.login.common.net.ScenarioRequest
import com.ixbevo.login.common.net.ShopeeAuthRequest
import com.ixbevo.login.common.util.VersionedLiveData
import com.ixbevo.merge_common.core.login.LoginStore
import com.ixbevo.merge_common.core.login.bean.AppLoginResponse
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.services.SecurityPromptManager
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.network.gateway.token.AuthCenter
import com.ixbevo.network.gateway.token.AuthCookieResult
import com.ixbevo.network.gateway.token.TokenInfo
import com.dalnezo.biz.spp.auth.TermOperation
import text.LogHelper.Companion.logError
import text.LogHelper.Companion.logInfo

object LoginRemote {
    /**
     * Raw result of the latest appLoginCheck, success or error; the derived LiveData below all
     * observe it.
     */
    private val loginState = MutableLiveData<LoginCheckResult>()

    /** The last login-check result, read by the login screen when a captcha is asked for. */
    val loginCheckResult: LiveData<LoginCheckResult> get() = loginState
    /**
     * Set by preAppLoginCheck so this object sends the pre-login device check at most once.
     */
    private var preAppLoginDone = false

    /**
     * As a MediatorLiveData it reacts to loginState only while it has an active observer, directly
     * or through loginSuccessData; error results are ignored here.
     */
    val mergedLoginState = MediatorLiveData<LoginCheckSuccess>().apply {
        addSource(loginState) { state ->
            if (state is LoginCheckSuccess) {
                // Bio login needs its entry in the supported list, because the businessData given
                // to the auth service comes from that entry.
                val bioMethod = state.data.supportedAppLoginMethodList?.firstOrNull {
                    it.loginMethod == AppLoginMethod.APP_LOGIN_METHOD_BIO.method
                }
                // A missing bio entry and a missing AuthService both leave service null, so the
                // check falls back to mode 0 below.
                val service = bioMethod?.let {
                    ServiceRouter.instance.getService(AuthService::class.java)
                }
                if (service != null) {
                    // The listener later calls applyCheckResult with mode 1 or 0 from the
                    // availability result, or with the service's own result code.
                    service.authenticate(bioMethod!!.businessData, AuthResultListener(this, state))
                } else {
                    // Example: a supported list of BIO and PIN with no AuthService gives a
                    // methodList of only PIN and displayMode 0.
                    applyCheckResult(this, state, 0)
                }
            }
        }
    }

    val loginSuccessData = VersionedLiveData<LoginCheckSuccess>().apply {
        addSource(mergedLoginState) {
            // Each merged success is republished unchanged into the versioned holder that the
            // screens observe.
            setValue(it)
        }
    }

    val loginErrorData = VersionedLiveData<LoginCheckError>().apply {
        addSource(loginState) {
            // Successes are skipped here because they reach the screens only after the bio check,
            // through mergedLoginState.
            if (it is LoginCheckError) {
                setValue(it)
            }
        }
    }

    /**
     * Each login callback calls this before the caller's callback, so the tokens are already in
     * AuthCenter when the caller continues.
     */
    fun saveTokens(response: AppLoginResponse) {
        // Without a dfsToken, its expiry falls back to 0 and its token to null.
        val tokenInfo = TokenInfo(
            response.accessToken,
            response.refreshToken,
            response.uid,
            response.uid,
            response.accessTokenExpireAt,
            response.dfsToken?.tokenExpireAt ?: 0,
            response.uidHash,
            response.dfsToken?.token
        )
        val authCenter = AuthCenter.instance
        authCenter.saveToken(tokenInfo)
        // The cookie result pairs the same dfsToken with the product token list from the response.
        authCenter.updateCookieResult(AuthCookieResult(response.dfsToken, response.productTokenList))
    }

    fun reportLoginSuccess(response: AppLoginResponse) {
        val isNewUser = response.isNewUser
        // Nothing is sent when no EventTracker service is registered; the only custom property is
        // whether the server marked the user as new.
        ServiceRouter.instance.getService(EventTracker::class.java)?.trackView("action_backend_login_api_return_success", "", "", "shopee_pay_signup_login_flow",
            JsonObject().apply {
                addProperty("is_new_user", isNewUser)
            })
    }

    /**
     * Rewrites result.data in place: methodList becomes the supported list minus any methods
     * refused below, or null if that list is null, and displayMode records the mode used.
     */
    fun applyCheckResult(mergedData: MediatorLiveData<LoginCheckSuccess>, result: LoginCheckSuccess, displayMode: Int) {
        // Bio login is offered only when the bio check returned a non-zero mode
        result.data.methodList = result.data.supportedAppLoginMethodList?.filter {
            when (it.loginMethod) {
                // Mode 0 from the bio check drops bio login; any other code keeps it.
                AppLoginMethod.APP_LOGIN_METHOD_BIO.method -> displayMode != 0
                // Shopee OAuth stays only when the security prompt manager reports that auth is
                // required.
                AppLoginMethod.APP_LOGIN_METHOD_SHOPEE_OAUTH.method -> ServiceRouter.instance.getService(SecurityPromptManager::class.java)!!.isAuthRequired()
                else -> true
            }
        }
        result.data.displayMode = displayMode
        // Emitting after both fields are set lets observers read the filtered list and the mode
        // together.
        mergedData.value = result
    }

    /**
     * The reply is published through loginState with the check type whether or not a callback is
     * given.
     */
    fun appLoginCheck(type: LoginCheckType, qrData: String?, businessData: String?, callback: GatewayCallback<LoginResponse2>?) {
        val request = GatewayRequest.Builder<LoginResponse2>()
            .path("/user/v1/app/login/check")
            .body(LoginCheckRequest(type.type, qrData, businessData))
            .responseType(LoginResponse2::class.java).method("POST").build()
        GatewayDispatcher.getInstance().send(object : TaggedCallback<LoginResponse2>("appLoginCheck", callback) {
            override fun onSuccess(response: LoginResponse2) {
                // The caller's callback runs first; postValue then hands the result to the main
                // thread, so observers see it afterwards.
                super.onSuccess(response)
                loginState.postValue(LoginCheckSuccess(type, response))
            }

            override fun onError(code: Int, msg: String?, data: String?) {
                super.onError(code, msg, data)
                // Errors keep their code, message and data for loginErrorData observers.
                loginState.postValue(LoginCheckError(type, code, msg, data))
            }
        }, request)
    }

    fun preAppLoginCheck() {
        val isLoginV2 = LoginConfig.useLoginV2Flag
        val type = LoginCheckType.LOGIN_CHECK_TYPE_DEVICE
        // Does nothing when the V2 flag is off or the check has already run.
        if (isLoginV2 && !preAppLoginDone) {
            // The flag is set before sending, so a failed check is not retried through this
            // method.
            preAppLoginDone = true
            logInfo("LoginRemoteV2", "preAppLoginCheck, start ")
            // The result is published through loginState
            appLoginCheck(type, null, null, object : GatewayCallback<LoginResponse2> {
                override fun onSuccess(response: LoginResponse2) {
                }

                override fun onError(code: Int, msg: String?, data: String?) {
                }
            })
        }
    }

    /**
     * Logs in with a Shopee OAuth auth code. AppLoginOAuthCallback saves the tokens and tracks the
     * success before the callback runs.
     */
    fun linkShopee(
        authCode: String,
        userLoginToken: String,
        loginMethod: Int,
        authToken: String,
        terms: List<TermOperation>?,
        entryLink: String?,
        callback: GatewayCallback<AppLoginResponse>?
    ) {
        // The body bundles the pending login token, method and auth token with the accepted terms,
        // the app's first-login flag and the entry link.
        val request = GatewayRequest.Builder<AppLoginResponse>()
            .path("/user/v2/app/login-by-shopee")
            .body(ShopeeAuthRequest(authCode, LoginAuth(userLoginToken, loginMethod, authToken), terms,
                LoginStore.isAppFirstLogin, entryLink))
            .responseType(AppLoginResponse::class.java).method("POST").build()
        GatewayDispatcher.getInstance().send(AppLoginOAuthCallback(callback), request)
    }

    /**
     * Asks the server to send the login OTP for the pending login token. The reply carries no
     * fields the login screens read.
     */
    fun requestOTP(userLoginToken: String, callback: GatewayCallback<*>?) {
        val request = GatewayRequest.Builder<LoginNetHelper>()
            .path("/user/v2/app/login/otp/get")
            .body(ScenarioRequest(userLoginToken = userLoginToken))
            .responseType(LoginNetHelper::class.java).method("POST").build()
        // The wildcard callback is cast to the request's response type so TaggedCallback can
        // forward the reply; a null callback stays null.
        @Suppress("UNCHECKED_CAST")
        GatewayDispatcher.getInstance().send(TaggedCallback("requestOTP", callback as GatewayCallback<LoginNetHelper>?), request)
    }

    /**
     * Asks for a new captcha image for the pending login token; the reply holds the image as
     * base64.
     */
    fun genCaptcha(userLoginToken: String, scenarioId: String, callback: GatewayCallback<*>?) {
        val request = GatewayRequest.Builder<Base64ImageResponse>()
            .path("/base/v1/captcha/login_token/gen")
            .body(ScenarioRequest(scenarioId, userLoginToken))
            .responseType(Base64ImageResponse::class.java).method("POST").build()
        // Same cast as in requestOTP, here to the base64 image reply type.
        @Suppress("UNCHECKED_CAST")
        GatewayDispatcher.getInstance().send(TaggedCallback("genCaptcha", callback as GatewayCallback<Base64ImageResponse>?), request)
    }

    /**
     * Asks for the account nonce and the encrypted phone of the pending login token, for the login
     * method the user picked.
     */
    fun idAppLoginDataGet(userLoginToken: String, appLoginMethod: Int, callback: GatewayCallback<*>?) {
        val request = GatewayRequest.Builder<AccountNonceResponse>()
            .path("/user/v1/id/app/login/data/get")
            .body(LoginTokenRequest(userLoginToken, appLoginMethod))
            .responseType(AccountNonceResponse::class.java).method("POST").build()
        // Same cast, to the nonce reply type.
        @Suppress("UNCHECKED_CAST")
        GatewayDispatcher.getInstance().send(TaggedCallback("idAppLoginDataGet", callback as GatewayCallback<AccountNonceResponse>?), request)
    }

    /**
     * Base for every gateway callback here: a success is forwarded as is, and an error is logged
     * under the tag first; with a null callback only that log remains.
     */
    open class TaggedCallback<T>(
        private val tag: String,
        private val callback: GatewayCallback<T>?
    ) : GatewayCallback<T> {
        override fun onSuccess(response: T) {
            callback?.onSuccess(response)
        }

        override fun onError(code: Int, msg: String?, data: String?) {
            logError("LoginRemoteV2", "$tag, onError, errorCode:$code, errorMsg:$msg, errorData:$data")
            callback?.onError(code, msg, data)
        }
    }

}
