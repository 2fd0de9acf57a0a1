package com.dalveren.app.network.processors.coroutine

import com.dalveren.app.network.request.BaseSppRequest
import kotlinx.coroutines.channels.Channel

/**
 * Holds one pending event, so one result can be sent before anyone receives.
 */
abstract class CoroutineRequest<T> : BaseSppRequest() {
    val channel: Channel<CoroutineEvent<T>> = Channel(1)

    final override fun send() {
        // Registered under a fresh id before super.send(); final, so subclasses cannot skip this.
        RequestRegistry.lazyInstance.value.requests[AppHolder.nextRequestId()] = this
        super.send()
    }
}
