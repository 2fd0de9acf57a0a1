package com.ixbevo.login.common.remote

/**
 * Outcome of the biometric availability check: whether the check ran, whether biometrics can be
 * used on the device and whether this user has enrolled them, with the error message if it failed.
 */
data class AuthResult(
    val success: Boolean,
    val isBiometricAvailable: Boolean,
    val isBiometricEnrolled: Boolean,
    val errorMessage: String?
)
