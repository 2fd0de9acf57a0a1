/*
 * Exposes AuthService to React Native JavaScript as the GALogin module. Each React method parses
 * its JSON params, wraps the Promise in a PromiseCallback and gives the provider a small adapter
 * class, so results arrive later through resolve. Every catch block except logout's resolves the
 * promise with a default or error value instead of rejecting it. Interactive login goes through a
 * LoginHelper holding the pending AuthCallback and React tag. onActivityResult reads that state,
 * reports an error if the user is still logged out, then resets the provider and clears the state,
 * as logout also does.
 */
package com.dalveren.addon.authentication.bridge.react

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.dalveren.addon.authentication.AuthService
import com.dalveren.addon.authentication.proto.AuthCallback
import com.dalveren.addon.authentication.proto.CheckMobileDataStatus
import com.dalveren.addon.authentication.proto.ContinueAuthRequest
import com.dalveren.addon.authentication.proto.ContinueAuthResponse
import com.dalveren.addon.authentication.proto.ErrorResponse
import com.dalveren.addon.authentication.proto.LoginRequest
import com.dalveren.addon.authentication.proto.PasswordLoginRequest
import com.dalveren.addon.authentication.proto.LoginResponse2
import com.dalveren.addon.authentication.proto.LogoutResponse
import com.dalveren.addon.authentication.proto.ServiceResponse
import com.dalveren.addon.authentication.proto.TokenRequest
import com.dalveren.addon.authentication.proto.ErrorCallback
import com.dalveren.addon.authentication.proto.ResultCallback
import com.dalveren.addon.authentication.proto.model.AuthMethodRequest
import com.dalveren.addon.authentication.proto.model.AuthStateCallback
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.addon.common.JsonModel
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseActivityResultModule

