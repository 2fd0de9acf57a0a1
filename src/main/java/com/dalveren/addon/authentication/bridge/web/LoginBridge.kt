/*
 * Serves the web "login" bridge call, which takes a LoginRequest and answers with a
 * ResponseStatus. Authentication runs when the user is logged out or the scenario is
 * "addOrReplaceAccount". The answer then comes later through LoginCallback. Otherwise the call is
 * answered at once with status 1.
 */
package com.dalveren.addon.authentication.bridge.web

import android.app.Activity
import android.content.Context
import com.dalveren.addon.authentication.AuthService
import com.dalveren.addon.authentication.proto.LoginRequest
import com.dalveren.addon.common.ResponseStatus
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class LoginBridge(context: Context,
                  private val provider: AuthService
) : BridgeModule<LoginRequest, ResponseStatus>(context,
        LoginRequest::class.java, ResponseStatus::class.java) {

    override fun onBridgeCalled(request: LoginRequest?) {
        // Already logged in users only go through login again when adding or replacing an account
        if (request?.authScenario == "addOrReplaceAccount" || !provider.isLoggedIn()) {
            // The callback keeps this bridge so that AuthService's result is sent back through
            // this module's sendResponse.
            val callback = LoginCallback(this)
            (context as? Activity)?.let {
                // A null request, or a context that is not an Activity, starts no authentication,
                // and this method sends nothing back.
                if (null != request)
                    provider.authenticate(it, request, callback)
            }
        } else
            sendResponse(ResponseStatus(1))
    }

    override fun getModuleName() = "login"

}
