/*
 * Exposes an AuthService to React Native JavaScript as the module "GALogin". Most methods parse
 * the JSON request with Gson, wrap the promise in a PromiseResolver2 and give the service a
 * callback that resolves it. If parsing or the call throws, the promise resolves with a default or
 * failure value rather than being rejected. Screen-based login runs through the LoginHelperV2 from
 * initHelper: showLoginScreen starts it, and onActivityResult later closes it using the tag and
 * callback held on that helper.
 */
package com.dalveren.addon.authentication.bridge.react

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.authentication.AuthService
import com.dalveren.addon.authentication.proto.AuthCallback
import com.dalveren.addon.authentication.proto.CheckMobileDataStatus
import com.dalveren.addon.authentication.proto.ContinueAuthRequest
import com.dalveren.addon.authentication.proto.ContinueAuthResponse
import com.dalveren.addon.authentication.proto.ErrorCallback
import com.dalveren.addon.authentication.proto.ErrorResponse
import com.dalveren.addon.authentication.proto.LoginRequest
import com.dalveren.addon.authentication.proto.PasswordLoginRequest
import com.dalveren.addon.authentication.proto.LoginResponse2
import com.dalveren.addon.authentication.proto.LogoutResponse
import com.dalveren.addon.authentication.proto.ResultCallback
import com.dalveren.addon.authentication.proto.ServiceResponse
import com.dalveren.addon.authentication.proto.TokenRequest
import com.dalveren.addon.authentication.proto.model.AuthMethodRequest
import com.dalveren.addon.authentication.proto.model.AuthStateCallback
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.common.JsonModel
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule

