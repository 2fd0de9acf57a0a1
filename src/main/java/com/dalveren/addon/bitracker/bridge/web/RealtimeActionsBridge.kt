/*
 * Web bridge module that forwards a real-time events string from the page to the provider's
 * trackActionsRealTime, sending no response.
 */
package com.dalveren.addon.bitracker.bridge.web

import android.content.Context
import com.dalveren.addon.bitracker.TrackerBridge
import com.dalveren.addon.bitracker.proto.BitrackerEvents
import com.dalveren.react.sdk.util.ThreadUtils2
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class RealtimeActionsBridge(
    context: Context,
    private val provider: TrackerBridge
) : BridgeModule<BitrackerEvents?, Void?>(
    context,
    BitrackerEvents::class.java, Void::class.java
) {

    override fun getModuleName(): String {
        return "trackActionsRealTime"
    }

    override fun onBridgeCalled(data: BitrackerEvents?) {
        val events = data?.getEvents() ?: return
        // The provider call runs on a worker thread, so this method returns before parsing, and
        // any failure there is not seen by the caller.
        ThreadUtils2.postToWorkerThread {
            provider.trackActionsRealTime(events)
        }
    }
}
