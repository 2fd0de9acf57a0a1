package com.dalveren.biometricauth

/**
 * Result of a biometric prompt: onSuccess after a matched read, onError with the error code and
 * message of every other ending, cancels included.
 */
interface AuthCallback {
    fun onSuccess()

    fun onError(errorCode: Int, errorMsg: String)
}
