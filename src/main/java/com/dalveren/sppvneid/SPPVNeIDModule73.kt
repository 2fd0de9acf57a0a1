/*
 * Runs a face liveness check from React Native through the AuthenticationID SDK and settles the
 * caller's promise with its result. startLivenessCheck parses a JSON setting, an optional nested
 * UI config and optional error translations, configures the SDK and starts it; the SDK callback
 * maps its result code, saves the returned face images as files and resolves with their file URIs.
 * Every failure goes through handleError, which reports a metric and, except for code -1, posts
 * showErrorDialog 300 ms later; that promise then settles in DialogCallback.onFailure, or at once
 * when no activity is current. errorTranslations and defaultErrorMessage are written by
 * parseTranslationConfig and read later when an error is translated, so they carry over from one
 * call to the next.
 */
package com.dalveren.sppvneid

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSyntaxException
import com.dalveren.navigator.JsonModel
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.react.sdk.util.BridgeJsonUtils
import com.dalveren.sppvneidinterface.VerificationCallback
import com.ixbevo.cybereye.CyberEyeManager
import java.io.File
import java.io.FileOutputStream
import unnamed.ThreadCounter
import vn.ai.faceauth.sdk.presentation.domain.configs.SDKConfig
import vn.ai.faceauth.sdk.presentation.navigation.AuthenticationID
import vn.ai.faceauth.sdk.presentation.navigation.SDKCallback

