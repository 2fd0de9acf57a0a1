/*
 * Bridges a caller's key/value requests to an encrypted preference store, putting reads and
 * optional writes behind a biometric prompt. Calls that need authentication first check the key or
 * the activity, then start the authenticator on the UI thread. The authenticator gets a config
 * lambda (AuthParamsFromRequest or AuthParamsFromModel) that copies the prompt text and attaches
 * an AuthCallback. On success, that AuthCallback does the store operation. Store results and
 * errors end up in the caller's callback as ApiResult values, and the authenticator's error codes
 * are translated into the bridge's codes first.
 */
package com.dalveren.addon.biometricauth.impl

import android.app.Activity
import android.os.Build
import com.facebook.react.bridge.UiThreadUtil
import com.dalveren.addon.biometricauth.BiometricBridge
import com.dalveren.addon.biometricauth.impl.store.BiometricPrefsStore
import com.dalveren.addon.biometricauth.proto.BiometricCheckOutput
import com.dalveren.addon.biometricauth.proto.BiometricDeviceAvailabilityOutput
import com.dalveren.addon.biometricauth.proto.BiometricGetValueOutput
import com.dalveren.addon.biometricauth.proto.BiometricStoreValueInput
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.app.biometricauth.model.BiometricGetValueInput
import com.dalveren.biometricauth.AuthCallback
import com.dalveren.biometricauth.BiometricAuthConfig
import com.dalveren.biometricauth.BiometricAuthenticator
import com.dalveren.biometricauth.fingerprintmanager.bottomsheet.BottomSheetAuthenticator
import com.dalveren.biometricauth.legacy.LegacyBiometricAuthenticator

