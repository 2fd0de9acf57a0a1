package com.dalveren.addon.datapoint.bridge.web

import com.dalveren.addon.datapoint.proto.DataPointBridge
import com.dalveren.addon.datapoint.proto.DataPointEmitResponse
import com.dalveren.app.ui.datapoint.sources.ContactDataPoint
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * Answers the page's call with the outcome of one content type: code 0 and the data point, or
 * the provider's code and message.
 */
class DataPointResponder(
    private val contentType: String,
    private val bridge: BridgeModule<*, DataPointEmitResponse>
) : DataPointBridge.Listener {

    override fun onSuccess(contactDataPoint: ContactDataPoint?) {
        bridge.sendResponse(DataPointEmitResponse(contentType, 0, null, contactDataPoint))
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        bridge.sendResponse(DataPointEmitResponse(contentType, errorCode, errorMessage, null))
    }
}
