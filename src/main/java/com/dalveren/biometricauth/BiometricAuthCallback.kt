/*
 * No-op AuthCallback, used as BiometricAuthConfig's default, ignoring success and errors.
 */
package com.dalveren.biometricauth

class BiometricAuthCallback : AuthCallback {
    override fun onSuccess() {}

    override fun onError(errorCode: Int, errorMsg: String) {}
}
