/*
 * Answers a LoginBridge call when authentication finishes, copying the result's error code into a
 * ResponseStatus.
 */
package com.dalveren.addon.authentication.bridge.web

import com.dalveren.addon.authentication.proto.AuthCallback
import com.dalveren.addon.authentication.proto.LoginResponse2
import com.dalveren.addon.common.ResponseStatus

class LoginCallback(val bridge: LoginBridge) : AuthCallback {

    override fun onResult(result: LoginResponse2) {
        bridge.sendResponse(ResponseStatus(result.error))
    }
}
