package com.dalveren.app.network.processors.coroutine

import com.dalveren.app.network.request.BaseSppRequest
import kotlinx.coroutines.channels.Channel

/**
 * Holds one pending event, so one result can be sent before anyone receives.
 */
abstract class CoroutineRequest<T> : BaseSppRequest() {
    val channel: Channel<CoroutineEvent<T>> = Channel(1)

    final override fun send() {
        // Registered under its request id (the id its response carries back) before super.send(); final, so subclasses cannot skip this.
        RequestRegistry.lazyInstance.value.requests[requestId.valueAsString()] = this
        super.send()
    }
}
