/*
 * Holds HTTP client settings taken from a mutable Builder: timeouts, a retry flag, and interceptor
 * and listener lists. The lists are taken by reference, so the config and its builder share them.
 * addContext appends to the shared listener list, and getContexts returns that same list. The call
 * and ping timeouts are not taken from the builder and are fixed to zero in init.
 */
package com.dalveren.shopeenetwork.common.http

import com.dalveren.shopeenetwork.common.ConnectionListener
import com.dalveren.shopeenetwork.common.http.businesscontext.BusinessContextRegistry

class HttpConfig(builder: Builder) : BusinessContextRegistry {
    val callTimeout: Int
    val connectTimeout: Int = builder.connectTimeout
    val readTimeout: Int = builder.readTimeout
    val writeTimeout: Int = builder.writeTimeout
    val pingInterval: Int
    val retryOnConnectionFailure: Boolean = builder.retryOnConnectionFailure

    val interceptors: List<Any> = builder.interceptors

    val eventListenerFactories: List<Any> = builder.eventListenerFactories

    val networkInterceptors: List<Any> = builder.networkInterceptors

    //关注请求指标
    val requestMetricsListener: MutableList<ConnectionListener> = builder.requestMetricsListener

    /**
     * Both values are set here whatever the builder holds, so every instance reports 0 for them.
     */
    init {
        callTimeout = 0
        pingInterval = 0
    }

    class Builder {
        /**
         * These defaults apply when a caller sets nothing before passing the builder to
         * HttpConfig: 10000 for each timeout, and retry turned on.
         */
        var connectTimeout: Int = 10000
        var readTimeout: Int = 10000
        var writeTimeout: Int = 10000
        var retryOnConnectionFailure: Boolean = true
        val interceptors: MutableList<Any> = mutableListOf()
        val eventListenerFactories: MutableList<Any> = mutableListOf()
        val networkInterceptors: MutableList<Any> = mutableListOf()
        val requestMetricsListener: MutableList<ConnectionListener> = mutableListOf()
    }

    /** The request-metrics listeners are this config's business contexts. */
    override fun getContexts(): List<ConnectionListener> {
        return requestMetricsListener
    }

    /**
     * This also changes the builder's list, because both hold the same object.
     */
    override fun addContext(listener: ConnectionListener) {
        requestMetricsListener.add(listener)
    }

    override fun toString(): String {
        return """
                    HttpConfig(
                            callTimeout=$callTimeout
                            connectTimeout=$connectTimeout
                            readTimeout=$readTimeout
                            writeTimeout=$writeTimeout
                            pingInterval=$pingInterval
                            retryOnConnectionFailure=$retryOnConnectionFailure
                            interceptors=$interceptors
                            eventListenerFactories=$eventListenerFactories
                            httpSslConfig=null
                            certificatePinner=null
                    )
                """.trimIndent()
    }
}
