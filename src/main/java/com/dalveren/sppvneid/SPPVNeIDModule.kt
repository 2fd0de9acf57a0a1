/*
 * A React Native module that runs a face liveness check through the AuthenticationID SDK and
 * resolves the JS promise with a DataResponse. startLivenessCheck parses the JSON settings, UI
 * config and translations, configures the SDK and starts face authentication, and
 * FaceAuthResultCallback receives the outcome. On success the face images are written to files and
 * their URIs are returned. Failures go through handleError, which reports a metric and, except for
 * code -1, shows a translated error dialog whose callback resolves the promise. The translation
 * map and default message are instance state that persists across calls.
 */
package com.dalveren.sppvneid

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.dalveren.navigator.JsonModel
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.react.sdk.util.BridgeJsonUtils
import com.dalveren.sppvneidinterface.VerificationCallback
import com.ixbevo.cybereye.CyberEyeManager
import unnamed.ThreadCounter
import vn.ai.faceauth.sdk.presentation.domain.configs.SDKConfig
import vn.ai.faceauth.sdk.presentation.navigation.AuthenticationID
import vn.ai.faceauth.sdk.presentation.navigation.SDKCallback
import java.io.File
import java.util.HashMap

@ReactModule(name = SPPVNeIDModule.NAME)
class SPPVNeIDModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    /**
     * Replaced only by parseTranslationConfig, so a later call without translations keeps the
     * texts from an earlier call.
     */
    private var defaultErrorMessage = "Unknown error occurred"
    private var errorTranslations: MutableMap<String, String> = HashMap()

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun startLivenessCheck(vnResId: Int, param: String, promise: Promise?) {
        MlKitInitializer.attachMlKitProvider(reactApplicationContext)

        val resolver = PromiseResolver2<DataResponse<JsonModel>>(promise)
        try {
            // Resolved directly rather than through handleError, so no metric is reported and no
            // dialog is shown.
            if (reactApplicationContext.currentActivity == null) {
                resolver.resolve(DataResponse.error(801, "Activity is null"))
                return
            }
            val uiConfig: UIConfig
            var authSetting: VNeIDStartSetting? = null
            try {
                authSetting =
                    BridgeJsonUtils.fromJson(
                        param,
                        VNeIDStartSetting::class.java
                    )
            } catch (e: JsonSyntaxException) {
                this@SPPVNeIDModule.handleError(resolver, 601, "error parse json: " + e.message)
                return
            }
            try {
                // A missing or empty uiConfig string falls back to a default UIConfig. If fromJson
                // returns null, the !! throws, and the outer catch turns that into 999.
                if (authSetting?.uiConfig == null || authSetting.uiConfig.isEmpty()) {
                    uiConfig = UIConfig()
                } else {
                    uiConfig =
                        BridgeJsonUtils.fromJson(
                            authSetting.uiConfig,
                            UIConfig::class.java
                        )!!
                }
                // Parsing runs only for a non-empty string, so null or "" leaves the previous
                // translations in place.
                if (!authSetting?.translationConfig.isNullOrEmpty()) {
                    parseTranslationConfig(authSetting?.translationConfig)
                }
                // AuthenticationID.configure is skipped when the settings are null or have no
                // nonce; authentication still starts.
                if (authSetting != null) {
                    if (authSetting.nonce != null) {
                        val sdkConfig = SDKConfig(
                            uiConfig.primaryColor,
                            uiConfig.secondaryColor,
                            uiConfig.ovalColor,
                            uiConfig.errorColor,
                            uiConfig.closeColor,
                            uiConfig.textColor,
                            uiConfig.textButtonColor,
                            uiConfig.backgroundColor,
                            uiConfig.isAutoProcess,
                            uiConfig.isCancelable,
                            uiConfig.isShowGuideScreen,
                            authSetting.nonce
                        )
                        AuthenticationID.configure(sdkConfig)
                    }
                }
            } catch (e: JsonSyntaxException) {
                this@SPPVNeIDModule.handleError(resolver, 602, "error parse uiConfig json: " + e.message)
                return
            }

            // Only an exact "en" selects English; any other value, including null settings, falls
            // back to "vi".
            AuthenticationID.setLanguage(
                if (authSetting?.language == LANGUAGE_ENGLISH) LANGUAGE_ENGLISH else DEFAULT_LANGUAGE
            )
            // Passed to the callback so that the result metric carries the elapsed time of the
            // check.
            val startTime = System.currentTimeMillis()
            val callbackService =
                FaceAuthResultCallback(
                    resolver,
                    this@SPPVNeIDModule,
                    startTime
                )

            CyberEyeManager.reportMetric(
                ThreadCounter.startEvent(startTime)
            )
            val currentActivity = reactApplicationContext.currentActivity
            // The activity is read again; if it became null after the earlier check, the !! throws
            // and the catch below reports 999.
            AuthenticationID.startFaceAuthen(currentActivity!!, callbackService)
        } catch (e: Exception) {
            this@SPPVNeIDModule.handleError(resolver, 999, e.message ?: "Unknown error")
        }
    }


    /**
     * A "default" key holding a primitive sets the fallback message; other primitive entries are
     * stored by key, and objects, arrays and JSON nulls are ignored. For example, {"default":"Try
     * again","601":"Bad input","x":{}} gives the fallback "Try again" and the map {601=Bad input}.
     * A parse failure empties the map but keeps the current fallback message.
     */
    private fun parseTranslationConfig(translationConfig: String?) {
        try {
            val jsonObject = JsonParser.parseString(translationConfig).asJsonObject
            val translations = HashMap<String, String>()
            for (entry in jsonObject.entrySet()) {
                val key = entry.key
                val value = entry.value
                if (key == "default" && value.isJsonPrimitive) {
                    defaultErrorMessage = value.asString
                } else {
                    if (value.isJsonPrimitive) {
                        translations[key] = value.asString
                    }
                }
            }
            errorTranslations = translations
        } catch (e: Exception) {
            errorTranslations = HashMap()
        }
    }

    /**
     * Keys are decimal code strings, so code 602 looks up "602"; an absent key yields
     * defaultErrorMessage.
     */
    private fun getTranslatedErrorMessage(errorCode: String): String {
        return errorTranslations[errorCode] ?: defaultErrorMessage
    }

    /**
     * A metric is always reported first. Code -1, which comes from SDK result 0, resolves at once
     * with the raw message and no dialog. Any other code gets a translated message and a dialog
     * posted to the main looper 300 ms later.
     */
    private fun handleError(
        resolver: PromiseResolver2<DataResponse<JsonModel>>,
        errorCode: Int,
        errorMessage: String
    ) {
        CyberEyeManager.reportMetric(
            ThreadCounter.errorEvent(errorCode)
        )

        if (errorCode == -1) {
            resolver.resolve(
                DataResponse.error(
                    errorCode,
                    VNeIDResponse(errorCode, errorMessage, null, null, null, null),
                    errorMessage
                )
            )
            return
        }

        // Get translated error message
        val errorKey = errorCode.toString()
        val translatedErrorMessage = getTranslatedErrorMessage(errorKey)

        // Show the dialog after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            showErrorDialog(resolver, errorCode, errorMessage, translatedErrorMessage)
        }, 300)
    }

    /**
     * Without an activity the SDK is closed and the promise is resolved right away. The response
     * carries the translated text, and the raw message goes in the error field.
     */
    private fun showErrorDialog(
        resolver: PromiseResolver2<DataResponse<JsonModel>>,
        errorCode: Int,
        errorMessage: String,
        translatedErrorMessage: String
    ) {
        val activity = reactApplicationContext.currentActivity
        if (activity == null) {
            AuthenticationID.closeSDK(reactApplicationContext)
            resolver.resolve(
                DataResponse.error(
                    errorCode,
                    VNeIDResponse(errorCode, translatedErrorMessage, null, null, null, null),
                    errorMessage
                )
            )
            return
        }
        // Inside the lambda, this is the module; the dialog work runs on the activity's UI thread.
        activity.runOnUiThread { showErrorDialogFor(this, resolver, errorCode, translatedErrorMessage, errorMessage) }
    }

    /**
     * Only onFailure resolves the promise, after closing the SDK; onSuccess does nothing.
     */
    private class DialogCallback(
        private val activity: Activity,
        private val promiseResolver: PromiseResolver2<DataResponse<JsonModel>>,
        private val code: Int,
        private val translatedErrorMessage: String,
        private val errorMessage: String
    ) :
        VerificationCallback {
        override fun onSuccess() {}
        override fun onFailure() {
            AuthenticationID.closeSDK(activity)
            promiseResolver.resolve(
                DataResponse.error(
                    code,
                    VNeIDResponse(code, translatedErrorMessage, null, null, null, null),
                    this.errorMessage
                )
            )
        }
    }

    private class FaceAuthResultCallback(
        private val resolver: PromiseResolver2<DataResponse<JsonModel>>,
        private val module: SPPVNeIDModule,
        private val startTime: Long,
    ) :
        SDKCallback {
        /**
         * After the mapping below, SDK 1 becomes 0 and takes the success path, and SDK 0 becomes
         * -1, which handleError resolves without a dialog. Any other value, such as 5, passes
         * through unchanged and leads to a dialog.
         */
        override fun complete(
            resultCode: Int,
            errorMessage: String,
            firstFace: String,
            lastFace: String,
            signature: String,
            encryptedFaceImages: String
        ) {
            // SDK code 1 becomes success (0), SDK code 0 becomes -1
            val code = when (resultCode) {
                0 -> -1
                1 -> 0
                else -> resultCode
            }
            if (code == 0) {
                CyberEyeManager.reportMetric(
                    ThreadCounter.resultEvent(
                        System.currentTimeMillis() - startTime,
                        code
                    )
                )
                // One timestamp names all three files, so the files from a single result share a
                // suffix in filesDir.
                val timestamp = System.currentTimeMillis()
                val firstFaceFile =
                    File(module.reactApplicationContext.filesDir, "firstFace_$timestamp.jpg")
                val lastFaceFile =
                    File(module.reactApplicationContext.filesDir, "lastFace_$timestamp.jpg")
                val encryptedFaceImagesFile =
                    File(
                        module.reactApplicationContext.filesDir,
                        "encryptedFaceImages_$timestamp.txt"
                    )

                val firstSaved = module.saveBase64ImageFromTxtPath(firstFace, firstFaceFile.absolutePath)
                val lastSaved = module.saveBase64ImageFromTxtPath(lastFace, lastFaceFile.absolutePath)
                // The encrypted text is written before the image results are checked; an exception
                // from writeText is not caught in this method.
                encryptedFaceImagesFile.writeText(encryptedFaceImages)
                // If either image fails to decode or write, the result becomes error 999 through
                // handleError, and any files already written remain on disk.
                if (firstSaved == null || lastSaved == null) {
                    module.handleError(resolver, 999, "Failed to save face images")
                    return
                }

                AuthenticationID.closeSDK(module.reactApplicationContext)
                resolver.resolve(
                    DataResponse.success(
                        VNeIDResponse(
                            code,
                            errorMessage,
                            Uri.fromFile(firstFaceFile).toString(),
                            Uri.fromFile(lastFaceFile).toString(),
                            signature,
                            Uri.fromFile(encryptedFaceImagesFile).toString()
                        )
                    )
                )
            } else {
                // The metric uses the mapped code, so an SDK result of 0 is reported as -1.
                CyberEyeManager.reportMetric(
                    ThreadCounter.resultEvent(
                        System.currentTimeMillis() - startTime,
                        code
                    )
                )
                module.handleError(resolver, code, errorMessage)
            }
        }
    }

    private fun saveBase64ImageFromTxtPath(base64String: String, outputPath: String): File? {
        return try {
            // Keeps the text after the first "base64," or the whole string if that marker is
            // absent. For example, "data:image/jpeg;base64,AAAA" becomes "AAAA".
            val modifiedBase64 = base64String.substringAfter("base64,", base64String)

            // Invalid Base64 throws IllegalArgumentException, which the catch turns into a null
            // return, as it does for write errors.
            val imageBytes = Base64.decode(modifiedBase64, Base64.DEFAULT)

            val file = File(outputPath)
            file.outputStream().use {
                it.write(imageBytes)
            }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        /**
         * Returned by getName and used in the annotation, so JS code looks up the module under
         * this name.
         */
        const val NAME = "SPPVNeID"

        const val DEFAULT_LANGUAGE = "vi"
        private const val LANGUAGE_VIETNAMESE = "vi"
        const val LANGUAGE_ENGLISH = "en"
        /**
         * The posted form (CallbackTask kind 1), which holds the resolver of the other kind: the
         * same dialog, resolving the same promise.
         */
        @JvmStatic
        fun showErrorDialogFor(
            module: SPPVNeIDModule,
            promiseResolver: com.dalveren.react.sdk.bridge.modules.base.PromiseResolver<*>,
            code: Int,
            translatedErrorMessage: String,
            errorMessage: String
        ) {
            showErrorDialogFor(module, PromiseResolver2(promiseResolver.promise), code, translatedErrorMessage, errorMessage)
        }

        private fun showErrorDialogFor(
            module: SPPVNeIDModule,
            promiseResolver: PromiseResolver2<DataResponse<JsonModel>>,
            code: Int,
            translatedErrorMessage: String,
            errorMessage: String
        ) {
            // The activity is read again on the UI thread. If it is null, no dialog is shown and
            // the promise is resolved with the error.
            val reactActivity: Activity? = module.reactApplicationContext.currentActivity
            if (reactActivity == null) {
                AuthenticationID.closeSDK(module.reactApplicationContext)
                promiseResolver.resolve(
                    DataResponse.error(
                        code,
                        VNeIDResponse(code, translatedErrorMessage, null, null, null, null),
                        errorMessage
                    )
                )
                return
            }
            // The dialog callback keeps the activity so that onFailure can close the SDK with it.
            reactActivity?.let {
                it.toString()
                AlertDialogHelper.showAlert(
                    it, translatedErrorMessage, DialogCallback(
                        it,
                        promiseResolver,
                        code,
                        translatedErrorMessage,
                        errorMessage
                    )
                )
            }
        }
    }
}
