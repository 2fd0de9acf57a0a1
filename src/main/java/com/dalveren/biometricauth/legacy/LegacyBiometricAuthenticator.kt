/*
 * Fallback authenticator that never authenticates: it applies the caller's lambda to a new
 * BiometricAuthConfig, then at once reports error 12 through that config's callback. It also
 * reports no hardware and no enrolled biometrics.
 */
package com.dalveren.biometricauth.legacy

import com.dalveren.biometricauth.BiometricAuthConfig
import com.dalveren.biometricauth.BiometricAuthenticator

internal class LegacyBiometricAuthenticator : BiometricAuthenticator {

    override fun authenticate(requestBuilder: BiometricAuthConfig.() -> Unit) {
        val authRequest = BiometricAuthConfig()
        authRequest.requestBuilder()
        sendNoSensorError(authRequest)
    }

    fun sendNoSensorError(authRequest: BiometricAuthConfig) {
        // 12: no biometric hardware present
        authRequest.authCallback.onError(12, "The device does not have a biometric sensor.")
    }

    override fun isHardwareAvailable() = false

    override fun hasEnrolledBiometrics() = false
}