@ReactModule(name = SPPVNeIDModule73.NAME)
class SPPVNeIDModule73(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    /**
     * Keys are error codes as decimal strings, such as "601". The whole map is replaced on each
     * parse, never edited in place.
     */
    private var errorTranslations: Map<String, String> = HashMap()
    /**
     * Fallback for codes with no translation. A "default" key in the translation JSON overwrites
     * it, and nothing resets it afterwards.
     */
    private var defaultErrorMessage: String = "Unknown error occurred"

    companion object {
        const val NAME = "SPPVNeID"
        private const val LANGUAGE_VIETNAMESE = "vi"
        const val LANGUAGE_ENGLISH = "en"
        const val DEFAULT_LANGUAGE = LANGUAGE_VIETNAMESE

        /**
         * The Java form of showErrorDialog on [module], for the task posted with the dialog's
         * texts: the shown (translated) message, then the raw error message.
         */
        @JvmStatic
        fun dispatchErrorDialog(
            module: SPPVNeIDModule73,
            promiseResolver: PromiseResolver2<DataResponse<JsonModel>>,
            code: Int,
            translatedErrorMessage: String,
            errorMessage: String
        ) = module.showErrorDialog(promiseResolver, code, errorMessage, translatedErrorMessage)
    }

    /**
     * Every error code, -1 included, is reported to CyberEye first. Code -1 (SDK code 0) resolves
     * with the raw message in both places. Any other code keeps the raw message as the
     * DataResponse message, while the VNeIDResponse shown to the user gets the translated one.
     */
    private fun handleError(promiseResolver: PromiseResolver2<DataResponse<JsonModel>>, code: Int, errorMsg: String) {
        // Report the error to CyberEye
        CyberEyeManager.reportMetric(ThreadCounter.errorMetric(code))

        // For code -1, don't show a dialog - resolve immediately
        if (code == -1) {
            promiseResolver
                .resolve(
                    DataResponse.error(
                        code,
                        VNeIDResponse(code, errorMsg, null, null, null, null),
                        errorMsg
                    )
                )
            return
        }

        // The lookup happens now, before the delay, so it uses the translations loaded at the
        // moment of the error.
        val translatedErrorMessage = getTranslatedErrorMessage(code.toString())

        // Add delay for other error codes
        val handler = Handler(Looper.getMainLooper())
        // The promise is not resolved here; it settles when the dialog's callback reports
        // onFailure, or at once when no activity is current.
        handler.postDelayed({
            showErrorDialog(
                promiseResolver,
                code,
                errorMsg,
                translatedErrorMessage
            )
        }, 300) // 300ms delay
    }

    /**
     * One instance is made per dialog and holds everything needed to settle that dialog's promise.
     * Only onFailure acts: it closes the SDK with the dialog's activity and resolves with the same
     * error shape that showErrorDialog uses when no activity is available.
     */
    private class DialogCallback(
        private val activity: Activity,
        private val promiseResolver: PromiseResolver2<DataResponse<JsonModel>>,
        private val code: Int,
        private val translatedErrorMessage: String,
        private val errorMessage: String
    ) : VerificationCallback {
        override fun onSuccess() {
            // Not used in this flow
        }

        override fun onFailure() {
            // Close the SDK
            AuthenticationID.closeSDK(activity)

            // Resolve the promise with error
            promiseResolver
                .resolve(
                    DataResponse.error(
                        code,
                        VNeIDResponse(code, translatedErrorMessage, null, null, null, null),
                        errorMessage
                    )
                )
        }
    }

    // No-op: stack traces are not printed
    private fun printStackTrace(e: Exception) {
    }

    /**
     * Starts liveness/face detection process with the provided configuration
     * @param param JSON string containing VNeIDStartSetting with UIConfig
     */
    @ReactMethod
    fun startLivenessCheck(reactTag: Int, param: String, promise: Promise?) {
        // This runs before the activity check, so it happens even when the call then fails with
        // 801.
        MlKitInitializer.attachMlKitProvider(reactApplicationContext)

        // Create a PromiseResolver2 to handle the promise resolution
        val promiseResolver = PromiseResolver2<DataResponse<JsonModel>>(promise)

        try {

            // Resolved directly rather than through handleError, so no metric is reported and no
            // dialog is shown for 801.
            if (reactApplicationContext.currentActivity == null) {
                promiseResolver.resolve(
                    DataResponse.error(
                        801,
                        "Activity is null"
                    )
                )
                return
            }

            // A null setting is allowed: every later use falls back to defaults, such as an empty
            // UIConfig and Vietnamese.
            val setting: VNeIDStartSetting? = try {
                BridgeJsonUtils.fromJson(param, VNeIDStartSetting::class.java)
            } catch (e: JsonSyntaxException) {
                // Both parse failures go through handleError, so codes 601 and 602 show a dialog
                // after the 300 ms delay.
                handleError(promiseResolver, 601, "error parse json: ${e.message}")
                return
            }

            val uiConfig: UIConfig = try {
                // A missing setting or a null or empty uiConfig string gives the default UIConfig
                // instead of a parse.
                if (setting == null || setting.uiConfig.isNullOrEmpty()) {
                    UIConfig()
                } else {
                    // If fromJson returns null, the !! throws NullPointerException rather than
                    // JsonSyntaxException, and the outer catch reports it as 999.
                    BridgeJsonUtils.fromJson(setting.uiConfig, UIConfig::class.java)!!
                }
            } catch (e: JsonSyntaxException) {
                handleError(promiseResolver, 602, "error parse uiConfig json: ${e.message}")
                return
            }

            // Parse translation config if provided
            val translationConfig = setting?.translationConfig
            // With no translationConfig, the translations from an earlier call stay in force.
            if (!translationConfig.isNullOrEmpty()) {
                parseTranslationConfig(translationConfig)
            }

            // Configure the SDK with UI colors from uiConfig and nonce from setting
            if (setting != null && setting.nonce != null) {
                // configure is skipped entirely when there is no nonce, so in that case the colors
                // and flags from uiConfig are not passed to the SDK either.
                AuthenticationID.configure(
                    SDKConfig(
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
                        setting.nonce
                    )
                )
            }

            // Set language based on language setting
            AuthenticationID.setLanguage(
                if (setting?.language == LANGUAGE_ENGLISH) LANGUAGE_ENGLISH else LANGUAGE_VIETNAMESE
            )

            // Start face auth process
            val startTime = System.currentTimeMillis()
            // startTime is reused in the callback, so the finish metric carries the elapsed
            // milliseconds together with the mapped code.
            CyberEyeManager.reportMetric(ThreadCounter.startMetric(startTime))
            AuthenticationID.startFaceAuthen(reactApplicationContext.currentActivity!!, object : SDKCallback {
                override fun complete(code: Int, errorMessage: String, firstFace: String, lastFace: String, signature: String, encryptedFaceImages: String) {
                    // SDK code 0 maps to -1, code 1 maps to 0 (success), other codes stay as they are
                    val validCode = when (code) {
                        // SDK code 0 becomes -1, which handleError resolves without a dialog. Code
                        // 1 becomes 0 (success). Any other code, such as 5, stays 5 and shows a
                        // dialog.
                        0 -> -1
                        1 -> 0
                        else -> code
                    }

                    if (validCode == 0) {
                        // Report success to CyberEye
                        CyberEyeManager.reportMetric(ThreadCounter.finishMetric(System.currentTimeMillis() - startTime, 0))

                        // Save face images to local files
                        val timestamp = System.currentTimeMillis()
                        // All three file names share one timestamp, which ties the two images and
                        // the encrypted text of a single result together.
                        val firstFaceFile = File(reactApplicationContext.filesDir, "firstFace_$timestamp.jpg")
                        val lastFaceFile = File(reactApplicationContext.filesDir, "lastFace_$timestamp.jpg")
                        val encryptedFaceImagesFile = File(reactApplicationContext.filesDir, "encryptedFaceImages_$timestamp.txt")
                        // Both images are attempted and the encrypted text is written before
                        // either result is checked. A failed save leaves any file that was already
                        // written in place.
                        val firstSaved = saveBase64ImageFromTxtPath(firstFace, firstFaceFile.absolutePath)
                        val lastSaved = saveBase64ImageFromTxtPath(lastFace, lastFaceFile.absolutePath)
                        encryptedFaceImagesFile.writeText(encryptedFaceImages)
                        if (firstSaved == null || lastSaved == null) {
                            // On this path the SDK is not closed here; that happens only if the
                            // error dialog reports onFailure.
                            handleError(promiseResolver, 999, "Failed to save face images")
                            return
                        }

                        // Close the SDK
                        AuthenticationID.closeSDK(reactApplicationContext)

                        // Resolve with DataResponse containing the face images and encrypted face images as file URIs
                        promiseResolver.resolve(
                            DataResponse.success(VNeIDResponse(
                                validCode,
                                errorMessage,
                                Uri.fromFile(firstFaceFile).toString(),
                                Uri.fromFile(lastFaceFile).toString(),
                                signature,
                                Uri.fromFile(encryptedFaceImagesFile).toString()
                            ))
                        )
                    } else {
                        // Report failure to CyberEye
                        CyberEyeManager.reportMetric(ThreadCounter.finishMetric(System.currentTimeMillis() - startTime, validCode))

                        // Non-success codes reach here after the failure metric. Codes other than
                        // -1 therefore settle only after the dialog.
                        handleError(
                            promiseResolver,
                            validCode,
                            errorMessage
                        )
                    }
                }
            })

        } catch (e: Exception) {
            // Handle unexpected errors
            handleError(promiseResolver, 999, e.message ?: "Unknown error")
        }
    }

    /**
     * Get translated error message for an error code
     */
    private fun getTranslatedErrorMessage(code: String): String {
        // For example, after the translations {"601":"Bad data","default":"Try again"}, code "601"
        // gives "Bad data" and code "602" gives "Try again".
        return errorTranslations[code] ?: defaultErrorMessage
    }

    /**
     * Parse translation configuration from JSON string
     */
    private fun parseTranslationConfig(translationJson: String) {
        try {
            // asJsonObject throws when the top-level value is not an object; the catch below then
            // empties the translations.
            val jsonElement = JsonParser.parseString(translationJson).asJsonObject

            // Create a map of translations
            val translations = HashMap<String, String>()
            for ((key, value) in jsonElement.entrySet()) {
                // Only primitive values are kept. Objects, arrays and JSON null are skipped
                // silently, so their codes fall back to the default message.
                if (key == "default" && value is JsonPrimitive) {
                    defaultErrorMessage = value.asString
                } else if (value is JsonPrimitive) {
                    translations[key] = value.asString
                }
            }

            // The map is swapped in only after the loop completes, so readers never see a
            // half-built map.
            errorTranslations = translations
        } catch (e: Exception) {
            // Clear translations on parse failure
            errorTranslations = HashMap()
        }
    }

    /**
     * The error shape resolved on the two no-activity paths matches DialogCallback.onFailure, so
     * the caller gets the same result whether or not a dialog could be shown.
     */
    private fun showErrorDialog(
        promiseResolver: PromiseResolver2<DataResponse<JsonModel>>,
        code: Int,
        errorMessage: String,
        translatedErrorMessage: String,
    ) {
        // Checked once here, off the UI thread, to choose whose runOnUiThread to use, and again
        // inside, because the current activity can change before the task runs.
        val activity = reactApplicationContext.currentActivity
        if (activity != null) { // Ensure activity is available
            activity.runOnUiThread {
                // The current activity is looked up again on the UI thread
                val currentActivity = reactApplicationContext.currentActivity
                if (currentActivity != null) {
                    currentActivity.toString()
                    // The promise stays pending until the callback passed here reports onFailure.
                    AlertDialogHelper.showAlert(
                        currentActivity,
                        translatedErrorMessage,
                        DialogCallback(
                            currentActivity,
                            promiseResolver,
                            code,
                            translatedErrorMessage,
                            errorMessage
                        )
                    )
                } else {
                    promiseResolver.resolve(
                        DataResponse.error(
                            code,
                            VNeIDResponse(code, translatedErrorMessage, null, null, null, null),
                            errorMessage
                        )
                    )
                }
            }
        } else {
            promiseResolver.resolve(
                DataResponse.error(
                    code,
                    VNeIDResponse(code, translatedErrorMessage, null, null, null, null),
                    errorMessage
                )
            )
        }
    }

    /**
     * Get the module name
     */
    override fun getName(): String {
        return NAME
    }

    /**
     * The first argument is the base64 text itself; it is decoded and written to outputPath,
     * replacing any existing file there. The method returns the written File, or null on any
     * exception.
     */
    internal fun saveBase64ImageFromTxtPath(base64String: String, outputPath: String): File? {
        try {
            // Decode base64 (quét bỏ tiền tố data:image)
            val base64Data = base64String.substringAfter("base64,", base64String)
            // Malformed base64 makes decode throw IllegalArgumentException, which the catch turns
            // into null.
            val decodedBytes = Base64.decode(base64Data, Base64.DEFAULT)

            // Lưu vào file
            val file = File(outputPath)
            FileOutputStream(file).use { fos ->
                fos.write(decodedBytes)
            }

            return file

        } catch (e: Exception) {
            printStackTrace(e)
            // A null here makes the success path in startLivenessCheck fail with code 999.
            return null
        }
    }

}