class BiometricAuthBridge constructor(
    private val activity: Activity,
    private val biometricAuthStore: BiometricPrefsStore
) : BiometricBridge {

    /**
     * The authenticator is chosen once, at construction, by SDK level: BottomSheetAuthenticator on
     * API 23 (M) and above, LegacyBiometricAuthenticator below that.
     */
    internal val authenticator: BiometricAuthenticator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        BottomSheetAuthenticator(activity)
    } else {
        LegacyBiometricAuthenticator()
    }

    /**
     * Checks hardware before enrolment, so missing hardware gives status 0 with a null
     * biometricType. Hardware with nothing enrolled gives status 2, and anything else gives status
     * 1; both of those report biometricType 1.
     */
    override fun getAvailability(): ApiResult<BiometricDeviceAvailabilityOutput> {
        return when {
            !authenticator.isHardwareAvailable() ->
                ApiResult.successWithData(BiometricDeviceAvailabilityOutput(status = 0, biometricType = null))

            !authenticator.hasEnrolledBiometrics() ->
                ApiResult.successWithData(BiometricDeviceAvailabilityOutput(status = 2, biometricType = 1))

            else ->
                ApiResult.successWithData(BiometricDeviceAvailabilityOutput(status = 1, biometricType = 1))
        }
    }

    override fun submit(
        request: BiometricGetValueInput,
        callback: (ApiResult<BiometricGetValueOutput>) -> Unit
    ) {
        // A missing key fails at once with code 7, and no prompt is shown.
        if (!biometricAuthStore.hasValue(request.key)) {
            callback(
                ApiResult.failureWithCode(
                    7,
                    "Key ${request.key} not found."
                )
            )
            return
        }
        // When the activity is finishing, submit returns without showing a prompt and without ever
        // invoking the callback.
        if (activity.isFinishing) {
            return
        }
        // Authentication is posted to the UI thread, so submit can return before the prompt
        // appears, and the result always comes back later through GetCallback.
        UiThreadUtil.runOnUiThread {
            authenticator.authenticate(AuthParamsFromModel(request, callback))
        }
    }

    override fun authenticate(
        request: BiometricStoreValueInput,
        callback: (ApiResult<JsonModel>) -> Unit
    ) {
        // authRequired decides whether the value is saved only after a successful prompt or is
        // saved straight away.
        if (request.authRequired) {
            if (activity.isFinishing) {
                return
            }
            UiThreadUtil.runOnUiThread {
                authenticator.authenticate(
                    AuthParamsFromRequest(request, callback)
                )
            }
        } else {
            // Failures that saveEncrypted throws synchronously become code 1 here. Failures it
            // reports through its result come back through PutResultCallback instead.
            try {
                biometricAuthStore.saveEncrypted(
                    request.key,
                    request.value,
                    PutResultCallback(callback)
                )
            } catch (e: Exception) {
                callback(
                    ApiResult.failureWithCode(
                        1,
                        "Exception while putting value for key ${request.key}. ${e.message}"
                    )
                )
            }
        }
    }

    /**
     * Deletes the entry without any biometric prompt; a missing key fails with code 7, the same as
     * in submit.
     */
    override fun verify(key: String, callback: (ApiResult<JsonModel>) -> Unit) {
        if (!biometricAuthStore.hasValue(key)) {
            callback(
                ApiResult.failureWithCode(
                    7,
                    "Key $key not found."
                )
            )
            return
        }
        // Saving a null value removes the stored entry
        biometricAuthStore.saveEncrypted(key, null, DeleteResultCallback(callback))
    }

    /**
     * Reports presence only, as 1 if the key is stored and 0 if not, and always returns success.
     */
    override fun fetchResult(key: String): ApiResult<BiometricCheckOutput> {
        return ApiResult.successWithData(BiometricCheckOutput(if (biometricAuthStore.hasValue(key)) 1 else 0))
    }

    /**
     * The authenticator calls this with its config. Every prompt string is null when
     * uiCustomisation is absent, and attaching PutCallback means the value is stored only after
     * authentication succeeds.
     */
    inner class AuthParamsFromRequest(
        private val request: BiometricStoreValueInput,
        private val callback: (ApiResult<JsonModel>) -> Unit
    ) : (BiometricAuthConfig) -> Unit {
        override fun invoke(config: BiometricAuthConfig) {
            config.title = request.uiCustomisation?.title
            config.subtitle = request.uiCustomisation?.contentMessage
            config.description = request.uiCustomisation?.helpText
            config.negativeButtonText = request.uiCustomisation?.cancelButton
            config.positiveButtonText = request.uiCustomisation?.successMessage
            config.authCallback = PutCallback(request, callback)
        }
    }

    inner class PutCallback(
        private val request: BiometricStoreValueInput,
        private val callback: (ApiResult<JsonModel>) -> Unit
    ) : AuthCallback {
        /**
         * Does the same save-and-report as the non-authenticated branch of authenticate, including
         * turning synchronous exceptions into code 1.
         */
        override fun onSuccess() {
            try {
                biometricAuthStore.saveEncrypted(
                    request.key,
                    request.value,
                    PutResultCallback(callback)
                )
            } catch (e: Exception) {
                callback(
                    ApiResult.failureWithCode(
                        1,
                        "Exception while putting value for key ${request.key}. ${e.message}"
                    )
                )
            }
        }

        /**
         * Codes not listed below keep the default of 1. For example, 9 becomes 3, 11 and 12 both
         * become 2, and 3 stays 1. errorMsg is passed on unchanged. GetCallback.onError holds the
         * same table, so the two must be changed together.
         */
        override fun onError(bridgeErrorCode: Int, errorMsg: String) {
            // Translate the authenticator's error code into the bridge's error code
            var mappedBiometricError = 1
            when (bridgeErrorCode) {
                1 -> {
                    mappedBiometricError = 2
                }
                5 -> {
                    mappedBiometricError = 6
                }
                7 -> {
                    mappedBiometricError = 4
                }
                9 -> {
                    mappedBiometricError = 3
                }
                10 -> {
                    mappedBiometricError = 6
                }
                11,
                12 -> {
                    mappedBiometricError = 2
                }
                13 -> {
                    mappedBiometricError = 5
                }
            }
            callback(ApiResult.failureWithCode(mappedBiometricError, errorMsg))
        }
    }

    /**
     * Works like AuthParamsFromRequest but attaches GetCallback, so the stored value is decrypted
     * only after the user authenticates.
     */
    inner class AuthParamsFromModel(
        private val request: BiometricGetValueInput,
        private val callback: (ApiResult<BiometricGetValueOutput>) -> Unit
    ) : (BiometricAuthConfig) -> Unit {
        override fun invoke(config: BiometricAuthConfig) {
            config.title = request.uiCustomisation?.title
            config.subtitle = request.uiCustomisation?.contentMessage
            config.description = request.uiCustomisation?.helpText
            config.negativeButtonText = request.uiCustomisation?.cancelButton
            config.positiveButtonText = request.uiCustomisation?.successMessage
            config.authCallback = GetCallback(request, callback)
        }
    }

    inner class GetCallback(
        private val request: BiometricGetValueInput,
        private val callback: (ApiResult<BiometricGetValueOutput>) -> Unit
    ) : AuthCallback {
        /**
         * A non-null decrypted content is returned as success. A null content fails with code 1,
         * using the store's error text or a default message, and exceptions thrown synchronously
         * also fail with code 1.
         */
        override fun onSuccess() {
            try {
                biometricAuthStore.loadDecrypted(request.key) { content, error ->
                    if (content != null) {
                        callback(ApiResult.successWithData(BiometricGetValueOutput(content)))
                    } else {
                        callback(
                            ApiResult.failureWithCode(
                                1,
                                error
                                    ?: "Unknown error while getting value for key ${request.key}."
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                callback(
                    ApiResult.failureWithCode(
                        1,
                        "Exception while getting value for key ${request.key}. ${e.message}"
                    )
                )
            }
        }

        /**
         * Uses the same translation as PutCallback.onError: for example 13 becomes 5, both 5 and
         * 10 become 6, and anything unlisted becomes 1.
         */
        override fun onError(bridgeErrorCode: Int, errorMsg: String) {
            // Translate the authenticator's error code into the bridge's error code
            var mappedBiometricError = 1
            when (bridgeErrorCode) {
                1 -> {
                    mappedBiometricError = 2
                }
                5 -> {
                    mappedBiometricError = 6
                }
                7 -> {
                    mappedBiometricError = 4
                }
                9 -> {
                    mappedBiometricError = 3
                }
                10 -> {
                    mappedBiometricError = 6
                }
                11,
                12 -> {
                    mappedBiometricError = 2
                }
                13 -> {
                    mappedBiometricError = 5
                }
            }
            callback(ApiResult.failureWithCode(mappedBiometricError, errorMsg))
        }
    }

    /**
     * A nested class rather than an inner one, since it needs nothing from the bridge. It turns
     * the store's (Boolean, String?) result into an ApiResult: true gives success, and false gives
     * code 1 with the store's message or a default.
     */
    class PutResultCallback(
        private val callback: (ApiResult<JsonModel>) -> Unit
    ) : (Boolean, String?) -> Unit {
        override fun invoke(result: Boolean, error: String?) {
            if (result) {
                callback(ApiResult.success())
            } else {
                callback(
                    ApiResult.failureWithCode(
                        1,
                        error ?: "Storing value failed."
                    )
                )
            }
        }
    }

    /**
     * Same shape as PutResultCallback, but with a deletion-specific fallback message; it is used
     * only by verify.
     */
    class DeleteResultCallback(
        private val callback: (ApiResult<JsonModel>) -> Unit
    ) : (Boolean, String?) -> Unit {
        override fun invoke(result: Boolean, error: String?) {
            if (result) {
                callback(ApiResult.success())
            } else {
                callback(
                    ApiResult.failureWithCode(
                        1,
                        error ?: "Deleting value failed."
                    )
                )
            }
        }
    }
}
