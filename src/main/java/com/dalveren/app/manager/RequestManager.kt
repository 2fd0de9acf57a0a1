package com.dalveren.app.manager

import com.dalveren.app.network.request.BaseSppRequest
import java.util.concurrent.ConcurrentHashMap
import com.dalveren.arch.network.manager.RequestManager as SharedRequestManager

/**
 * Keeps the requests sent over TCP by request id, so a processor can find the request that a
 * response answers. Requests on the SPP path register themselves with the shared
 * com.dalveren.arch.network.manager.RequestManager (SppBaseRequest.send); lookups fall back to it.
 */
object RequestManager {

    class Registry {
        private val requests = ConcurrentHashMap<String, BaseSppRequest>()

        fun register(request: BaseSppRequest) {
            requests[request.requestId.valueAsString()] = request
        }

        operator fun get(requestId: String): BaseSppRequest? = requests[requestId]
    }

    @JvmField
    val registry = Registry()

    /** Callbacks that wait for a response, by name. */
    @JvmField
    val callbackMap: MutableMap<String, Any> = ConcurrentHashMap()

    @JvmStatic
    fun getInstance(): RequestManager = this

    /** The request sent with this id, or null when none is known. */
    @JvmStatic
    fun findRequest(requestId: String?): BaseSppRequest? {
        if (requestId == null) {
            return null
        }
        return registry[requestId]
            ?: SharedRequestManager.instance?.requests?.get(requestId) as? BaseSppRequest
    }

    @JvmStatic
    fun getRequest(requestId: String?): BaseSppRequest? = findRequest(requestId)
}
