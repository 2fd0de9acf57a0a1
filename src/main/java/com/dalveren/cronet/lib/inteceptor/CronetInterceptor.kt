/*
 * Sends OkHttp requests through the shared Cronet engine instead of OkHttp's own network, and
 * falls back to chain.proceed when no engine exists. interceptWithCronet copies the method,
 * headers and body into a Cronet UrlRequest, fills a NetWorkMetrics object and starts the request.
 * It returns the response built by CronetResponseFactory, with the body wrapped in
 * CallResponseBody. Each started request stays in pendingCalls until its call finishes, fails or
 * is canceled, and a background sweep every 500 ms cancels Cronet requests whose OkHttp call was
 * canceled. A failed request is retried once after a wait when its metrics allow retry.
 */
package com.dalveren.cronet.lib.inteceptor

import com.google.common.util.concurrent.MoreExecutors
import com.dalveren.cronet.config.ABTestConfig
import com.dalveren.cronet.lib.CronetManager
import com.dalveren.cronet.lib.metrics.NetWorkMetrics
import com.dalveren.cronet.lib.request.UploadBodyProvider
import com.dalveren.cronet.lib.response.CronetResponseFactory
import com.dalveren.cronet.lib.response.DelegatingResponseBody
import com.dalveren.cronet.lib.response.ResponseCallback2
import com.dalveren.cronet.tag.RequestTag
import com.dalveren.react.sdkv2.SdkHelper
import java.io.IOException
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.RealInterceptorChain
import okio.Buffer
import org.chromium.net.UploadDataProviders
import org.chromium.net.impl.CronetUrlRequest

class CronetInterceptor(val abTestConfig: ABTestConfig) : Interceptor, AutoCloseable {
    /**
     * Entries are added just before a request starts. They are removed by callListener, by the
     * failure path, or by the sweep.
     */
    val pendingCalls = ConcurrentHashMap<Call, CronetRequestInfo>()
    /**
     * The periodic sweep keeps these threads alive until close is called.
     */
    val cleanupExecutor = ScheduledThreadPoolExecutor(2)
    /**
     * Passed into each ResponseCallback2 so that it can drop the finished call from pendingCalls.
     */
    val callListener = object : CallCompletionListener {
        override fun onCallFinished(call: Call) {
            if (pendingCalls.containsKey(call)) {
                pendingCalls.remove(call)
            }
        }
    }

    init {
        cleanupExecutor.scheduleAtFixedRate({ cancelCanceledRequests() }, 500L, 500L, TimeUnit.MILLISECONDS)
    }

