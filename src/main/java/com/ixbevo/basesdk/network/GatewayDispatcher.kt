package com.ixbevo.basesdk.network

import com.ixbevo.basesdk.module.NetworkModule2
import com.ixbevo.basesdk.proxy.SppProxy

/**
 * 功能：网络请求分发器
 *
 */
class GatewayDispatcher private constructor() {
    var interceptors = java.util.ArrayList<com.ixbevo.network.gateway.api.Interceptor2>()
    /** Adds an interceptor to the dispatcher's interceptors. */
    fun addInterceptor(interceptor: com.ixbevo.network.gateway.api.Interceptor2) {
        interceptors.add(interceptor)
    }

    private val listeners = java.util.ArrayList<com.ixbevo.network.gateway.api.GatewayCallback<*>>()
    /**
     * The network module proxy is resolved on the first send or execute.
     */
    val dispatcherModule by lazy {
        SppProxy.getProxy(NetworkModule2::class.java)
    }

    /**
     * Send an asynchronous request
     *
     * @param callback The callback used to process the request data returned by the server
     * @param request  request data
     * @param <T>      Generic data
     */
    fun <T> send(
        callback: com.ixbevo.network.gateway.api.GatewayCallback<T>?,
        request: com.ixbevo.network.gateway.api.GatewayRequest<T>
    ) {
        // Wraps the callback, which may be null, together with the request before handing both to
        // the module.
        val wrapper =
            ResponseCallbackWrapper<T>(callback, request)
        //Send an asynchronous request
        dispatcherModule.setRequestListener(wrapper, request)
    }


    /**
     * Send a synchronization request
     *
     * @param request request data
     * @param <T>     Generic data
     * @return The server returns the request data
     */
    /** Another name for send: the asynchronous request. */
    fun <T> enqueue(
        callback: com.ixbevo.network.gateway.api.GatewayCallback<T>?,
        request: com.ixbevo.network.gateway.api.GatewayRequest<T>
    ) = send(callback, request)

    fun <T> execute(request: com.ixbevo.network.gateway.api.GatewayRequest<T>): com.ixbevo.network.gateway.api.GatewayResponse<T> {
        //Send a synchronization request
        return dispatcherModule.sendRequest(request)
    }


    companion object {
        /**
         * Lazily created singleton
         */
        @JvmField
        val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // The constructor is private, so this is the only place an instance is created.
            GatewayDispatcher()
        }

        /** The same lazy holder, under the name Java callers of a delegated property read. */
        @JvmField
        val `instance$delegate`: Lazy<GatewayDispatcher> = instance

        @JvmStatic
        fun getInstance(): GatewayDispatcher {
            return instance.value
        }
    }

    /** Holder of the singleton, for callers that reach it as GatewayDispatcher.InstanceHolder.getInstance(). */
    object InstanceHolder {
        @JvmStatic
        fun getInstance(): GatewayDispatcher = instance.value
    }
}
