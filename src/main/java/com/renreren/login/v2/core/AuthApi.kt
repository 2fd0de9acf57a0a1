/*
 * Exposes LoginRemote through a lazily resolved property and forwards OTP requests to it; the
 * first access to client resolves it.
 */
package com.renreren.login.v2.core

import com.ixbevo.login.common.remote.LoginRemote
import com.ixbevo.network.gateway.api.GatewayCallback

object AuthApi {
    private val lazyClient = lazy { LoginRemote }

    @JvmStatic
    val client: LoginRemote by lazyClient

    @JvmStatic
    fun requestOtp(userLoginToken: String, callback: GatewayCallback<*>?) {
        client.requestOTP(userLoginToken, callback)
    }
}
