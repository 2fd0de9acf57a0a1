package com.dalveren.app.web2.bridge.navigate

import android.app.Activity
import android.content.ActivityNotFoundException
import com.dalveren.app.react.flow.NavigateHelper
import com.dalveren.navigator.JsonModel
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.BridgeResult2
import com.dalveren.web.sdk.bridge.protocol.externallink.OpenExternalLinkRequest

/**
 * The page's openExternalLink call: opens the url outside the app (the browser or the app that
 * handles it), and answers empty when it was opened, or a failure without a url or a handler.
 */
class ExternalLinkBridge(activity: Activity) :
    BridgeModule<OpenExternalLinkRequest, BridgeResult2<JsonModel>>(
        activity,
        OpenExternalLinkRequest::class.java,
        BridgeResult2::class.java as Class<BridgeResult2<JsonModel>>?,
    ) {

    override fun getModuleName(): String = "openExternalLink"

    override fun onBridgeCalled(request: OpenExternalLinkRequest?) {
        val opened = try {
            NavigateHelper.openExternalLink(request, context as? Activity)
        } catch (e: ActivityNotFoundException) {
            0
        }
        sendResponse(if (opened == 1) BridgeResult2.empty() else BridgeResult2.failure("Unable to open the link"))
    }
}
