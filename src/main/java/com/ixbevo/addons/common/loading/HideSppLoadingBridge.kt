/*
 * Web-bridge module hideSPPLoading: it takes no payload and hides the shared SppActivityIndicator.
 */
package com.ixbevo.addons.common.loading

import android.content.Context
import com.facebook.react.bridge.UiThreadUtil
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class HideSppLoadingBridge(context: Context): BridgeModule<Void?, SppLoadingResponse>(context, Void::class.java, SppLoadingResponse::class.java) {
    override fun onBridgeCalled(data: Void?) {
        // UiThreadUtil moves the hide onto the UI thread, whatever thread onBridgeCalled runs on.
        UiThreadUtil.runOnUiThread {
            SppActivityIndicator.instance.hide()
        }
    }

    override fun getModuleName(): String {
        return "hideSPPLoading"
    }
}
