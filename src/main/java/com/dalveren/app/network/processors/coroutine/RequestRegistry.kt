/*
 * Keeps one shared map from request id to pending coroutine request, created on the first read of
 * lazyInstance; the synchronized map locks each single call, so puts and lookups from different
 * threads do not interleave.
 */
package com.dalveren.app.network.processors.coroutine

import java.util.Collections
import java.util.HashMap

class RequestRegistry {
    val requests: MutableMap<String, CoroutineRequest<*>> = Collections.synchronizedMap(HashMap<String, CoroutineRequest<*>>())

    companion object {
        val lazyInstance: Lazy<RequestRegistry> = lazy(RegistryFactory)
    }

    private object RegistryFactory: () -> RequestRegistry {
        override fun invoke(): RequestRegistry {
            return RequestRegistry()
        }
    }
}
