/*
 * Observes each OkHttp call as an interceptor. Before proceeding, it stores the DNS-mode header on
 * the call's tracked NetInfo. After a response or a failure, it fills in the headers and content
 * type and marks the interceptor stage done. Only calls already tracked by CallManager are
 * recorded; any other call passes through untouched. The report is sent once requestSent is also
 * set, and then the call's entry is removed from CallManager by its identity hash code.
 */
package com.dalveren.luban.module.okhttp.business.interceptor

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.data.NetProcessInfo
import com.dalveren.luban.module.okhttp.business.adapter.HttpAdapter
import com.dalveren.luban.module.okhttp.business.adapter.OkHttpAdapter
import com.dalveren.luban.module.okhttp.business.manager.CallManager
import com.dalveren.luban.module.reporter.NetInfoReporter
import com.dalveren.luban.module.reporter.ReportMode
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

/**
 * okhttp interceptor
 */
class OkHttpInterceptorImpl : Interceptor {
    /**
     * Both lazies only return existing singleton objects, so every interceptor instance shares the
     * same adapter and CallManager.
     */
    private val mAdapter: HttpAdapter by synchronizedLazy { OkHttpAdapter }
    private val mProcess: CallManager by synchronizedLazy { CallManager }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val call = chain.call()
        return try {
            recordDnsMode(call, chain.request())
            // Proceeds with the unchanged request, so this interceptor never rewrites it.
            val response = chain.proceed(chain.request())
            record(call, response, null)
            response
        } catch (e: Exception) {
            // Records on any failure, including one thrown while reading the DNS header. The
            // exception is then rethrown unchanged, so callers see the same error they would see
            // without this interceptor.
            record(call, null, e)
            throw e
        }
    }

    private fun recordDnsMode(call: Call, request: Request?) {
        val callInfo = mProcess.findCall(call) ?: return
        // Stores "0" when the header is absent. If the request is null, the method returns without
        // writing anything.
        callInfo.netInfo.resolutionMode = mAdapter.getMethod(request ?: return) ?: "0"
    }

    private fun record(call: Call, response: Response?, exception: Exception?) {
        val request = call.request()
        // An untracked call is neither recorded nor reported.
        val callInfo = mProcess.findCall(call) ?: return
        callInfo.requestHeaders = mAdapter.getRequestHeaders(request).toMultimap()
        try {
            val requestBodyBuffer = Buffer()
            val requestBody = mAdapter.getRequestBody(request)
            if (requestBody != null) {
                requestBody.writeTo(requestBodyBuffer)
            }
            requestBodyBuffer.readUtf8()
        } catch (ignore: Exception) {
        }
        // When the response or its body is null, calling toString on null gives the text "null",
        // so resourceType is never a real null.
        callInfo.netInfo.resourceType = response?.let { mAdapter.getResponseBody(it) }?.contentType().toString()
        // Stays null when the call failed.
        callInfo.responseHeaders = response?.let { mAdapter.getResponseHeaders(it)?.toMultimap() }
        decodeResponse(response)
        exception?.let { exp ->
            val writer = StringWriter()
            exp.printStackTrace(PrintWriter(writer))
            writer.toString()
        }
        // Runs on failures too, so the call is still marked as answered and can be reported.
        markInterceptorProcessEnd(callInfo, call)
    }

    /**
     *
     * @param response response to be parsed.
     * @return response string.
     */
    private fun decodeResponse(response: Response?): String? {
        // Returns null when there is no response or no body, or when the JSON body cannot be read.
        // Bodies that are not JSON get a placeholder text.
        response ?: return null
        val responseBody = mAdapter.getResponseBody(response) ?: return null
        // contentType() is null without a Content-Type header. In that case both parts are null
        // and the code takes the placeholder path.
        val mediaType = mAdapter.getType(responseBody.contentType())
        val subType = mAdapter.getSubtype(responseBody.contentType())

        // 只保存json类型
        if ("application".equals(mediaType, true) && "json".equals(subType, true)) {
            // A peeked copy is read so the real body stays unread for the app.
            val peekBody = peekBodySafely(response) ?: return null
            return try {
                peekBody.source().readUtf8()
            } catch (e: Exception) {
                null
            }
        }
        // For example, text/html gives "[cancel parse by type:text subType:html]".
        return "[cancel parse by type:$mediaType subType:$subType]"
    }

    /**
     * Reads the response body without consuming it; returns null if that fails.
     */
    private fun peekBodySafely(response: Response): ResponseBody? {
        // Long.MAX_VALUE puts no size limit on the peek, so the whole body is buffered in memory.
        return try {
            // 获取内容
            response.peekBody(Long.MAX_VALUE)
        } catch (e: IOException) {
            LLog.print(TAG, "[copyResponseBody] error: ${e.message}")
            null
        }
    }

    /**
     * Locks on the interceptor instance, so the flag check and the entry removal do not interleave
     * for calls through the same interceptor.
     */
    @Synchronized
    private fun markInterceptorProcessEnd(meta: NetProcessInfo, call: Call) {
        meta.responseReceived = true
        meta.netInfo.recordType = "http"
        meta.netInfo.networkFramework = "apmokhttp"
        // Until requestSent is set, this method only records the flags and framework fields.
        if (meta.requestSent) {
            // remove meta and attach report data.
            mProcess.calls.remove(System.identityHashCode(call))
            // The tracked entry has already been removed at this point, so a disabled report still
            // drops it.
            if (AppUtils2.hostBridge?.isHotReloadEnabled() == false) {
                LLog.v(TAG, "report inner is Disable")
                return
            }
            NetInfoReporter.report(meta.netInfo, false, ReportMode.INNER_REPORTER)
        }
    }

    // guess: the name OkHttp's fork asked interceptors for, now the class name (plain OkHttp has none)
    fun getName(): String? = javaClass.name

    companion object {
        private const val TAG = "HTTP_Interceptor"
    }
}
