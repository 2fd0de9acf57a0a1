/*
 * Wraps callback-based local verification, a biometric prompt or a PIN popup, as suspend functions
 * that resume a CancellableContinuation with a TokenErrorInfo. It also keeps a per-device set of
 * uids with saved biometrics in SharedPreferences. Callback objects receive this instance and the
 * continuation, and each resume goes through resumeAuthResult, which drops late or repeated
 * results once the continuation is inactive. getBioAuthenticate registers its callback on the
 * BiometricController singleton before starting the prompt.
 */
package com.dalveren.dalnezo.token.auth.impl.api

import android.app.Activity
import android.content.Context
import androidx.camera.core.impl.utils.GeneralUtils
import com.dalveren.dalnezo.auth.auth.core.bean.TokenErrorInfo
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricController
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricPromptConfig
import com.dalveren.dalnezo.auth.util.AuthTracker
import com.dalveren.dalnezo.token.auth.impl.ui.VerifyPasswordDialog
import com.dalveren.sz.picuploadsdk.Logger2
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class LocalApi {
    /**
     * 生物验证
     */
    suspend fun getBioAuthenticate(
        activity: Activity,
        useFingerprint: Boolean,
        requestId: String,
        authScene: String,
        riskToken: String,
        contextType: Int?,
        keyString: String?,
    ): TokenErrorInfo = suspendCancellableCoroutine { continuation ->

        if (!continuation.isActive) {
            // An inactive continuation here means the caller is already cancelled, so no prompt or
            // tracking is started.
            Logger2.log(6, KEY, "getBioAuthenticate continuation is not active")
            return@suspendCancellableCoroutine
        }

        try {
            val promptConfig = BiometricPromptConfig()
            // The prompt config always gets contextType 1; the caller's contextType parameter goes
            // only to BiometricVerifyCallback for the server request.
            promptConfig.contextType = 1
            AuthTracker.trackBioPageView(
                GeneralUtils.buildScenarioJson(keyString, requestId)
            )
            if (useFingerprint) {
                // 指纹验证
                promptConfig.biometricType = 1
                val biometricController = BiometricController.getInstance()

                val biometricCallback =
                    BiometricVerifyCallback(activity, this, contextType, keyString, requestId, authScene, continuation)
                // The session is cleared and the callback stored on the singleton before
                // authenticate, so the controller field refers to this call's callback when the
                // prompt starts.
                biometricController.clearGoogleSession()
                biometricController.callback = biometricCallback
                val fingerprintDelegate = biometricController.fingerprintDelegate
                    ?: throw IllegalStateException("fingerprintDelegate is null")
                // With a null fingerprintDelegate no prompt starts; the catch below resumes the
                // caller.
                fingerprintDelegate.authenticate(
                    activity,
                    promptConfig,
                    riskToken,
                    biometricCallback
                )
            } else {
                promptConfig.biometricType = 2
                val biometricController = BiometricController.getInstance()
                val biometricCallback =
                    BiometricVerifyCallback(activity, this, contextType, keyString, requestId, authScene, continuation)
                biometricController.clearGoogleSession()
                biometricController.callback = biometricCallback
                val biometricDelegate = biometricController.delegate
                biometricDelegate.authenticate(
                    activity,
                    promptConfig,
                    riskToken,
                    biometricCallback
                )
            }
        } catch (e: Exception) {
            // An exception thrown during setup resumes with code -65535 and the exception message,
            // so it does not leave the caller suspended.
            val errorMsg = "exception for getBioAuthenticate:${e.message}"
            Logger2.log(6, KEY, errorMsg)
            resumeAuthResult(
                this,
                continuation,
                TokenErrorInfo("", -65535, errorMsg),
                "getBioAuthenticate excepition ${e.message}}"
            )
        }
    }

    /**
     * Shows the PIN popup and suspends until it reports: the auth code as token with code 0, or
     * code 6 with empty fields when the user cancels. showTip shows the popup's tip line.
     */
    suspend fun showVerifyPinPopup(
        activity: Activity,
        scenario: String,
        accessToken: String,
        trackingData: String?,
        showTip: Boolean,
        authType: Int?,
    ): TokenErrorInfo = suspendCancellableCoroutine { continuation ->
        VerifyPasswordDialog.Launcher.show(
            activity, scenario, accessToken, trackingData, showTip, authType, AuthResultCallback(this, continuation)
        )
    }

    /**
     * Adds the uid to the saved set of users who have biometrics enrolled on this device.
     */
    fun addSavedBiometricUidWithUserId(uid: String) {
        val prefs = BiometricController.getInstance().context
            .getSharedPreferences(SAVED_BIOMETRIC_PREFS, Context.MODE_PRIVATE)
        // orEmpty covers a null stored set, and plus builds a new set, so the set returned by
        // preferences is not modified in place; a uid already present is not duplicated.
        val uids = prefs.getStringSet(SAVED_BIOMETRIC_UIDS, emptySet()).orEmpty() + uid
        // apply writes asynchronously and returns at once.
        prefs.edit().putStringSet(SAVED_BIOMETRIC_UIDS, uids).apply()
    }

    companion object {
        private const val SAVED_BIOMETRIC_PREFS = "spp_biometric"
        private const val SAVED_BIOMETRIC_UIDS = "saved_biometric_uids"

        /**
         * Generic so it serves any continuation type; isActive is false after a prior resume or
         * cancellation, which turns a second or late result into a log line instead of a resume.
         */
        fun <T> resumeAuthResult(
            api: LocalApi,
            continuation: CancellableContinuation<T>,
            result: T,
            info: String
        ) {
            if (!continuation.isActive) {
                Logger2.log(6, KEY, " continuation is not available : $info")
                return
            }
            continuation.resume(value = result)
        }
    }
}

private const val KEY = "LocalApi"
