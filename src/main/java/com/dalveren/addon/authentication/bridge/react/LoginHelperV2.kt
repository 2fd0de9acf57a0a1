/*
 * Keeps the pending login state (callback and React tag) for an interactive login, typed for
 * PromiseResolver2 and RNLoginModule's callback class. startLogin either answers at once with
 * LoginResponse2(1) when the provider is available, or stores the callback and tag and then starts
 * AuthService.authenticate. tearDown undoes that stored state and logs out. continueLogin passes a
 * registration step's result to a JS promise.
 */
package com.dalveren.addon.authentication.bridge.react

import android.app.Activity
import com.dalveren.addon.authentication.AuthService
import com.dalveren.addon.authentication.proto.AuthCallback
import com.dalveren.addon.authentication.proto.ContinueAuthRequest
import com.dalveren.addon.authentication.proto.ContinueAuthResponse
import com.dalveren.addon.authentication.proto.LoginRequest
import com.dalveren.addon.authentication.proto.LoginResponse2
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

class LoginHelperV2(val provider: AuthService) :
    ModuleHelper() {
    var callback: AuthCallback? = null
    /**
     * Int.MIN_VALUE stands for no pending login; tearDown puts it back.
     */
    var reactTag: Int = Int.MIN_VALUE

    fun startLogin(
        reactTag: Int,
        activity: Activity,
        request: LoginRequest,
        callback: AuthCallback
    ) {
        // Only an RNLoginModule.LoginResultCallback passes this cast; any other AuthCallback makes
        // it throw ClassCastException.
        if (provider.isAvailable()) {
            (callback as RNLoginModule.LoginResultCallback).onResult(LoginResponse2(1))
            return
        }
        // State is stored before authenticate starts, so a result arriving during or after the
        // call finds the callback and tag.
        this.callback = callback
        this.reactTag = reactTag
        provider.authenticate(activity, request, callback)
    }

    fun continueLogin(
        activity: Activity,
        request: ContinueAuthRequest,
        resolver: PromiseResolver2<ContinueAuthResponse>
    ) {
        // The result reaches the JS promise through ErrorResponseCallback.
        provider.submitRegistration(ErrorResponseCallback(resolver))
    }

    /**
     * Drops the pending login, so a later onActivityResult finds nothing to report, then logs out.
     */
    fun tearDown() {
        callback = null
        reactTag = Int.MIN_VALUE
        provider.logout()
    }
}
