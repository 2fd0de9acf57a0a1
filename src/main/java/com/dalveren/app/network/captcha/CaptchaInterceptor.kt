/*
 * Intercepts HTTP 418 responses whose JSON body has "error" 90309999 and holds the calling thread
 * until a captcha flow finishes, then either resends the request or returns a synthetic cancelled
 * 418. The first such request takes a fair lock, hands the response to CaptchaInterceptorHelper
 * and waits on a latch for its callback. Requests that find the lock held are entered in
 * blockedRequests first, wait for the lock, release it at once and reuse the shared captchaResult
 * instead of starting another flow. Each request's timing is kept in blockedRequests, keyed by
 * request hash code, and sent as tracker event 9031 before its entry is removed.
 */
package com.dalveren.app.network.captcha

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.HttpRequestTag
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.GzipSource
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.locks.ReentrantLock

class CaptchaInterceptor(private val captchaHandler: CaptchaInterceptorHelper) : Interceptor {
    
    fun getName(): String = "CaptchaInterceptor"

    /**
     * Written by the helper's callback thread and read by every waiting request thread, hence
     * volatile.
     */
    @Volatile
    private var captchaResult: CaptchaAction? = null

    private val blockedRequests = ConcurrentHashMap<Int, CaptchaRequestsMetrics>()

    /**
     * Fair, so threads queued behind a pending captcha acquire it in arrival order.
     */
    private val requestLock = ReentrantLock(true)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!FeatureToggle2.getToggleValue("captcha_android", true)) {
            return chain.proceed(chain.request())
        }

        val request = chain.request()
        val response = chain.proceed(request)
        
        if (response.code != 418) {
            return response
        }

        // Body parsing is serialized on this instance; any failure or missing "error" key yields
        // 0, which lets the response through.
        val errorCode = synchronized(this) {
            try {
                val headers = response.headers
                val responseBody = response.body
                val contentType = responseBody?.contentType()
                
                if (responseBody != null && "json".equals(contentType?.subtype, true)) {
                    val source = responseBody.source()
                    // Buffers the whole body without consuming it, so the helper can still read
                    // the response body later.
                    source.request(Long.MAX_VALUE)
                    var buffer: Buffer = source.buffer
                    
                    if ("gzip".equals(headers.get("Content-Encoding"), true)) {
                        // Decompresses a clone so the buffered gzip bytes stay intact for later
                        // readers.
                        GzipSource(buffer.clone()).use {
                            buffer = Buffer().apply { writeAll(it) }
                        }
                    }
                    
                    // UTF-8 unless the content type declares its own charset.
                    var charset: Charset = Charset.forName("UTF-8")
                    if (contentType != null) {
                        val contentCharset = contentType.charset(charset)
                        if (contentCharset != null) {
                            charset = contentCharset
                        }
                    }
                    
                    val responseString = buffer.clone().readString(charset)
                    JSONObject(responseString).getInt("error")
                } else {
                    0
                }
            } catch (issue: Throwable) {
                AppLogger.debug(" captcha interceptor exception ${issue.message} ")
                0
            }
        }

        if (errorCode != 90309999) {
            return response
        }

        val requestTag = request.hashCode()
        AppLogger.debug("reentrantLock.isLocked :${requestLock.isLocked} requestTag:$requestTag")
        
        // Requests arriving while a captcha is pending wait for its result instead of opening another one
        if (requestLock.isLocked) {
            // The entry is made before lock(), so after acquiring the lock this thread is
            // recognised as a waiter rather than a new captcha owner.
            blockedRequests[requestTag] = CaptchaRequestsMetrics(start = System.currentTimeMillis().toDouble())
            AppLogger.debug(" map put key:$requestTag")
        }
        
        AppLogger.debug("blockedRequests.size: ${blockedRequests.size}  requestTag:$requestTag")

        // Waiters block here until the owning thread unlocks after its captcha result arrives.
        requestLock.lock()
        AppLogger.debug("blockedRequests.size: after")

        return try {
            if (blockedRequests.containsKey(requestTag)) {
                AppLogger.debug("unlock remove result $requestTag")
                // Released at once so the next queued waiter can proceed with the same result.
                requestLock.unlock()
                AppLogger.debug("removeRequest size: ${blockedRequests.size}")
                return checkCaptchaResultAndResolve(chain, request)
            }

            val requestMetrics = CaptchaRequestsMetrics(start = System.currentTimeMillis().toDouble())
            blockedRequests[requestTag] = requestMetrics

            // await has no timeout, so the owner waits until the helper invokes the callback.
            val resultLatch = CountDownLatch(1)

            AppLogger.debug("wait captcha result... ${request.url}")

            captchaHandler.handleResponse(response) { result ->
                captchaResult = result
                resultLatch.countDown()
                AppLogger.debug("request captcha callback called")
            }

            resultLatch.await()

            requestLock.unlock()
            AppLogger.debug("unlocked request and handle result")
            checkCaptchaResultAndResolve(chain, request)

        } catch (ignored: Exception) {
            // On failure the lock is released if still held and the original 418 response is
            // returned.
            if (requestLock.isHeldByCurrentThread) {
                requestLock.unlock()
            }
            response
        }
    }

    private fun checkCaptchaResultAndResolve(chain: Interceptor.Chain, request: Request): Response {
        val metrics = blockedRequests[request.hashCode()]
        
        if (metrics != null) {
            request.tag(HttpRequestTag::class.java)?.let { tag ->
                metrics.requestID = tag.requestID
            }

            metrics.apply {
                end = System.currentTimeMillis().toDouble()
                // Recorded as 0.0 for Retry and 1.0 for any other result.
                action = if (captchaResult is CaptchaAction.Retry) 0.0 else 1.0
            }

            // Event 9031 records the request id, start time, elapsed milliseconds and the action
            // value.
            LuBanMgr.getCustomTracker().newEvent(9031)
                ?.recordText(metrics.requestID)
                ?.apply {
                    recordValue(metrics.start.toDouble())
                    recordValue((metrics.end - metrics.start).toDouble())
                    recordValue(metrics.action)
                    start()
                }
        }

        val requestKey = request.hashCode()
        // Removes this request's metrics entry so the map holds only requests still waiting.
        for (entry in blockedRequests.entries) {
            if (entry.key == requestKey) {
                blockedRequests.entries.remove(entry)
                break
            }
        }

        // Retry resends the request through the rest of the chain; anything else cancels the call
        // and returns a local 418 with body "{}" and message "Cancel".
        return if (captchaResult is CaptchaAction.Retry) {
            AppLogger.debug("captcha resend request")
            chain.proceed(request)
        } else {
            AppLogger.debug("captcha cancel request")
            chain.call().cancel()
            Response.Builder()
                .code(418)
                .body(ResponseBody.create("application/json;charset=utf-8".toMediaTypeOrNull(), "{}"))
                .protocol(Protocol.HTTP_2)
                .message("Cancel")
                .request(request)
                .build()
        }
    }
}
