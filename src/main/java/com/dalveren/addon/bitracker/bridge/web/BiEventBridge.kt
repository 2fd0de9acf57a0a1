/*
 * Web bridge module that receives a batch of events as a JSON array string, splits it into
 * elements, and hands each element, serialised back to its own JSON string, to the provider's
 * clearEvent.
 */
package com.dalveren.addon.bitracker.bridge.web

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.dalveren.addon.bitracker.TrackerBridge
import com.dalveren.addon.bitracker.proto.BitrackerEventsInput
import com.dalveren.addon.common.JsonConfig
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class BiEventBridge(
    context: Context,
    private val provider: TrackerBridge
) : BridgeModule<BitrackerEventsInput?, Void?>(
    context,
    BitrackerEventsInput::class.java,
    Void::class.java
) {

    override fun getModuleName(): String {
        return "trackBIEvent"
    }

    override fun onBridgeCalled(data: BitrackerEventsInput?) {
        try {
            val events = data?.getEvents() ?: return
            // Malformed input or a throwing provider call is swallowed by the outer catch, which
            // also skips any remaining elements; nothing is reported back.
            val messages = JsonConfig.GSON.fromJson(events, JsonArray::class.java) ?: return
            messages.forEach { message: JsonElement ->
                val msg = JsonConfig.GSON.toJson(message) ?: return@forEach
                provider.clearEvent(msg)
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onHideView() = Unit
}
