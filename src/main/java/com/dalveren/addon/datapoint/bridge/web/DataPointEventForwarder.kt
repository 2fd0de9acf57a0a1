package com.dalveren.addon.datapoint.bridge.web

import com.dalveren.addon.datapoint.proto.DataPointBridge
import com.dalveren.addon.datapoint.proto.DataPointEmitResponse
import com.dalveren.app.ui.datapoint.sources.ContactDataPoint
import com.dalveren.web.sdk.bridge.internal.BridgeMessage
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * Forwards each outcome of one content type to the page as a COLLECT_DATA_EVENT message, after
 * the call itself has been answered with the task ids.
 */
class DataPointEventForwarder(
    private val contentType: String,
    private val bridge: BridgeModule<*, *>
) : DataPointBridge.Listener {

    override fun onSuccess(contactDataPoint: ContactDataPoint?) {
        forward(DataPointEmitResponse(contentType, 0, null, contactDataPoint))
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        forward(DataPointEmitResponse(contentType, errorCode, errorMessage, null))
    }

    private fun forward(response: DataPointEmitResponse) {
        // Nothing is sent once the page is gone.
        bridge.emitter?.send(BridgeMessage.forEvent(COLLECT_DATA_EVENT, response))
    }

    companion object {
        const val COLLECT_DATA_EVENT = "COLLECT_DATA_EVENT"
    }
}
