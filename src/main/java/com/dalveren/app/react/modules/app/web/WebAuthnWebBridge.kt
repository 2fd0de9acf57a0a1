/*
 * Performs the same WebAuthn browser launch as the React Native module, but for a web bridge
 * registered as webAuthn. Its base class BridgeModule hands onBridgeCalled a Request and sends
 * WebAuthnResponse objects back through sendResponse. The flow matches launchUrl except that no
 * activity check is made and the Context comes from the base class. It checks url and scheme,
 * registers a WebAuthnResponseCallback holding this module on the shared holder, then launches
 * Custom Tabs or a plain view intent. Failures clear the callback, answer with error 1 and go to
 * the non-fatal tracker.
 */
package com.dalveren.app.react.modules.app.web

import android.content.Context
import android.content.Intent
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class WebAuthnWebBridge(context: Context) :
    BridgeModule<WebAuthnWebBridge.Request, WebAuthnWebBridge.WebAuthnResponse>(
        context,
        WebAuthnWebBridge.Request::class.java,
        WebAuthnWebBridge.WebAuthnResponse::class.java
    ) {

    override fun getModuleName(): String = "webAuthn"

    override fun onBridgeCalled(data: Request?) {
        val request = data as Request?
        Logger2.info("WebAuthnWebBridgeModule", "onBridgeCalled with request: $request")

        runCatching {
            val url = request?.url
            // As in launchUrl, ?: true only covers a null request, since showTitle itself is
            // non-null.
            val showTitle = request?.showTitle ?: true

            // A null request also ends up here, because url is then null.
            if (url.isNullOrEmpty()) { // if url is null or empty, reject
                Logger2.warn("WebAuthnWebBridgeModule", "url is null or empty, $url")

                sendResponse(WebAuthnResponse(
                    error = 1,
                    errorMessage = "url is null or empty"
                ))

                // runCatching is inline, so this return leaves onBridgeCalled outright and
                // onFailure does not send a second response.
                return
            }

            val uri = url.toUri()
            if (!isWebScheme(uri.scheme)) { // only web pages are opened in the browser
                Logger2.warn("WebAuthnWebBridgeModule", "url scheme not supported, $url")

                sendResponse(WebAuthnResponse(
                    error = 1,
                    errorMessage = "url scheme not supported"
                ))

                return
            }

            // Register callback (global singleton)
            WebAuthnCallbackHolder.registerCallback(WebAuthnResponseCallback(this))

            // Initiate WebAuthn in browser via Custom Tabs if available
            val packageName = CustomTabsClient.getPackageName(this.context, emptyList())
            Logger2.info("WebAuthnWebBridgeModule", "customTabsPackage = $packageName")

            // A null package means no Custom Tabs provider was found, so the plain browser intent
            // is used instead.
            if (null != packageName) {
                Logger2.info("WebAuthnWebBridgeModule", "launching CustomTabsIntent")
                val customTabsIntent =
                    CustomTabsIntent.Builder()
                        .setShowTitle(showTitle)
                        .build()
                        .apply { intent.setPackage(packageName) }
                customTabsIntent.launchUrl(context, uri)
            } else {
                Logger2.info(
                    "WebAuthnWebBridgeModule",
                    "CustomTabs not available, launching browser intent"
                )
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // The base class context may not be an Activity, and starting an activity from a
                // non-Activity context needs NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }

            Logger2.info("WebAuthnWebBridgeModule", "Custom Tabs launched successfully")
        }
        .onFailure { e ->
            Logger2.error("WebAuthnWebBridgeModule", "Failed to launch Custom Tabs", e)

            // Drops the callback registered above so nothing later answers for this failed launch.
            WebAuthnCallbackHolder.clearCallback()
            sendResponse(
                WebAuthnResponse(
                    error = 1,
                    errorMessage = "Failed to launch Custom Tabs: ${e.message}"
                )
            )
            LuBanMgr.getNonFatalTracker().reportException(e)
        }
    }

    private fun isWebScheme(scheme: String?): Boolean =
        scheme.equals("https", ignoreCase = true) || scheme.equals("http", ignoreCase = true)

    data class Request(
            val url: String? = null,
            val showTitle: Boolean = true
    )

    /**
     * Unlike WebAuthnDataResponse, errorMessage comes before data here, which matters for
     * positional calls such as the masked constructor. For example, (1, "x", "d", 4) yields error
     * 1, errorMessage "x", data null, and mask 7 gives 0, null, null.
     */
    data class WebAuthnResponse(
            val error: Int = 0,
            val errorMessage: String? = null,
            val data: String? = null
    ) {
        /** The Java callers' form: the last argument's bits 1, 2, 4 give error, errorMessage, data their defaults. */
        constructor(error: Int, errorMessage: String?, data: String?, mask: Int) : this(
            if (mask and 1 != 0) 0 else error,
            if (mask and 2 != 0) null else errorMessage,
            if (mask and 4 != 0) null else data
        )
    }
}
