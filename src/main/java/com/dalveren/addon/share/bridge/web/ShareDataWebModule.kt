/*
 * Exposes content sharing to web pages as the bridge module named shareData, sending each call to
 * ShareService.shareContent and resolving the web promise through ShareDataWebCallback.
 */
package com.dalveren.addon.share.bridge.web

import android.app.Activity
import android.content.Context
import com.dalveren.addon.share.ShareService
import com.dalveren.addon.share.proto.ShareResult2
import com.dalveren.addon.share.proto.SharingDataMessage
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.WebPromise

class ShareDataWebModule(
        context: Context,
        val provider: ShareService
) : BridgeModule<SharingDataMessage?, ShareResult2>(context, SharingDataMessage::class.java, ShareResult2::class.java) {

    override fun getModuleName(): String {
        return "shareData"
    }

    override fun onBridgeCalled(response: SharingDataMessage?) {
        val activity = context as? Activity
        // A non-Activity context or a null message skips sharing, so the promise is not resolved
        // by this method.
        if (activity != null && response != null) {
            val promise: WebPromise<ShareResult2>? = webPromise
            provider.shareContent(activity, response, ShareDataWebCallback(promise))
        }
    }
}
