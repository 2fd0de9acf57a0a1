/*
 * Web bridge module that takes a payload object from the page and passes its inner payload to the
 * provider's setPayload, sending no response.
 */
package com.dalveren.addon.bitracker.bridge.web

import android.content.Context
import com.dalveren.addon.bitracker.TrackerBridge
import com.dalveren.addon.bitracker.proto.BitrackerPayload
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class AutoPvBridge(
    context: Context,
    private val provider: TrackerBridge
) : BridgeModule<BitrackerPayload, Void>(context, BitrackerPayload::class.java, Void::class.java) {

    override fun getModuleName(): String {
        return "BITrackingAutoPv"
    }

    override fun onBridgeCalled(data: BitrackerPayload?) {
        // A null call or missing inner payload ends the call silently.
        val payload = data?.getPayload() ?: return
        provider.setPayload(payload)
    }
}
