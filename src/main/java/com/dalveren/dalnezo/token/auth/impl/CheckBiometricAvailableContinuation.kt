/*
 * Checks whether biometric authentication can be used for a verifyType and reports an Int through
 * a ResultCallback. It suspends in a cancellable coroutine, clears the BiometricController
 * session, then reads its delegate's availability. On API 23 and above it also needs a private key
 * for verifyType and a signature built from it. Each caught failure resumes with 0 through
 * LocalApi.resumeAuthResult, and success resumes with BiometricHelper.getBiometricType(). Once
 * resumed, the value is logged and handed to r.onResult.
 */
package com.dalveren.dalnezo.token.auth.impl

import android.os.Build
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.dalnezo.auth.biometric.BiometricHelper
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricController
import com.dalveren.dalnezo.auth.common.util.BiometricKeyUtil
import com.dalveren.dalnezo.auth.common.util.SignatureUtil
import com.dalveren.dalnezo.token.auth.impl.api.LocalApi
import com.dalveren.dalnezo.token.auth.interv.ResultCallback
import java.security.InvalidKeyException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun CheckBiometricAvailableContinuation(
    pin: TokenAuthImpl,
    verifyType: String?,
    r: ResultCallback
) {
    // Every resumeAuthResult call below receives this provider from TokenAuthImpl together with
    // the continuation.
    val bioController: LocalApi = pin.apiProvider
    val value = suspendCancellableCoroutine<Int> { continuation ->
        // An inactive continuation is left without a result
        if (!continuation.isActive) {
            Logger2.v(6, "LocalApi", "getBioAuthenticate continuation is not active")
            return@suspendCancellableCoroutine
        }
        try {
            val controller = BiometricController.getInstance()
            // The session is cleared before getAvailability runs, so the availability read always
            // follows the clear.
            controller.clearGoogleSession()
            val biometricResult = controller.delegate.getAvailability()
            // Only a getAvailability code of 0 counts as available; any other code is logged and
            // reported as 0.
            if (biometricResult == 0) {
                // Below API 23 the key checks are skipped, so a 0 from getAvailability alone
                // reports available.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        // A null key resumes with 0 and returns, so createSignature runs only when
                        // a key exists for verifyType.
                        if (BiometricKeyUtil.getPrivateKey(verifyType) == null) {
                            Logger2.v(
                                5,
                                "biometric_system",
                                "biometric- is open but private key is null",
                            )
                            Logger2.v(
                                5,
                                "biometric_system",
                                "biometric- is not open",
                            )
                            LocalApi.resumeAuthResult(
                                bioController,
                                continuation,
                                0,
                                "checkBiometricAvailable private key is null",
                            )
                            return@suspendCancellableCoroutine
                        }
                        // The returned signature is discarded; only whether this throws matters,
                        // and an InvalidKeyException becomes a 0 result below.
                        SignatureUtil.createSignature(verifyType)
                    } catch (e: InvalidKeyException) {
                        Logger2.v(
                            5,
                            "biometric_system",
                            "biometric- info has changed",
                        )
                        LocalApi.resumeAuthResult(
                            bioController,
                            continuation,
                            0,
                            " checkBiometricAvailable exception ${e.message}",
                        )
                        return@suspendCancellableCoroutine
                    }
                }
                Logger2.v(4, "biometric_is_open", "biometric- is available")
                // Success resumes with the value from BiometricHelper.getBiometricType() rather
                // than a fixed code.
                LocalApi.resumeAuthResult(
                    bioController,
                    continuation,
                    BiometricHelper.getBiometricType(),
                    " checkBiometricAvailable biometric is available",
                )
            } else {
                Logger2.v(
                    5,
                    "biometric_system",
                    "biometric- checkBiometricAvailable fail code=$biometricResult",
                )
                LocalApi.resumeAuthResult(
                    bioController,
                    continuation,
                    0,
                    "checkBiometricAvailable fail code=$biometricResult",
                )
            }
        } catch (e2: Exception) {
            // Any other Exception from the controller, the key lookup or the signing also ends as
            // a 0 result.
            Logger2.v(
                6,
                "LocalApi",
                "exception for checkBiometricAvailable:${e2.message}",
            )
            LocalApi.resumeAuthResult(
                bioController,
                continuation,
                0,
                "checkBiometricAvailable exception ${e2.message}",
            )
        }
    }
    // Runs only after the continuation resumes; a cancelled coroutine throws CancellationException
    // instead, and r.onResult is not called.
    Logger2.v(4, "SppTokenAuth", "checkBiometricAvailable result=$value")
    r.onResult(value)
}
