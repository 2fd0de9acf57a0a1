package com.dalveren.addon.datapoint.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.datapoint.proto.DataPointBridge
import com.dalveren.addon.datapoint.proto.DataPointBridgeRequest
import com.dalveren.addon.datapoint.proto.DataPointBridgeResponse
import com.dalveren.addon.datapoint.proto.DataPointResult
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class WebDataCollectionResultBridge(context: Context, private val provider: DataPointBridge) :
    BridgeModule(context, DataPointBridgeRequest::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>)  {

    override fun onBridgeCalled(request: Any?) {
        // A null request returns without sending any response.
        val bridgeRequest = request as DataPointBridgeRequest? ?: return
        val contentTypes = bridgeRequest.contentTypes
        if (contentTypes.isNullOrEmpty()) {
            sendResponse(ApiResult.failureWithMessage("Content types not passed"))
            return
        }
        // Results keep the order of contentTypes, so the returned taskIds line up with the
        // requested types.
        val results = contentTypes.map { contentType ->
            val responder = DataPointEventForwarder(contentType, this)
            provider.emit(context, contentType, responder)
        }
        val containsEmpty = results.any {
            it is DataPointResult.Empty
        }
        when {
            // A single Empty result fails the whole call, even though the other types have already
            // started and may still forward events.
            containsEmpty -> {
                sendResponse(ApiResult.failureWithMessage("No provider found for some content types"))
            }
            results.all { it is DataPointResult.Success } -> {
                // Every result is Success here, so the fallback is never used. For example,
                // ["a","b"] gives [taskA, taskB].
                val taskIds = results.map { (it as? DataPointResult.Success)?.taskId ?: "" }
                val response = DataPointBridgeResponse(taskIds)
                sendResponse(ApiResult.successWithData(response))
            }
            else -> {
                sendResponse(ApiResult.failureWithMessage("Internal error"))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        provider.destroy()
    }

    override fun getModuleName(): String {
        return "startDataCollectionWithResult"
    }
}
