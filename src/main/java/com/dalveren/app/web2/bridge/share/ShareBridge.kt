/*
 * Sends a share request from the web bridge to the sharing service, then resolves the web promise
 * with whether the share succeeded. Only one share is tracked at a time. A new call cancels the
 * pending one, and destroying the module cancels the last one. The callback holds the promise only
 * weakly and resolves it on the UI thread.
 */
package com.dalveren.app.web2.bridge.share

import android.app.Activity
import com.facebook.react.bridge.UiThreadUtil
import com.dalveren.app.ui.webview.WebViewActivity
import com.dalveren.sharing.ShareListener
import com.dalveren.sharing.Sharing
import com.dalveren.sharing.model.ShareCancellationSignal
import com.dalveren.sharing.model.ShareResult
import com.dalveren.web.sdk.bridge.internal.WebPromise
import com.dalveren.web.sdk.bridge.module.sharing.SharingBridgeModule
import com.dalveren.web.sdk.bridge.protocol.sharing.ShareDataRequest
import com.dalveren.web.sdk.bridge.protocol.sharing.ShareDataResponse
import java.lang.ref.WeakReference

class ShareBridge(
    activity: Activity,
    private val sharingService: Sharing
) :
    SharingBridgeModule(activity) {

    private var cancellationSignal: ShareCancellationSignal? = null

    override fun onBridgeCalled(params: Any?) {
        // A null params returns without sharing, while a non-null value of another type throws on
        // the cast.
        val shareData = params as ShareDataRequest? ?: return

        // Cancelled before being replaced, so an earlier share cannot outlive its signal.
        cancellationSignal?.cancel()
        cancellationSignal =
            sharingService.shareJsonString(context as Activity, shareData.sharingAppID, shareData.sharingData.toString(), ShareResultCallback(view as? WebViewActivity, webPromise))
    }

    override fun onDestroy() {
        super.onDestroy()
        cancellationSignal?.cancel()
    }

    class ShareResultCallback(webView: WebViewActivity?, callback: WebPromise<ShareDataResponse>) : ShareListener {
        internal val listenerRef = WeakReference(callback)
        internal val viewRef = WeakReference(webView)

        override fun onResult(result: ShareResult) {
            UiThreadUtil.runOnUiThread { listenerRef.get()?.resolve(ShareDataResponse(result?.success == true)) }
        }
    }
}
