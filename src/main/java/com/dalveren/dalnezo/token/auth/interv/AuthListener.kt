package com.dalveren.dalnezo.token.auth.interv

import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthData

/**
 * Outcome of a token auth (PIN, biometric or SPP credential): the auth data on success, or an
 * error code and message.
 */
interface AuthListener {
    fun onSuccess(data: SppAuthData)

    fun onError(code: Int, errorMessage: String)
}
