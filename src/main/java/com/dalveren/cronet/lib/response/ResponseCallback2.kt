/*
 * Bridges a Cronet UrlRequest's callbacks to an OkHttp-style response. onResponseStarted completes
 * responseInfoFuture and passes a ResponseBodySource through bodyFuture. That source pulls the
 * body by calling read on the active request and then blocking on the events queue, where the
 * read, success, failure and cancel callbacks post their results. Redirects are followed until the
 * URL chain passes 16 entries. Each callback records status, protocol, errors and retry decisions
 * in the shared NetWorkMetrics, and failures or cancellation also fail the two futures when they
 * are still pending.
 */
package com.dalveren.cronet.lib.response

import android.text.TextUtils
import com.google.android.play.core.assetpacks.d1
import com.google.common.base.Preconditions
import com.google.common.util.concurrent.SettableFuture
import com.dalveren.cronet.config.ABTestConfig
import com.dalveren.cronet.config.CronetRetryConfig
import com.dalveren.cronet.lib.exception.ExceptionMapper
import com.dalveren.cronet.lib.inteceptor.CronetInterceptor
import com.dalveren.cronet.lib.metrics.NetWorkMetrics
import com.dalveren.react.sdkv2.SdkHelper
import java.io.IOException
import java.net.ProtocolException
import java.nio.ByteBuffer
import java.util.Objects
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import okio.Buffer
import okio.Source
import okio.Timeout
import org.chromium.net.CronetException
import org.chromium.net.UrlRequest
import org.chromium.net.UrlResponseInfo
import org.chromium.net.impl.CronetUrlRequest