    // Cancels the Cronet requests of calls that were canceled on the OkHttp side
    private fun cancelCanceledRequests() {
        // Removing entries from a ConcurrentHashMap while iterating over it is allowed. Because
        // the sweep runs only every 500 ms, a Cronet request can keep running for up to about that
        // long after its call is canceled.
        for ((call, info) in pendingCalls) {
            if (call.isCanceled()) {
                info.urlRequest.cancel()
                pendingCalls.remove(call)
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return interceptWithCronet(chain, false)
    }

    /**
     * hasRetried is false on the first pass and true on the retry, which limits each intercept to
     * one retry.
     */
    fun interceptWithCronet(chain: Interceptor.Chain, hasRetried: Boolean): Response {
        val request = chain.request()
        val networkMetrics = NetWorkMetrics()
        val cronetTag = request.tag(RequestTag::class.java)
        if (cronetTag != null) {
            networkMetrics.SourceId = cronetTag.tag
            networkMetrics.requestID = cronetTag.source
            // For status 1 and error code 0 this gives "cr_1;rs_0".
            networkMetrics.cronetFlag = "cr_" + cronetTag.status + ";rs_" + cronetTag.errorCode
            networkMetrics.filterIps = cronetTag.labels
            networkMetrics.enterInterceptor = System.currentTimeMillis()
        }
        val call = chain.call()
        val readTimeout = chain.readTimeoutMillis().toLong()
        val CoronetResponseCallback = ResponseCallback2(call, readTimeout, networkMetrics, callListener, abTestConfig)
        val cronetManager = CronetManager.SingletonHolder.instance
        // With no engine the request stays null, and the call goes through chain.proceed at the
        // end.
        val cronetUrlRequest = if (cronetManager.engine == null) {
            null
        } else {
            val uploadExecutor = cronetManager.uploadDataProviderExecutor
            val readerExecutor = cronetManager.requestBodyReaderExecutor
            // cronetConfiguration is dereferenced with !!, so it must be set whenever engine is
            // set.
            val isConnectTimeout = cronetManager.cronetConfiguration!!.isEnabledConnectTimeoutFromRequest
            val isWriteTimeout = cronetManager.cronetConfiguration!!.isEnabledWriteTimeoutFromRequest
            val okHttpRequest = chain.request()
            // With the direct executor and allowDirectExecutor, the callback runs on the thread
            // that delivers Cronet's events, with no hop to another executor.
            val requestBuilder = cronetManager.engine!!.newUrlRequestBuilder(okHttpRequest.url.toString(), CoronetResponseCallback, MoreExecutors.directExecutor())
                .allowDirectExecutor()
                .setHttpMethod(okHttpRequest.method)
                .addRequestAnnotation(networkMetrics)
            val httpHeaders = okHttpRequest.headers
            val dnsMode = httpHeaders["SHOPEE_HTTP_DNS_MODE"]
            if (dnsMode != null) {
                networkMetrics.resolutionMode = dnsMode
            }
            networkMetrics.method = okHttpRequest.method
            var m = 0
            val n = httpHeaders.size
            // Every header is copied, repeated names included, except Accept-Encoding in any
            // letter case.
            while (m < n) {
                val headerName = httpHeaders.name(m)
                if (!"accept-encoding".equals(headerName, ignoreCase = true)) {
                    requestBuilder.addHeader(headerName, httpHeaders.value(m))
                }
                ++m
            }
            val requestBody = okHttpRequest.body
            if (requestBody != null) {
                // contentLength() returns -1 when the length is unknown, and in that case no
                // Content-Length is added.
                if (okHttpRequest.header("Content-Length") == null && requestBody.contentLength() != -1L) {
                    val contentLength = requestBody.contentLength()
                    requestBuilder.addHeader("Content-Length", contentLength.toString())
                }
                val contentType = requestBody.contentType()
                // A zero-length body gets only its Content-Type here and no upload data provider,
                // so nothing is uploaded for it.
                if (contentType != null && requestBody.contentLength() == 0L) {
                    requestBuilder.addHeader("Content-Type", contentType.toString())
                }
                if (requestBody.contentLength() != 0L) {
                    if (requestBody.contentType() != null) {
                        requestBuilder.addHeader("Content-Type", "${requestBody.contentType()}")
                    } else if (okHttpRequest.header("Content-Type") == null) {
                        // application/octet-stream is used only when neither the body nor the
                        // request headers give a type.
                        requestBuilder.addHeader("Content-Type", "application/octet-stream")
                    }
                    // With write timeouts taken from the request, the body streams through
                    // UploadBodyProvider using the chain's write timeout. Otherwise the whole body
                    // is written into memory first and uploaded as one byte array. Any IOException
                    // from writeTo propagates before the request is started or recorded.
                    if (isWriteTimeout) {
                        val writeTimeoutMillis = chain.writeTimeoutMillis().toLong()
                        requestBuilder.setUploadDataProvider(UploadBodyProvider(requestBody, readerExecutor, writeTimeoutMillis), uploadExecutor)
                    } else {
                        val contentLength = Buffer()
                        try {
                            requestBody.writeTo(contentLength)
                        } catch (e: IOException) {
                            throw e
                        }
                        requestBuilder.setUploadDataProvider(UploadDataProviders.create(contentLength.readByteArray()), uploadExecutor)
                    }
                }
            }
            val urlRequestBuilder = requestBuilder.build()
            if (urlRequestBuilder is CronetUrlRequest) {
                // -1 marks that there is no override. A connect timeout of 0, which OkHttp uses
                // for no timeout, is also not applied, because only positive values such as 10000
                // reach setConnectTimeoutMilliSeconds.
                val interval = if (isConnectTimeout && chain is RealInterceptorChain) {
                    chain.connectTimeoutMillis().toLong()
                } else {
                    -1L
                }
                if (interval > 0L) {
                    urlRequestBuilder.setConnectTimeoutMilliSeconds(interval)
                }
                Objects.toString(urlRequestBuilder.requestHeadersList)
            }
            urlRequestBuilder
        }
        networkMetrics.queueStartTime = System.currentTimeMillis()
        networkMetrics.createdRequestTime = System.currentTimeMillis()
        networkMetrics.originalRequestHashCode = chain.call().request().hashCode()
        // Tag values override the queue start time set just above.
        if (cronetTag != null) {
            networkMetrics.queueStartTime = cronetTag.startTime
            networkMetrics.uptimeMetrics.queueStartTime = cronetTag.endTime
            networkMetrics.extInfo.putAll(cronetTag.extras)
            networkMetrics.numberOfPendingTasks = cronetTag.requestBytes
            networkMetrics.numberOfHostPendingTasks = cronetTag.responseBytes
            networkMetrics.numberOfStartedTasksDuringPending = cronetTag.duration
        }
        networkMetrics.hasRetried = hasRetried
        val httpUrl = chain.request().url
        val host = httpUrl.host
        networkMetrics.domain = host
        val encodedPath = httpUrl.encodedPath
        networkMetrics.requestPath = encodedPath
        networkMetrics.connectTime = chain.connectTimeoutMillis().toLong()
        return if (cronetUrlRequest == null) {
            chain.proceed(request)
        } else {
            val call2 = chain.call()
            // Recording the call before start lets the sweep cancel the request even while the
            // response is still being built.
            pendingCalls[call2] = CronetRequestInfo(cronetUrlRequest, networkMetrics)
            cronetUrlRequest.start()
            try {
                // A null body throws NullPointerException at the !! below, and the catch handles
                // it like any other failure, retry included.
                val FactoryResponse = CronetResponseFactory(request, cronetUrlRequest, networkMetrics).getResponse(request, CoronetResponseCallback)
                FactoryResponse.code
                Objects.toString(FactoryResponse.protocol)
                Objects.toString(FactoryResponse.request.url)
                val call3 = chain.call()

                FactoryResponse.body!!
                // Wrapping is skipped when the body is already a CallResponseBody, so a body never
                // gets two layers of it.
                if (FactoryResponse.body !is CallResponseBody) {
                    val newBuilder = FactoryResponse.newBuilder()
                    val body = FactoryResponse.body
                    val responseBuilder = newBuilder.body(CallResponseBody(body!!, call3)).build()
                    responseBuilder
                } else {
                    FactoryResponse
                }
            } catch (e: Exception) {
                // The failed call is dropped so that the sweep no longer touches its request; the
                // retry registers the call again.
                pendingCalls.remove(chain.call())
                e.message
                // The exception propagates when this pass is already the retry or when the metrics
                // disable retry.
                if (hasRetried || !networkMetrics.retryEnable) {
                    throw e
                }
                val config = SdkHelper.retryConfig
                if (config != null && config.interval > 0L) {
                    config.interval
                }
                // Wait for the configured retry interval, then retry once
                val latch = CountDownLatch(1)
                // Nothing else counts the latch down, so await acts as a timed sleep. It waits
                // 5000 ms by default, or the retry config interval when that is positive, such as
                // 2000 ms. An interrupt throws InterruptedException out of the catch.
                var time = 5000L
                val retryConfig = SdkHelper.retryConfig
                if (retryConfig != null && retryConfig.interval > 0L) {
                    time = retryConfig.interval
                }
                latch.await(time, TimeUnit.MILLISECONDS)
                latch.countDown()
                // The retry rebuilds the Cronet request and a fresh metrics object from the same
                // chain. If the retry fails too, its exception propagates, because hasRetried is
                // now true.
                interceptWithCronet(chain, true)
            }
        }
    }

    override fun close() {
        // Shutdown cancels the periodic sweep but leaves requests still in pendingCalls running.
        cleanupExecutor.shutdown()
    }

    interface CallCompletionListener {
        fun onCallFinished(call: Call)
    }

    /**
     * Wraps a response body together with the Call it answers.
     */
    inner class CallResponseBody(delegate: ResponseBody, val call: Call) : DelegatingResponseBody(delegate) {
        /** The interceptor whose pendingCalls holds this body's call. */
        val outer: CronetInterceptor get() = this@CronetInterceptor
    }
}
