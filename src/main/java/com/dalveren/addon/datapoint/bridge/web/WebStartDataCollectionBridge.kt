/*
 * A web bridge registered as startDataCollection that passes each requested content type to
 * provider.emit, with a DataPointResponder bound to this module. It sends no response itself from
 * onBridgeCalled.
 */
package com.dalveren.addon.datapoint.bridge.web

import android.content.Context
import com.dalveren.addon.datapoint.proto.DataPointBridge
import com.dalveren.addon.datapoint.proto.DataPointBridgeRequest
import com.dalveren.addon.datapoint.proto.DataPointEmitResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class WebStartDataCollectionBridge(context: Context, private val provider: DataPointBridge) :
    BridgeModule<DataPointBridgeRequest, DataPointEmitResponse>(context, DataPointBridgeRequest::class.java,
        DataPointEmitResponse::class.java) {

    override fun onBridgeCalled(request: DataPointBridgeRequest?) {
        (request as DataPointBridgeRequest?)?.run {
            getContentTypes()
        }?.forEach {contentType ->
            val responder = DataPointResponder(contentType, this)
            provider.emit(context, contentType, responder)
        }
    }

    override fun onDestroy() {
        // Destroying this module also destroys the provider it was given.
        super.onDestroy()
        provider.destroy()
    }

    override fun getModuleName(): String {
        return "startDataCollection"
    }
}
