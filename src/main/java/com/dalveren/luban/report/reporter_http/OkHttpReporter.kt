/*
 * Base class for HTTP reporters: a subclass builds the Request, and this class sends it on an
 * OkHttpClient built lazily for each instance. generateReport turns the status code into a
 * ReportResult, and report decodes a successful body with Gson. The client is built on first use
 * from the companion flags, so they must be set before an instance's first report; later changes
 * do not affect that instance's client. Both paths call task.onPreReport first, use the blocking
 * execute(), and turn any thrown error into a failure value instead of rethrowing it.
 */
package com.dalveren.luban.report.reporter_http

import androidx.cardview.a_2
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.common.reporter.ReportSampler
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.net.NetworkUtils2
import java.nio.charset.Charset
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

abstract class OkHttpReporter : ReportSampler() {

    private val tag: String = "OkHttpReporter"

    /**
     * Built the first time clientLazy.value is read, which both report paths do before sending.
     */
    private val clientLazy = synchronizedLazy {
        var builder: OkHttpClient.Builder? = null
        if (useOutHttpClient) {
            // A null provider, or any error from the provider or newBuilder, yields null, and the
            // code then falls through to the default builder below.
            builder = try {
                outHttpClientProvider?.invoke()?.newBuilder()
            } catch (e: Throwable) {
                null
            }
            LLog.info(tag, "useOutHttpClientTpl builder $builder")
        }

        // The default builder, with 60-second connect, read and write timeouts, is used when the
        // outside client is off, missing or fails.
        if (builder == null) {
            builder = OkHttpClient.Builder()
                .apply {
                    connectTimeout(60, TimeUnit.SECONDS)
                    readTimeout(60, TimeUnit.SECONDS)
                    writeTimeout(60, TimeUnit.SECONDS)
                }
            LLog.verbose(tag, "use origin builder $builder")
        }

        val http11Enable = (forceHttp11)
        if (http11Enable) {
            LLog.verbose(tag, "forceHttp11 true")
            // Any error from protocols() is swallowed, so the builder keeps the protocols it
            // already had.
            try {
                builder.protocols(Collections.singletonList(Protocol.HTTP_1_1))
            } catch (e: Throwable) {
            }
        }

        a_2.i?.configureClient(builder)

        builder.build()
    }

    abstract suspend fun buildRequest(task: ReportTask): Request

    override suspend fun generateReport(task: ReportTask?): Pair<ReportResult, String> {
        // A null task, or one without HTTP data, fails before any network work, and onPreReport is
        // not called.
        if (task == null || !task.isHTTPData()) {
            return Pair(ReportResult.FAILURE, "not http data")
        }
        task.onPreReport()

        var response: Response? = null
        return try {
            LLog.verbose(tag, "report: start")
            // buildRequest runs inside the try, so an exception from a subclass's request building
            // is also returned as UNDELIVERED.
            response = clientLazy.value.newCall(buildRequest(task)).execute()
            val responseCode = response.code
            LLog.verbose(tag, "responseCode: $responseCode")
            // Only the HTTP status decides the result; the body is never checked for success.
            val reportResult = NetworkUtils2.toReportResult(responseCode)
            if (AppContext.isInitialized) {
                // When AppContext is initialized, this reads the whole body into memory just for
                // the log line.
                LLog.verbose(tag, "Request completed with code ${response.code}, text:  ${response.body?.byteStream()?.bufferedReader(Charset.defaultCharset())?.readText()}")
            }
            // For a 404 response the message is code:404, paired with whatever result
            // NetworkUtils2 maps 404 to.
            Pair(reportResult, "code:$responseCode")
        } catch (t: Throwable) {
            LLog.verbose(tag, "error: msg: ${t.message}")
            Pair(ReportResult.UNDELIVERED, "exception:${t.message}")
        } finally {
            try {
                // This runs after both success and failure. Errors on close are only logged, so
                // they cannot replace the pair being returned.
                response?.close()
            } catch (e: Throwable) {
                LLog.error(tag, "error: msg: ${e.message}")
            }
        }
    }

    /**
     * An overridable hook. By default it ignores retryCounter and returns the result from
     * generateReport without the message.
     */
    open suspend fun reportResult(task: ReportTask, retryCounter: Int): ReportResult {
        return generateReport(task).first
    }

    /**
     * Returns null with a reason string when the status does not map to DELIVERED, when there is
     * no body, or when the JSON cannot be read. Otherwise it returns the value decoded as type,
     * with an empty message.
     */
    suspend fun <T> report(task: ReportTask?, type: Class<T>): Pair<T?, String> {
        if (task == null || !task.isHTTPData()) {
            return Pair(null, "info is null or no http info")
        }
        task.onPreReport()
        return try {
            LLog.verbose(tag, "report: start")
            val response = clientLazy.value.newCall(buildRequest(task)).execute()
            // use closes the response on every exit from this block, including when the JSON check
            // below throws.
            response.use {
            val responseCode = response.code
            LLog.verbose(tag, "responseCode: $responseCode")
            val reportResult = NetworkUtils2.toReportResult(responseCode)
            if (reportResult == ReportResult.DELIVERED) {
                val body = response.body
                if (body != null) {
                    val gson = Gson()
                    // The adapter is looked up from the raw Class, so any generic type arguments
                    // of type are not kept.
                    val adapter = gson.getAdapter(TypeToken.get(type))
                    val jsonReader = gson.newJsonReader(body.charStream())
                    body.use {
                        // Reads one JSON value. Trailing content fails the check below, and the
                        // outer catch turns that exception into a null result.
                        val result = adapter.read(jsonReader)
                        // the whole body must be a single JSON document
                        if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                            throw JsonIOException("JSON document was not fully consumed.")
                        }
                        Pair(result, "")
                    }
                } else {
                    Pair(null, "response body is empty")
                }

            } else {
                Pair(null, "request failed, code: $responseCode")
            }
            }
        } catch (t: Throwable) {
            LLog.verbose(tag, "error: msg: ${t.message}")
            // The message is "report failed, msg: " followed by the exception's message, which may
            // be the text null.
            Pair(null, "report failed, msg: ${t.message}")
        }
    }

    companion object {

        /**
         * Read only when an instance first builds its client. When true, it limits that client to
         * HTTP/1.1.
         */
        @JvmField
        var forceHttp11: Boolean = false

        /**
         * When true, clients start from the provider's builder and keep its settings instead of
         * the 60-second defaults.
         */
        @JvmField
        var useOutHttpClient = false

        /**
         * Used only when useOutHttpClient is true. If it is null or it throws, the default builder
         * is used.
         */
        @JvmField
        var outHttpClientProvider: (() -> OkHttpClient)? = null
    }
}
