/*
 * Web-bridge module showSPPLoading: it shows the shared SppActivityIndicator with the optional
 * text from the SppLoadingRequest payload.
 */
package com.ixbevo.addons.common.loading

import android.content.Context
import com.facebook.react.bridge.UiThreadUtil
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class ShowSppLoadingBridge(context: Context): BridgeModule<SppLoadingRequest?, SppLoadingResponse>(context, SppLoadingRequest::class.java, SppLoadingResponse::class.java) {
    override fun onBridgeCalled(data: SppLoadingRequest?) {
        UiThreadUtil.runOnUiThread {
            // A missing request makes data?.text null, so show receives null instead of the call
            // failing; it runs on the UI thread via UiThreadUtil.
            SppActivityIndicator.instance.show(data?.text)
        }
    }

    override fun getModuleName(): String {
        return "showSPPLoading"
    }
}
