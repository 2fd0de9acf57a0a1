/*
 * Runs a list of extra OkHttp interceptors in order: each proceed call builds a new chain one
 * index further along, and once the list is exhausted the request goes to the wrapped outer chain.
 * Connection, call and timeout queries are all delegated to that wrapped chain.
 */
package com.ixbevo.network.gateway.interceptor.adapter

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class InterceptorChainImpl internal constructor(
    private val upstreamChain: Interceptor.Chain,
    private val request: Request,
    private val index: Int,
    private val interceptors: List<Interceptor>
) :
    Interceptor.Chain {
    override fun request(): Request {
        return request
    }

    @Throws(IOException::class)
    override fun proceed(request: Request): Response {
        // An index at or past the list size means every extra interceptor has run; e.g. with two
        // interceptors, the one at index 1 calls proceed on a chain whose index is 2, which
        // forwards to upstreamChain.
        return if (index < interceptors.size) {
            val next: Interceptor.Chain = InterceptorChainImpl(
                upstreamChain, request, index + 1, interceptors
            )
            val interceptor: Interceptor = interceptors[index]
            interceptor.intercept(next)
        } else {
            upstreamChain.proceed(request)
        }
    }

    override fun connection(): Connection? {
        return upstreamChain.connection()
    }


    override fun call(): Call = upstreamChain.call()

    override fun connectTimeoutMillis(): Int = upstreamChain.connectTimeoutMillis()

    override fun withConnectTimeout(timeout: Int, unit: TimeUnit): Interceptor.Chain = upstreamChain.withConnectTimeout(timeout, unit)

    override fun readTimeoutMillis(): Int = upstreamChain.readTimeoutMillis()

    override fun withReadTimeout(timeout: Int, unit: TimeUnit): Interceptor.Chain = upstreamChain.withReadTimeout(timeout, unit)

    override fun writeTimeoutMillis(): Int = upstreamChain.writeTimeoutMillis()

    override fun withWriteTimeout(timeout: Int, unit: TimeUnit): Interceptor.Chain = upstreamChain.withWriteTimeout(timeout, unit)
}