@ReactModule(name = RNLoginModuleV2.NAME)
internal class RNLoginModuleV2(
    reactContext: ReactApplicationContext,
    private val provider: AuthService
) : ReactBaseActivityResultModule<LoginHelper>(reactContext) {

    /**
     * Each call builds a new LoginHelper around this module's provider, so pending state held by
     * an earlier helper is not carried over.
     */
    override fun initHelper(activity: ReactHostActivity?): LoginHelper {
        return LoginHelper(provider)
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * Logs out only when isMatchingReactTag accepts triggerTag and a helper exists; the promise
     * then resolves with a LogoutResponse serialized by NavigatorJson.gson.
     */
    @ReactMethod
    fun logout(triggerTag: Int, params: String?, promise: Promise) {
        try {
            if (isMatchingReactTag(triggerTag)) {
                // let returns the lambda's final true, so logoutResult is true only for a non-null
                // helper and null otherwise.
                val logoutResult = helper?.let {
                    // Clearing the callback and tag before logging out makes a later
                    // onActivityResult stop early instead of reporting to the old callback.
                    it.callback = null
                    it.reactTag = Int.MIN_VALUE

                    it.provider.logout()
                    true
                }

                if (logoutResult == true) {
                    promise.resolve(
                        NavigatorJson.gson.toJson(
                            LogoutResponse(
                                "Logout Bridge Deprecated"
                            )
                        )
                    )
                }
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Finishes the pending login after an activity result, judging the outcome only by
     * provider.isLoggedIn.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val helper = helper ?: return
        // Leaves the result alone unless isMatchingReactTag accepts the tag that startLogin
        // stored.
        if (!isMatchingReactTag(helper.reactTag)) {
            return
        }

        // A null callback means no login is waiting, either never started or already cleared, so
        // nothing is reported.
        val callback = helper.callback ?: return

        // report an error when the user is still not logged in
        if (!helper.provider.isLoggedIn) {
            // Only the failure case calls the callback here; a logged-in user gets no result from
            // this method.
            callback.onResult(LoginResponse2.ERROR_OTHER)
        }

        // Reset runs whether or not login succeeded; clearing the state afterwards stops a second
        // activity result from reporting again.
        helper.provider.reset()

        helper.callback = null
        helper.reactTag = Int.MIN_VALUE
    }

    override fun onNewIntent(intent: Intent?) {
    }

    /**
     * Resolves the showLoginScreen promise with the LoginResponse2 the login flow reports;
     * LoginHelper.startLogin casts its callback to this class.
     */
    class LoginResultCallback(private val resolver: PromiseCallback<LoginResponse2>) :
        AuthCallback {
        override fun onResult(result: LoginResponse2) {
            resolver.resolve(result)
        }
    }

    /**
     * Delivers the ServiceResponse from provider.login to the triggerAutoLogin promise.
     */
    class AutoLoginCallback(private val resolver: PromiseCallback<ServiceResponse>) :
        ResultCallback {
        override fun onResult(result: ServiceResponse) {
            resolver.resolve(result)
        }
    }

    /**
     * Resolves the triggerPasswordLogin promise when the provider reports through onError, the
     * only method this adapter implements.
     */
    class PasswordLoginCallback(private val resolver: PromiseCallback<ErrorResponse>) :
        ErrorCallback {
        override fun onError(result: ErrorResponse) {
            resolver.resolve(result)
        }
    }

    /**
     * Passes the ApiResult from provider.submitVerification to the verifyThirdParty promise as is.
     */
    class ThirdPartyLoginCallback(private val resolver: PromiseCallback<ApiResult<JsonModel>>) :
        AuthStateCallback {
        override fun handle(response: ApiResult<JsonModel>) {
            resolver.resolve(response)
        }
    }

    /**
     * Starts interactive login through the helper; the promise resolves later via
     * LoginResultCallback, or at once with FAILURE.
     */
    @ReactMethod
    fun showLoginScreen(triggerTag: Int, params: String?, promise: Promise) {
        val resolver = PromiseCallback<LoginResponse2>(promise)
        try {
            val request = JsonConfig.GSON.fromJson(
                params,
                LoginRequest::class.java
            )
            val callback = LoginResultCallback(resolver)
            // A null parse result or a tag rejected by isMatchingReactTag fails before any login
            // state is stored.
            if (request == null || !isMatchingReactTag(triggerTag)) {
                resolver.resolve(LoginResponse2.FAILURE)
                return
            }
            // With no helper the ?. call below is skipped, so FAILURE is the only answer.
            if (helper == null) resolver.resolve(LoginResponse2.FAILURE)
            helper?.startLogin(
                triggerTag, currentActivity!!, request, callback
            )
        } catch (e: Exception) {
            // Reached on parse errors or when currentActivity is null and its !! throws
            // NullPointerException.
            resolver.resolve(LoginResponse2.FAILURE)
        }
    }

    /**
     * Resolves with provider.config serialized by NavigatorJson.gson, or with an error status if
     * reading or serializing it throws.
     */
    @ReactMethod
    fun checkMobileDataStatus(triggerTag: Int, params: String?, promise: Promise) {
        try {
            val config = provider.config
            promise.resolve(NavigatorJson.gson.toJson(config))
        } catch (e: Exception) {
            // e.message.toString() turns a null message into the text "null", so ofError always
            // receives a string.
            promise.resolve(
                NavigatorJson.gson.toJson(
                    CheckMobileDataStatus.CheckMobileDataStatusFactory.ofError(
                        e.message.toString()
                    )
                )
            )
        }
    }

    /**
     * Starts provider.login with an AutoLoginCallback; the ServiceResponse it reports settles the
     * promise.
     */
    @ReactMethod
    fun triggerAutoLogin(triggerTag: Int, params: String?, promise: Promise) {
        val resolver = PromiseCallback<ServiceResponse>(promise)
        try {
            // !! turns a null parse result into a NullPointerException, so missing params resolve
            // with ServiceResponse.DEFAULT and login is never called.
            val request = JsonConfig.GSON.fromJson(
                params,
                TokenRequest::class.java
            )!!
            val callback = AutoLoginCallback(resolver)
            provider.login(callback)
        } catch (ignore: Throwable) {
            // Catching Throwable also covers anything thrown by provider.login itself.
            resolver.resolve(ServiceResponse.DEFAULT)
        }
    }

    /**
     * Hands the promise to LoginHelper.continueAuth, which settles it through ContinueAuthCallback
     * once the provider answers.
     */
    @ReactMethod
    fun continueAuth(triggerTag: Int, params: String?, promise: Promise) {
        val resolver = PromiseCallback<ContinueAuthResponse>(promise)
        try {
            val request = JsonConfig.GSON.fromJson(
                params,
                ContinueAuthRequest::class.java
            )

            // currentActivity!! throws when no activity is attached, and the catch below turns
            // that into a response; a null helper skips the block.
            helper?.let {
                it.continueAuth(currentActivity!!, request, resolver)
            }
        } catch (ignore: Exception) {
            // The exception message, possibly null, becomes the ContinueAuthResponse payload.
            resolver.resolve(ContinueAuthResponse(ignore.message))
        }
    }

    /**
     * Registers a PasswordLoginCallback as the provider's error listener; the promise resolves
     * when that listener receives an ErrorResponse.
     */
    @ReactMethod
    fun triggerPasswordLogin(triggerTag: Int, params: String?, promise: Promise) {
        val resolver = PromiseCallback<ErrorResponse>(promise)
        try {
            val request = JsonConfig.GSON.fromJson(
                params,
                PasswordLoginRequest::class.java
            )!!
            val resultCallback = PasswordLoginCallback(resolver)

            provider.setErrorListener(resultCallback)
        } catch (ignore: Throwable) {
            // As in triggerAutoLogin, !! makes missing params throw, so this answers with
            // ErrorResponse.DEFAULT before any listener is set.
            resolver.resolve(ErrorResponse.DEFAULT)
        }
    }

    /**
     * Submits a third-party verification whose ApiResult reaches the promise through
     * ThirdPartyLoginCallback.
     */
    @ReactMethod
    fun verifyThirdParty(triggerTag: Int, params: String?, promise: Promise) {
        val resolver = PromiseCallback<ApiResult<JsonModel>>(promise)
        try {
            // a missing request fails the call before the provider is reached
            val request = JsonConfig.GSON.fromJson(
                params,
                AuthMethodRequest::class.java
            )!!
            val resultCallback = ThirdPartyLoginCallback(resolver)

            provider.submitVerification(
                resultCallback
            )
        } catch (ignore: Throwable) {
            // Any Throwable, including errors from submitVerification, resolves with
            // ApiResult.failure().
            resolver.resolve(ApiResult.failure())
        }
    }

    companion object {
        const val NAME = "GALogin"
    }
}
