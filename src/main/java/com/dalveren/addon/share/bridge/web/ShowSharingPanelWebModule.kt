/*
 * Exposes the sharing panel to web pages as the bridge module named showSharingPanel. Each call
 * goes to ShareService.shareMedia, and ShowSharingPanelWebCallback resolves the call's web
 * promise.
 */
package com.dalveren.addon.share.bridge.web

import android.app.Activity
import android.content.Context
import com.dalveren.addon.share.ShareService
import com.dalveren.addon.share.proto.ShowSharingPanelMessage
import com.dalveren.addon.share.proto.ShowSharingPanelResult
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.WebPromise

class ShowSharingPanelWebModule(
        context: Context,
        val provider: ShareService
) : BridgeModule<ShowSharingPanelMessage?, ShowSharingPanelResult>(context, ShowSharingPanelMessage::class.java, ShowSharingPanelResult::class.java) {

    override fun getModuleName(): String {
        return "showSharingPanel"
    }

    override fun onBridgeCalled(response: ShowSharingPanelMessage?) {
        val activity = context as? Activity
        // Both an Activity context and a non-null message are required; otherwise no panel is
        // requested and the promise stays unresolved here.
        if (activity != null && response != null) {
            val promise: WebPromise<ShowSharingPanelResult>? = webPromise
            provider.shareMedia(activity, response, ShowSharingPanelWebCallback(promise))
        }
    }
}
