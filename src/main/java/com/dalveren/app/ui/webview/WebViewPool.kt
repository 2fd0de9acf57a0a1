/*
 * Keeps process-wide WebView pool state in a companion object: a shared view list, a pool state,
 * and per-type tags. It also provides static helpers to create a view by type, blank a view, and
 * report lifecycle events. The type codes mean the same in createWebView and reportWebViewEvent: 1
 * is the touch view, 2 is the React Native view, and any other value is a plain WebView.
 */
package com.dalveren.app.ui.webview

import android.content.Context
import android.text.TextUtils
import android.webkit.WebView
import com.facebook.shopee.react.uimanager.ThemedReactContext
import com.ixtefen.android.appkit.logging.AppLogger
import com.reactnativecommunity.webviewv2.RNCWebViewManager
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.LuBanMgr.getCustomTracker
import com.dalveren.app.application.lifecycle.listeners.LifecycleEventCounter
import java.util.ArrayList

class WebViewPool : com.reactnativecommunity.webviewv2.WebViewBase() {
    companion object {
        /**
         * Lives in the companion, so every caller in the process shares this one list.
         */
        val pool: ArrayList<WebView> = arrayListOf()
        var poolState: WebViewPoolState = WebViewPoolState.IDLE
        var webViewTag = ""
        var touchWebViewTag = ""
        var rncWebViewTag = ""
        // type 1: touch webview, type 2: react native webview, otherwise a plain webview
        @JvmStatic
        fun createWebView(
            type: Int,
            context: Context?
        ): WebView? {
            return when (type) {
                // Types other than 2 require a non-null context, or !! throws; type 2 requires a
                // ThemedReactContext, or the cast throws.
                1 ->  TouchWebView(context!!)
                2 -> RNCWebViewManager.RNCWebView(context as ThemedReactContext)
                else -> WebView(context!!)
            }
        }
        @JvmStatic
        fun clearWebView(view: WebView) {
            try {
                val webCollectToggle = androidx.appcompat.WebViewUsageSwitches.p
                // When the usage switch is on, the blanking is logged and counted under
                // "<ViewClass> $ about:blank" before loading.
                if (webCollectToggle) {
                    AppLogger.info("WebViewUsedCollect loadUrl webCollectToggle == $webCollectToggle")
                    val url = view.javaClass.simpleName + " $ about:blank"
                    AppLogger.info("WebViewUsedCollect loadUrl  url == $url")
                    LifecycleEventCounter.countEvent(url)
                }
                view.loadUrl("about:blank")
            } catch (ex: Exception) {
                // If logging or counting throws, the view is still blanked.
                view.loadUrl("about:blank")
            }
        }
        @JvmStatic
        fun reportWebViewEvent(eventKey: String, value: Double, webViewType: Int, action: Int) {
            val LABEL_WEBVIEW = "WEBVIEW"
            val LABEL_TOUCHWEBVIEW = "TOUCH_WEBVIEW"
            val LABEL_RNCWEBVIEW = "RNC_WEBVIEW"
            val LABEL_ACTION_OBTAIN = "obtain"
            val LABEL_ACTION_PRELOAD = "preload"
            val LABEL_ACTION_ON_RECYCLE = "onRecycle"
            val LABEL_ACTION_DESTROY = "destroy"
            // Records eventKey, value, the type label, the action label and, for types 1 and 2,
            // that type's tag when non-empty; if newEvent returns null, the safe calls record
            // nothing. For example, type 2 with action 1 records "RNC_WEBVIEW", then "preload",
            // then rncWebViewTag.
            val event = LuBanMgr.get().getCustomTracker().newEvent(9041)
            val eventBuffer = event?.recordText(eventKey)
            var typeLabel = LABEL_WEBVIEW
            // An action code outside 0 to 3 leaves this empty, and the empty text is still
            // recorded.
            var actionLabel = ""
            // determine which webview type
            when (webViewType) {
                1->typeLabel = LABEL_TOUCHWEBVIEW
                2->typeLabel = LABEL_RNCWEBVIEW
            }
            // determine which action of webview lifecycle
            when (action) {
                3->actionLabel = LABEL_ACTION_DESTROY
                0->actionLabel = LABEL_ACTION_OBTAIN
                1->actionLabel = LABEL_ACTION_PRELOAD
                2->actionLabel = LABEL_ACTION_ON_RECYCLE
            }
            eventBuffer?.recordValue(value)
            eventBuffer?.recordText(typeLabel)
            eventBuffer?.recordText(actionLabel)
            when (webViewType) {
                1->if (!TextUtils.isEmpty(touchWebViewTag)) eventBuffer?.recordText(touchWebViewTag)
                2->if (!TextUtils.isEmpty(rncWebViewTag)) eventBuffer?.recordText(rncWebViewTag)
            }
            eventBuffer?.start()
        }
    }
}