class ResponseCallback2(
    okhttpCall: Call,
    timeoutMs: Long,
    netWorkMetrics: NetWorkMetrics,
    removeActivityCallListener: CronetInterceptor.CallCompletionListener,
    abTestConfig: ABTestConfig?
) : UrlRequest.Callback() {
    val call: Call = okhttpCall
    val strategy: CronetResponse
    val redirectInfos: MutableList<UrlResponseInfo> = ArrayList()
    var redirectCount: Int = 0
    val bodyFuture: SettableFuture<Source> = SettableFuture.create()
    val bodyDone: AtomicBoolean = AtomicBoolean(false)
    val canceled: AtomicBoolean = AtomicBoolean(false)
    /**
     * With a capacity of two, add throws IllegalStateException if two events are waiting and have
     * not been consumed.
     */
    val events: ArrayBlockingQueue<CallbackEvent> = ArrayBlockingQueue(2)
    val readTimeoutMs: Long
    /**
     * Written on a Cronet callback thread and read on the body reader's thread. It stays null
     * until the response starts, so read and close skip the request calls before then.
     */
    @Volatile var activeRequest: UrlRequest? = null
    val metrics: NetWorkMetrics
    val abTestConfig: ABTestConfig?

    var failure: CronetException? = null

    enum class CallbackStep {
        ON_READ_COMPLETED,
        ON_SUCCESS,
        ON_FAILED,
        ON_CANCELED
    }


    class CallbackEvent(
        val step: CallbackStep,
        val buffer: ByteBuffer?,
        val exception: CronetException?
    )

    val callListener: CronetInterceptor.CallCompletionListener
    val responseInfoFuture: SettableFuture<UrlResponseInfo> = SettableFuture.create()

    init {
        this.strategy = CronetResponse.ResponseHolder.empty
        this.metrics = netWorkMetrics
        val url = okhttpCall.request().url.toString()
        netWorkMetrics.requestURL = url
        // A timeout of 0 means no limit and becomes Int.MAX_VALUE milliseconds, about 24.8 days,
        // for the poll wait.
        this.readTimeoutMs = if (timeoutMs == 0L) 2147483647L else timeoutMs
        this.callListener = removeActivityCallListener
        this.abTestConfig = abTestConfig
    }

    override fun onRedirectReceived(
        request: UrlRequest,
        info: UrlResponseInfo,
        newLocationUrl: String
    ) {
        redirectInfos.add(info)
        // Past 16 URLs the redirect is not followed: the request is canceled and both futures
        // fail. A later onCanceled then finds the futures already completed.
        if (info.urlChain.size > 16) {
            request.cancel()
            val tooMany: Exception = ProtocolException("Too many follow-up requests: 17")
            responseInfoFuture.setException(tooMany)
            bodyFuture.setException(tooMany)
            return
        }
        request.followRedirect()
        redirectCount++
        metrics.redirectCount = redirectCount
    }

    override fun onResponseStarted(urlRequest: UrlRequest, responseInfo: UrlResponseInfo) {
        activeRequest = urlRequest
        metrics.requestURL = responseInfo.url
        metrics.statusCode = responseInfo.httpStatusCode
        metrics.networkProtocolName = responseInfo.negotiatedProtocol
        metrics.secureConnection = if (metrics.requestURL.startsWith("https")) 1 else 0
        // checkState throws if a future was already completed, for example by a second response
        // start.
        Preconditions.checkState(responseInfoFuture.set(responseInfo))
        Preconditions.checkState(bodyFuture.set(ResponseBodySource()))
    }

    override fun onSucceeded(request: UrlRequest, info: UrlResponseInfo) {
        metrics.receiveResult = 1
        events.add(CallbackEvent(CallbackStep.ON_SUCCESS, null, null))
        callListener.onCallFinished(call)
    }

    override fun onReadCompleted(
        request: UrlRequest,
        info: UrlResponseInfo,
        byteBuffer: ByteBuffer
    ) {
        events.add(CallbackEvent(CallbackStep.ON_READ_COMPLETED, byteBuffer, null))
    }

    override fun onFailed(request: UrlRequest, info: UrlResponseInfo?, error: CronetException?) {
        failure = error
        metrics.receiveResult = 0
        failure?.let {
            // For example, message "timeout" with cause message "reset" gives "msg:timeout
            // cause:reset", and without a cause message it gives "msg:timeout  ".
            metrics.errorMessage =
                "msg:" + (it.message ?: "") + "  " + if (!TextUtils.isEmpty(it.cause?.message ?: "")) {
                    "cause:" + (it.cause?.message ?: "")
                } else {
                    ""
                }
            metrics.errorCode = ExceptionMapper.mapToErrorCode(it)
            Objects.toString(call.request().url)
        }

        // Flags a request that Cronet never sent, which makes the second retry branch below
        // possible.
        if (abTestConfig != null && abTestConfig.retryUnsendRequest && request is CronetUrlRequest && !request.hasSendRequest()) {
            metrics.enableUnSendRequest()
        }

        // Marks the request for retry when the retry config matches it, or when it was never sent.
        if (!metrics.hasRetried) {
            val retryConfig: CronetRetryConfig? = SdkHelper.retryConfig
            // For example, an unsent request whose retry is not blocked qualifies through the
            // second branch even if the config lists neither its error code nor its method.
            if ((SdkHelper.initialized && retryConfig != null && SdkHelper.canRetry(metrics)
                    && retryConfig.errorCode.contains(metrics.errorCode)
                    && retryConfig.methods.contains(metrics.method))
                || (!metrics.isRetryBlocked() && metrics.unSendRequest && SdkHelper.canRetry(metrics))
            ) {
                metrics.enableRetry()
                metrics.markRetry()
            }
        }

        // ON_FAILED is queued for the body reader and the call reported finished only when either
        // setException call returns false.
        if (!responseInfoFuture.setException(error) || !bodyFuture.setException(error)) {
            // After onResponseStarted, responseInfoFuture.setException returns false, so the
            // reader receives the error from the queue. A failure before the response started is
            // reported only through the two futures, and onCallFinished is not called.
            events.add(CallbackEvent(CallbackStep.ON_FAILED, null, error))
            callListener.onCallFinished(call)
        }

    }

    override fun onCanceled(request: UrlRequest, info: UrlResponseInfo?) {
        Objects.toString(call.request().url)
        metrics.receiveResult = 0
        metrics.enableCancelRequest()
        // failure is set only in onFailed, so these fields are filled only if onFailed ran
        // earlier.
        failure?.let {
            metrics.errorMessage =
                it.message ?: it.cause?.message ?: "call onCanceled unknown exception message "
            metrics.errorCode = ExceptionMapper.mapToErrorCode(it)
        }
        canceled.set(true)
        events.add(CallbackEvent(CallbackStep.ON_CANCELED, null, null))
        val canceledError = IOException("The request was canceled in onCanceled")
        // setException has no effect on a future that is already completed, such as a bodyFuture
        // set at response start. In that case the reader learns of the cancellation from canceled
        // or from the queued event.
        responseInfoFuture.setException(canceledError)
        bodyFuture.setException(canceledError)
    }

    inner class ResponseBodySource : Source {
        /**
         * One 32 KiB direct buffer is reused for every read and is dropped once the body ends,
         * fails or is canceled.
         */
        var readBuffer: ByteBuffer? = ByteBuffer.allocateDirect(32768)
        var totalRead = 0
        @Volatile var closed = false

        @Throws(IOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            if (canceled.get()) {
                throw IOException("The request was canceled!")
            }
            if (byteCount < 0L) {
                throw IllegalArgumentException(d1.A("byteCount < 0: %s", byteCount))
            }
            if (closed) {
                throw IllegalStateException(d1.A("closed"))
            }
            if (bodyDone.get()) {
                return -1L
            }
            val buffer = readBuffer
            // Caps the limit when the caller asks for less; a 1,000-byte request limits the buffer
            // to 1,000 bytes. The clear after a completed read restores the full 32,768-byte
            // limit.
            if (byteCount < buffer!!.limit()) {
                buffer.limit(byteCount.toInt())
            }
            val req = activeRequest
            // Each call requests one chunk from Cronet and then waits for the event it triggers.
            // With no active request, the poll only waits for a terminal event or times out.
            req?.read(buffer)
            // Waits for the next Cronet callback, at most readTimeoutMs.
            var event: CallbackEvent?
            try {
                event = events.poll(readTimeoutMs, TimeUnit.MILLISECONDS) as CallbackEvent?
            } catch (e: InterruptedException) {
                // Keeps the interrupt flag set; the null event then cancels the request and throws
                // as a timeout.
                Thread.currentThread().interrupt()
                event = null
            }
            if (event == null) {
                activeRequest?.cancel()
                throw IOException("read poll time out")
            } else {
                return when (event.step) {
                    CallbackStep.ON_READ_COMPLETED -> {
                        val data = event.buffer!!
                        data.flip()
                        val bytesRead = sink.write(data)
                        totalRead += bytesRead
                        // Each threshold is stamped once, with the wall-clock time when the
                        // running total first reaches it; -1 means not yet reached.
                        if (totalRead >= 65536 && metrics.cost64KB == -1L) {
                            metrics.cost64KB = System.currentTimeMillis()
                        }
                        if (totalRead >= 131072 && metrics.cost128KB == -1L) {
                            metrics.cost128KB = System.currentTimeMillis()
                        }
                        data.clear()
                        return bytesRead.toLong()
                    }
                    CallbackStep.ON_SUCCESS -> {
                        // Later reads return -1 without polling, and close no longer cancels the
                        // request.
                        bodyDone.set(true)
                        readBuffer = null
                        return -1L
                    }
                    CallbackStep.ON_FAILED -> {
                        bodyDone.set(true)
                        readBuffer = null
                        throw IOException(event.exception)
                    }
                    CallbackStep.ON_CANCELED -> {
                        readBuffer = null
                        throw IOException("The request was canceled!")
                    }
                }
            }
        }

        override fun timeout(): Timeout {
            // Waiting is bounded by readTimeoutMs in read, not by an Okio timeout.
            return Timeout.NONE
        }

        @Throws(IOException::class)
        override fun close() {
            if (closed) {
                return
            }
            closed = true
            // Closing before the body finished cancels the Cronet request; a repeated close
            // returns at once.
            if (!bodyDone.get()) {
                val req = activeRequest
                req?.cancel()
            }
        }
    }

}
