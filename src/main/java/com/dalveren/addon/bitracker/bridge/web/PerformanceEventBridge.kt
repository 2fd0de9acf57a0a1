/*
 * Web bridge module that turns a page request into a performance event. It reads subtype, payload
 * and an optional sampleRate, passes a BiEvent to the provider's track, and answers on every path
 * through sendResponse, mapping Idle to success and Failed to a failure with its code and message.
 */
package com.dalveren.addon.bitracker.bridge.web

import android.content.Context
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalveren.addon.bitracker.TrackerBridge
import com.dalveren.addon.bitracker.proto.BiEvent
import com.dalveren.addon.bitracker.proto.BiTrackerSendResult
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * A class literal cannot carry type arguments, so the raw ApiResult class is cast to the generic
 * type, which needs the unchecked-cast suppression.
 */
@Suppress("UNCHECKED_CAST")
class PerformanceEventBridge(
    context: Context,
    private val provider: TrackerBridge
) : BridgeModule<JsonObject, ApiResult<JsonModel>>(
    context,
    JsonObject::class.java,
    ApiResult::class.java as Class<ApiResult<JsonModel>>
) {

    override fun getModuleName(): String {
        return "trackPerformanceEvent"
    }

    override fun onBridgeCalled(data: JsonObject?) {
        if (data == null) {
            sendResponse(ApiResult.failureWithMessage("Request is null."))
        } else {
            try {
                // A missing key, a non-numeric subtype or a non-object payload throws here, and
                // the catch below turns it into a failure message.
                val subtype = data.getRequiredElement("subtype").getAsInt()
                val payload = data.getRequiredElement("payload").asJsonObject
                // Without a sample rate on the request, the provider takes its configured rate
                val sampleRate = data.get("sampleRate")?.getAsInt()
                val result = when (val result = provider.track(BiEvent(subtype, payload, sampleRate))) {
                    is BiTrackerSendResult.Idle -> ApiResult.success<JsonModel>()
                    is BiTrackerSendResult.Failed -> ApiResult.failureWithCode<JsonModel>(result.code, result.errorMessage)
                }
                sendResponse(result)
            } catch (e: Exception) {
                sendResponse(ApiResult.failureWithMessage(e.toString()))
            }
        }
    }

    /**
     * A missing key gives a message naming it, e.g. "Key subtype not found.".
     */
    private fun JsonObject.getRequiredElement(key: String): JsonElement =
        get(key) ?: throw IllegalArgumentException("Key $key not found.")
}
