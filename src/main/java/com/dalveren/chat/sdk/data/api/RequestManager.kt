package com.dalveren.chat.sdk.data.api

import android.util.LongSparseArray
import com.dalveren.chat.sdk.data.api.request.BaseRequest

class RequestManager {
    val pendingRequests = LongSparseArray<BaseRequest>()

    val responses = LongSparseArray<Any>()

    fun addRequest(request: BaseRequest) {
        // Keyed by requestId; if the id is already present, the new request replaces it.
        pendingRequests.append(request.requestId.value, request)
    }
}
