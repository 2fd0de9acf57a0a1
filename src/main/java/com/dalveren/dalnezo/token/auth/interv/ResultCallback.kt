package com.dalveren.dalnezo.token.auth.interv

/**
 * Receives the result code of a token auth check, such as the biometric availability check.
 */
interface ResultCallback {
    fun onResult(resultCode: Int)
}
