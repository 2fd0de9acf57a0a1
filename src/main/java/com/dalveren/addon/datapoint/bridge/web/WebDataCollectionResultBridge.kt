/*
 * A web bridge that starts collection for each requested content type and answers the web caller
 * once. Its ApiResult reply summarises the values returned by the provider.emit calls. Each
 * content type gets its own DataPointEventForwarder bound to this module, and the provider is
 * destroyed along with the module.
 */
package com.dalveren.addon.datapoint.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.datapoint.proto.DataPointBridge
import com.dalveren.addon.datapoint.proto.DataPointBridgeRequest
import com.dalveren.addon.datapoint.proto.DataPointBridgeResponse
import com.dalveren.addon.datapoint.proto.DataPointResult
import com.dalveren.web.sdk.bridge.internal.BridgeModule

@Suppress("UNCHECKED_CAST")
class WebDataCollectionResultBridge(context: Context, private val provider: DataPointBridge) :
    BridgeModule<DataPointBridgeRequest, ApiResult<JsonModel>>(context, DataPointBridgeRequest::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>)  {

    override fun onBridgeCalled(request: DataPointBridgeRequest?) {
        // A null request returns without sending any response.
        val bridgeRequest = request as DataPointBridgeRequest? ?: return
        val contentTypes = bridgeRequest.getContentTypes()
        if (contentTypes.isNullOrEmpty()) {
            sendResponse(ApiResult.failureWithMessage<JsonModel>("Content types not passed"))
            return
        }
        // results keeps the order of contentTypes, so the task ids built below line up with the
        // requested types.
        val results = contentTypes.map { contentType ->
            val responder = DataPointEventForwarder(contentType, this)
            provider.emit(context, contentType, responder)
        }
        val containsEmpty = results.any {
            it is DataPointResult.Empty
        }
        when {
            containsEmpty -> {
                sendResponse(ApiResult.failureWithMessage<JsonModel>("No provider found for some content types"))
            }
            results.all { it is DataPointResult.Success } -> {
                val taskIds = results.map { (it as? DataPointResult.Success)?.taskId ?: "" }
                val response = DataPointBridgeResponse(taskIds)
                sendResponse(ApiResult.successWithData<JsonModel>(response))
            }
            else -> {
                sendResponse(ApiResult.failureWithMessage<JsonModel>("Internal error"))
            }
        }
    }

    override fun onDestroy() {
        // The provider is destroyed after the base module has finished its own teardown.
        super.onDestroy()
        provider.destroy()
    }

    override fun getModuleName(): String {
        return "startDataCollectionWithResult"
    }
}
