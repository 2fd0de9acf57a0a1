/*
 * Opens a web page for a WebAuthn flow from React Native, using a Custom Tabs browser when one is
 * found and a plain ACTION_VIEW intent otherwise, and answers the script caller later. launchUrl
 * parses the JSON request and checks the activity, URL and scheme. It then registers a callback on
 * the shared WebAuthnCallbackHolder before launching, so whichever of onSuccess or onError fires
 * resolves the promise with a WebAuthnDataResponse. Every early exit resolves error 1 instead of
 * rejecting. A launch failure also clears the callback and reports the exception to the non-fatal
 * tracker.
 */
package com.dalveren.app.react.modules.app.web

import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.annotations.SerializedName
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.web.WebRegister
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule
import com.dalveren.rncompat.compat.ReactApplicationCompatContext
import com.dalveren.sz.picuploadsdk.Logger2

@ReactModule(name = WebAuthnBridge.NAME)
class WebAuthnBridge(
        private val ctx: ReactApplicationCompatContext
) : CompatReactContextBaseJavaModule(ctx) {

    companion object {
        const val NAME = "WebAuthnBridge"
        private const val TAG = "WebAuthnBridge"
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun launchUrl(params: String?, promise: Promise) {
        Logger2.info(TAG, "launchUrl called with params: $params")

        // Every outcome of launchUrl, whether immediate or through the callback, goes through this
        // one resolver.
        val webResponse = PromiseResolver2<WebAuthnDataResponse>(promise)

        // Parse params: {url: string, showTitle?: boolean}
        val req =
                try {
                    // A null params string makes Gson return null rather than throw, which leaves
                    // req and url null, so the url check below rejects it.
                    WebRegister.GSON.fromJson(params, LaunchUrlRequest::class.java)
                } catch (e: Exception) {
                    Logger2.error(TAG, "Failed to parse params: $params", e)

                    webResponse.resolve(
                            WebAuthnDataResponse(
                                    error = 1,
                                    errorMessage = "Failed to parse params: ${e.message}"
                            )
                    )
                    return
                }
        val url = req?.url
        // showTitle is a non-null property, so the ?: true only applies when the whole request is
        // null.
        val showTitle = req?.showTitle ?: true
        Logger2.info(TAG, "parsed url: $url, showTitle: $showTitle")

        // runCatching is inline, so the returns in the checks leave launchUrl directly without
        // reaching onFailure; only exceptions thrown inside get there.
        runCatching {
                    // The activity is not used for launching; it only has to exist.
                    if (currentActivity == null) {
                        Logger2.warn(TAG, "currentActivity is null")

                        webResponse.resolve(
                                WebAuthnDataResponse(
                                        error = 1,
                                        errorMessage = "No current activity available"
                                )
                        )
                        return
                    }

                    if (url.isNullOrEmpty()) { // if url is null or empty, reject
                        Logger2.warn(TAG, "url is null or empty, $url")

                        webResponse.resolve(
                                WebAuthnDataResponse(
                                        error = 1,
                                        errorMessage = "url is null or empty"
                                )
                        )
                        return
                    }

                    // Uri.parse does not validate, so a string like example.com with no scheme
                    // gets a null scheme and is rejected by isWebScheme.
                    val uri = Uri.parse(url)
                    if (!isWebScheme(uri.scheme)) { // only web pages are opened in the browser
                        Logger2.warn(TAG, "url scheme not supported, $url")

                        webResponse.resolve(
                                WebAuthnDataResponse(
                                        error = 1,
                                        errorMessage = "url scheme not supported"
                                )
                        )
                        return
                    }

                    // Register callback (global singleton)
                    WebAuthnCallbackHolder.registerCallback(
                            object : WebAuthnCallbackHolder.WebAuthnCallback {
                                // The browser result is passed back unchanged, with error 0
                                // marking success.
                                override fun onSuccess(data: String) {
                                    Logger2.info(TAG, "callback onSuccess: $data")
                                    webResponse.resolve(WebAuthnDataResponse(error = 0, data = data))
                                }

                                // Both parts are joined into one message, so code "E1" with
                                // message "timeout" gives errorMessage "E1: timeout".
                                override fun onError(code: String, message: String) {
                                    Logger2.info(TAG, "callback onError: $code - $message")
                                    webResponse.resolve(
                                            WebAuthnDataResponse(
                                                    error = 1,
                                                    errorMessage = "$code: $message"
                                            )
                                    )
                                }
                            }
                    )

                    // Uses baseContext when the React context has one, else the application
                    // instance, which is not an Activity.
                    val usingContext = ctx.baseContext ?: ShopeeApplication.getInstance()

                    // Initiate WebAuthn in browser via Custom Tabs if available
                    val packageName = CustomTabsClient.getPackageName(usingContext, emptyList())
                    Logger2.info(TAG, "customTabsPackage = $packageName")

                    // A null package means no Custom Tabs provider was found for the empty
                    // candidate list, so the plain browser intent is used.
                    if (null != packageName) {
                        Logger2.info(TAG, "launching CustomTabsIntent")
                        val customTabsIntent =
                                CustomTabsIntent.Builder()
                                        .setShowTitle(showTitle)
                                        .build()
                                        .apply { intent.setPackage(packageName) }
                        customTabsIntent.launchUrl(usingContext, uri)
                    } else {
                        Logger2.info(
                                TAG,
                                "CustomTabs not available, launching browser intent"
                        )
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // NEW_TASK is needed because usingContext need not be an Activity, and
                        // starting an activity from a non-Activity context requires this flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        usingContext.startActivity(intent)
                    }

                    Logger2.info(TAG, "Custom Tabs launched successfully")
                }
                .onFailure { e ->
                    Logger2.error(TAG, "Failed to launch Custom Tabs", e)

                    // The callback was registered before launching, so it is dropped here to keep
                    // a later callback from reaching this already resolved promise.
                    WebAuthnCallbackHolder.clearCallback()
                    webResponse.resolve(
                            WebAuthnDataResponse(
                                    error = 1,
                                    errorMessage = "Failed to launch Custom Tabs: ${e.message}"
                            )
                    )
                    LuBanMgr.getNonFatalTracker().reportException(e)
                }
    }

    /**
     * String?.equals is null-safe, so a null scheme gives false; matching ignores case, so HTTPS
     * also passes.
     */
    private fun isWebScheme(scheme: String?): Boolean =
            scheme.equals("https", ignoreCase = true) || scheme.equals("http", ignoreCase = true)

    /**
     * Gson input for launchUrl; the SerializedName keys are the url and showTitle fields sent by
     * the script.
     */
    internal data class LaunchUrlRequest(
            @SerializedName("url") val url: String? = null,
            @SerializedName("showTitle") val showTitle: Boolean = true
    )

    /**
     * Result sent back to the script: error is 0 on success with data set, and 1 on any failure
     * with errorMessage set.
     */
    internal data class WebAuthnDataResponse(
            @SerializedName("error") val error: Int,
            @SerializedName("data") val data: String? = null,
            @SerializedName("errorMessage") val errorMessage: String? = null
    )
}
