/*
 * Holds the login state that RNLoginModuleV2 shares with its logout and activity-result handling.
 * startLogin records the pending AuthCallback and React tag, then hands the request to
 * AuthService.authenticate; the module later reads and clears both. When the provider reports
 * itself available, startLogin answers at once with LoginResponse2(1) and records nothing.
 * continueAuth routes a registration step's result to a JS promise.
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
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

class LoginHelper(val provider: AuthService) :
    ModuleHelper() {
    var callback: AuthCallback? = null
    /**
     * Int.MIN_VALUE marks that no login is pending; RNLoginModuleV2 restores it whenever it clears
     * callback.
     */
    var reactTag: Int = Int.MIN_VALUE

    fun startLogin(
        reactTag: Int,
        activity: Activity,
        request: LoginRequest,
        callback: AuthCallback
    ) {
        // The callback must be an RNLoginModuleV2.LoginResultCallback on this path, or the cast
        // throws ClassCastException.
        if (provider.isAvailable()) {
            (callback as RNLoginModuleV2.LoginResultCallback).onResult(
                LoginResponse2(
                    1
                )
            )
            return
        }
        this.callback = callback
        this.reactTag = reactTag
        provider.authenticate(activity, request, callback)
    }

    fun continueAuth(
        activity: Activity,
        request: ContinueAuthRequest,
        resolver: PromiseCallback<ContinueAuthResponse>
    ) {
        provider.submitRegistration(ContinueAuthCallback(resolver))
    }
}