@ReactModule(name = RNLoginModule.NAME)
class RNLoginModule(
    reactContext: ReactApplicationContext,
    private val provider: AuthService
) : ReactBaseActivityResultModule<LoginHelperV2>(reactContext) {

    /**
     * Request and result codes are not checked; only a helper whose stored tag this module accepts
     * is handled. A callback that is still set means a login is pending: a still logged-out user
     * gets ERROR_OTHER, and otherwise nothing is sent here. The reset and clearing follow in both
     * cases, so a later result cannot answer the same login again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val helper = getHelper() ?: return
        if (isMatchingReactTag(helper.reactTag)) {
            helper.callback?.let {
                if (!helper.provider.isLoggedIn()) {
                    it.onResult(LoginResponse2.ERROR_OTHER)
                }
                helper.provider.reset()
                helper.callback = null
                helper.reactTag = Int.MIN_VALUE
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
    }

    /**
     * Every helper is built with this module's provider; the activity argument is not used.
     */
    override fun initHelper(activity: ReactHostActivity?): LoginHelperV2 {
        return LoginHelperV2(provider)
    }

    @ReactMethod
    fun triggerPasswordLogin(reactTag: Int, request: String?, promise: Promise) {
        val pu = PromiseResolver2<ErrorResponse>(promise)
        try {
            // Gson returns null for a null request, so !! throws and the catch resolves
            // ErrorResponse.DEFAULT. Otherwise the promise waits until the provider calls onError
            // on the registered listener.
            val req = JsonConfig.GSON.fromJson(request, PasswordLoginRequest::class.java)!!
            val callback = PasswordLoginCallback(pu)
            provider.setErrorListener(callback)
        } catch (e: Throwable) {
            pu.resolve(ErrorResponse.DEFAULT)
        }
    }

    @ReactMethod
    fun triggerAutoLogin(reactTag: Int, request: String?, promise: Promise) {
        val pu = PromiseResolver2<ServiceResponse>(promise)
        try {
            val req = JsonConfig.GSON.fromJson(request, TokenRequest::class.java)!!
            val callback = AutoLoginCallback(pu)
            // Resolves with whatever ServiceResponse the provider hands the callback, or with
            // ServiceResponse.DEFAULT if parsing or login throws.
            provider.login(callback)
        } catch (e: Throwable) {
            pu.resolve(ServiceResponse.DEFAULT)
        }
    }

    @ReactMethod
    fun verifyThirdParty(reactTag: Int, request: String?, promise: Promise) {
        val pu = PromiseResolver2<ApiResult<JsonModel>>(promise)
        try {
            val req = JsonConfig.GSON.fromJson(request, AuthMethodRequest::class.java)!!
            val callback = ThirdPartyVerifyCallback(pu)
            // Resolves with the provider's ApiResult, or with ApiResult.failure() when parsing or
            // submitting throws.
            provider.submitVerification(callback)
        } catch (e: Throwable) {
            pu.resolve(ApiResult.failure())
        }
    }

    @ReactMethod
    fun checkMobileDataStatus(reactTag: Int, request: String?, promise: Promise) {
        // Resolves raw JSON from NavigatorJson.gson rather than going through PromiseResolver2,
        // and the request is not read.
        try {
            val status = provider.getConfig()
            promise.resolve(NavigatorJson.gson.toJson(status))
        } catch (e: Exception) {
            // A null exception message becomes the text "null" here, since toString on a null
            // String? yields that.
            val status = CheckMobileDataStatus.CheckMobileDataStatusFactory.ofError(e.message.toString())
            promise.resolve(NavigatorJson.gson.toJson(status))
        }
    }

    @ReactMethod
    fun showLoginScreen(reactTag: Int, request: String?, promise: Promise) {
        val pu = PromiseResolver2<LoginResponse2>(promise)
        try {
            val req = JsonConfig.GSON.fromJson(request, LoginRequest::class.java)
            val callback = LoginResultCallback(pu)
            // Login starts only for a request that parses to non-null and a tag this module
            // accepts; anything else resolves FAILURE at once.
            if (req != null && isMatchingReactTag(reactTag)) {
                val helper = getHelper()
                if (helper == null) pu.resolve(LoginResponse2.FAILURE)
                // With no helper, the promise has already received FAILURE and this call is
                // skipped. A null currentActivity makes checkNotNull throw IllegalStateException,
                // which the catch turns into FAILURE.
                helper?.startLogin(reactTag, checkNotNull(currentActivity), req, callback)
            } else {
                pu.resolve(LoginResponse2.FAILURE)
            }
        } catch (e: Exception) {
            pu.resolve(LoginResponse2.FAILURE)
        }
    }

    @ReactMethod
    fun logout(reactTag: Int, request: String?, promise: Promise) {
        try {
            // also returns the helper itself, so the comparison sees null only when there is no
            // helper. With a helper, it is torn down and the promise resolves null; without one, a
            // "Not Supported" LogoutResponse is sent as JSON.
            if (getHelper()?.also {
                    it.tearDown()
                    promise.resolve(null)
                } == null) {
                val errorResponse = LogoutResponse("Not Supported")
                promise.resolve(NavigatorJson.gson.toJson(errorResponse))
            }
        } catch (e: Exception) {
        }
    }

    @ReactMethod
    fun continueAuth(reactTag: Int, request: String?, promise: Promise) {
        val pu = PromiseResolver2<ContinueAuthResponse>(promise)
        try {
            val req = JsonConfig.GSON.fromJson(request, ContinueAuthRequest::class.java)
            getHelper()?.let {
                // A null request trips req!! and a missing activity trips checkNotNull; either
                // exception resolves a ContinueAuthResponse carrying its message.
                it.continueLogin(checkNotNull(currentActivity), req!!, pu)
            }
        } catch (e: Exception) {
            pu.resolve(ContinueAuthResponse(e.message))
        }
    }

    /**
     * Each of the four callbacks below only passes one result to the promise it wraps and keeps no
     * other state.
     */
    class AutoLoginCallback(
        private val promise: PromiseResolver2<ServiceResponse>
    ) : ResultCallback {
        override fun onResult(result: ServiceResponse) {
            promise.resolve(result)
        }
    }

    class PasswordLoginCallback(
        private val promise: PromiseResolver2<ErrorResponse>
    ) : ErrorCallback {
        override fun onError(result: ErrorResponse) {
            promise.resolve(result)
        }
    }

    class ThirdPartyVerifyCallback(
        private val promise: PromiseResolver2<ApiResult<JsonModel>>
    ) : AuthStateCallback {
        override fun handle(response: ApiResult<JsonModel>) {
            promise.resolve(response)
        }
    }

    class LoginResultCallback(
        private val promise: PromiseResolver2<LoginResponse2>
    ) : AuthCallback {
        override fun onResult(result: LoginResponse2) {
            promise.resolve(result)
        }
    }

    companion object {
        /**
         * Shared by the ReactModule annotation and getName, so JavaScript finds this module under
         * one name.
         */
        const val NAME = "GALogin"
    }

    override fun getName(): String {
        return NAME
    }
}
