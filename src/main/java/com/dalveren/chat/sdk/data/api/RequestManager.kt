package com.dalveren.chat.sdk.data.api

import android.util.LongSparseArray
import com.dalveren.chat.sdk.data.api.request.BaseRequest
import com.dalveren.chat.sdk.data.api.request.RequestId
import com.dalveren.chat.sdk.data.processor.ChatMessageProcessor

class RequestManager {
    val pendingRequests = LongSparseArray<BaseRequest>()

    val responses = LongSparseArray<Any>()

    fun addRequest(request: BaseRequest) {
        // Keyed by requestId; if the id is already present, the new request replaces it.
        pendingRequests.append(request.requestId.value, request)
    }

    /**
     * Files [callback] in [responses] under the request's id; the reply to that request is handed
     * to it.
     */
    internal fun register(requestId: RequestId, callback: (ChatMessageProcessor.Callback.Result) -> Unit) {
        responses.append(requestId.value, callback)
    }
}
