/*
 * Bridges JavaScript network requests to OkHttp. sendRequest reads the url, method, timeout,
 * credentials and an incremental-update flag from the JS maps, then sendRequestInternal builds a
 * per-request client and a Request whose body comes from a string, base64 or formData payload.
 * Each request is tagged with the id its DREResponseWrapper supplies, and that id keys both the
 * set of in-flight requests used for cancellation and the map of start times used to report
 * duration. Results go back through the wrapper: response received, then data, then success, or an
 * error. invalidate raises a shutdown flag so late callbacks drop their results, then cancels
 * every tracked call.
 */
package com.dalveren.app.dre.instantmodule.network

import android.text.TextUtils
import android.util.Base64
import com.facebook.common.logging.FLog
import com.facebook.react.common.StandardCharsets
import com.facebook.react.common.network.OkHttpCallUtil
import com.facebook.react.modules.network.HeaderUtil
import com.facebook.react.modules.network.NetworkInterceptorCreator
import com.facebook.react.modules.network.ProgressListener
import com.facebook.react.modules.network.ProgressResponseBody
import com.facebook.react.modules.network.ReactNativeDelegateInterceptor
import com.facebook.react.modules.network.ShopeeNetworkProvider
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.dalveren.arch.network.NetworkService
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.engine.jsc.JSCCallback
import com.dalveren.leego.js.core.instantmodule.DRENetworkingSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import java.io.IOException
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.CookieJar
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.ByteString
import okio.GzipSource
import okio.Okio
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okio.ByteString.Companion.decodeBase64
import okio.buffer

/**
 * Holds two possible base clients: the one passed in, and the optional one taken from the
 * NetworkService. Every request derives its own client from whichever base is selected at send
 * time.
 */
@InstantModuleComponent(DRENetWorkModule.MODULE_NAME)
class DRENetWorkModule(
    context: InstantModuleContext,
    private var mOkhttpClient: OkHttpClient,
    private val mNetworkDataSource: NetworkService?,
    private val mDefaultUserAgent: String? = null,
    interceptors: List<NetworkInterceptorCreator>?
) : DRENetworkingSpec(context) {
    /**
     * Header names are lowercase, but OkHttp's Headers lookups by name ignore case, so these still
     * match headers sent in any case.
     */
    private val TAG = "NetworkingModule"
    private val CONTENT_ENCODING_HEADER_NAME = "content-encoding"
    private val CONTENT_TYPE_HEADER_NAME = "content-type"
    private val REQUEST_BODY_KEY_STRING = "string"
    private val REQUEST_BODY_KEY_FORMDATA = "formData"
    private val REQUEST_BODY_KEY_BASE64 = "base64"
    private val USER_AGENT_HEADER_NAME = "user-agent"

    /**
     * Maps request id to the start time in epoch milliseconds. It is concurrent because entries
     * are written when a request is sent and removed from OkHttp callback threads.
     */
    private val mRequestDuration = ConcurrentHashMap<Int, Long>()

    /**
     * Stays null when no NetworkService is given. sendRequestInternal then reports an error
     * whenever the provider selects this client.
     */
    private var mShpOkHttpClient: OkHttpClient? = null

    /**
     * Volatile so OkHttp callback threads see invalidate's write at once, without taking a lock.
     */
    @Volatile
    private var mShuttingDown: Boolean = false
    /**
     * Ids of calls enqueued but not yet finished. Only these are cancelled by cancelAllRequests.
     */
    private var mRequestIds: MutableSet<Int>? = null

    /**
     * Takes the optional client from the NetworkService before the interceptor loop, so both
     * clients receive the same interceptors.
     */
    init {
        mShpOkHttpClient = mNetworkDataSource?.httpClient
        interceptors?.let { list ->
            val okHttpClientBuilder = mOkhttpClient.newBuilder()
            val shopeeOkHttpClientBuilder = mShpOkHttpClient?.newBuilder()
            // create() is called once per client, so the two clients never share an interceptor
            // instance. Each interceptor is appended after the client's existing network
            // interceptors.
            for (networkInterceptorCreator in list) {
                okHttpClientBuilder.addNetworkInterceptor(networkInterceptorCreator.create())
                shopeeOkHttpClientBuilder?.addNetworkInterceptor(networkInterceptorCreator.create())
            }
            mOkhttpClient = okHttpClientBuilder.build()
            mShpOkHttpClient = shopeeOkHttpClientBuilder?.build()
        }
        // Both fields are reset at the end of construction, so a new module starts with an empty
        // id set and is not shutting down.
        mShuttingDown = false
        mRequestIds = Collections.synchronizedSet(HashSet())
    }

    override fun abortRequest(requestId: Double) {
        // The JS id arrives as a Double and is truncated, for example 7.0 becomes 7. This must
        // match the Int tag set in sendRequestInternal.
        val intRequestId = requestId.toInt()
        // Cancels first, then untracks, so a later cancelAllRequests does not try this id again.
        cancelRequest(intRequestId)
        removeRequest(intRequestId)
    }

    /**
     * The flag is set before cancelling. Callbacks fired by the cancellation then see it and
     * return without reporting to JS.
     */
    override fun invalidate() {
        mShuttingDown = true
        cancelAllRequests()
    }

    override fun sendRequest(
        options: DREMap?,
        headers: DREMap?,
        payload: DREMap?,
        callback: JSCCallback
    ) {
        // DREResponseWrapper holds all the logic required to notify JS about request status and
        // response.
        val mResponseWrapper = DREResponseWrapper(coreContext, coreContext.getJsExecutor())
        // Registered first, so every error this method or sendRequestInternal reports goes through
        // the same wrapper and callback.
        mResponseWrapper.onRequestStart(callback)
        var headers1 = headers
        val url = options?.getString("url")
        var useIncrementalUpdates = false
        // "chunkupdates" is a control flag from JS, not a real header. headers1 is the same map
        // passed on as headers, so removing the key keeps it off the wire.
        if (!(headers1 == null || headers1.isEmpty()) && headers1.containsKey("chunkupdates")) {
            useIncrementalUpdates =
                TextUtils.equals(headers1.getString("chunkupdates"), "true")
            headers1.remove("chunkupdates")
        }
        // The fallbacks give a GET with a text response, a 60000 ms connect timeout (1 * 60 *
        // 1000) and cookies enabled. Any throw during setup, such as from a map getter, becomes a
        // request error rather than crashing the JS call.
        try {
            val method = options?.getString("method")
            val responseType = options?.getString("responseType")
            sendRequestInternal(
                method ?: "get",
                url,
                headers,
                payload,
                responseType ?: "text",
                options?.getInt("timeout") ?: 1 * 60 * 1000,
                options?.getBoolean("withCredentials") ?: true,
                mResponseWrapper,
                useIncrementalUpdates
            )
        } catch (e: Throwable) {
            FLog.e(TAG, "Failed to send url request", e)
            mResponseWrapper.onRequestError(e.message, e)
        }
    }

    fun sendRequestInternal(
        method: String,
        url: String?,
        headers: DREMap?,
        data: DREMap?,
        responseType: String,
        timeout: Int,
        withCredentials: Boolean,
        responseWrapper: DREResponseWrapper,
        useIncrementalUpdates: Boolean
    ) {
        val requestBuilder: Request.Builder
        // A null url fails the !! check and a malformed one, such as a string without a scheme,
        // makes url() throw. Both are reported here, before any tracking starts.
        requestBuilder = try {
            Request.Builder().url(url!!)
        } catch (e: Exception) {
            responseWrapper.onRequestError(e.message, null)
            return
        }
        // The request id is the tag that cancelRequest looks up later.
        requestBuilder.tag(responseWrapper.getRequestId())
        // Start time is recorded here. Every early return below clears it again so the duration
        // map does not keep entries for requests that never ran.
        saveTrackItem(responseWrapper.getRequestId())

        // The provider decides per request which base client is used. The alternate client may be
        // null if none was supplied.
        val client =
            if (ShopeeNetworkProvider.shouldUseShopeeNetwork()) mShpOkHttpClient else mOkhttpClient
        if (client == null) {
            responseWrapper.onRequestError("okhttpClient is null", null)
            clearTrackItem(responseWrapper.getRequestId())
            return
        }
        // newBuilder keeps the base client's dispatcher, so cancelling by tag on the base clients
        // also reaches calls made through this per-request client.
        val clientBuilder = client.newBuilder()

        if (!withCredentials) {
            // Only this request's client drops cookies. The shared base client keeps its cookie
            // jar.
            clientBuilder.cookieJar(CookieJar.NO_COOKIES)
        }

        if (useIncrementalUpdates) {
            val responseInterceptor = DREResponseInterceptor(responseWrapper, responseType)

            // Replaces only the first ReactNativeDelegateInterceptor in the application
            // interceptor list, keeping its listener and adding the response interceptor. The same
            // interceptor is also added as a network interceptor.
            val interceptors = clientBuilder.interceptors()
            for (i in 0 until interceptors.size) {
                val interceptor = interceptors[i]
                if (interceptor != null && interceptor is ReactNativeDelegateInterceptor) {
                    val delegate = interceptor.listener
                    clientBuilder.interceptors()[i] =
                        ReactNativeDelegateInterceptor(delegate, responseInterceptor)
                    break
                }
            }

            clientBuilder.addNetworkInterceptor(responseInterceptor)
        }

        // Only the connect timeout follows the JS timeout. Read and write timeouts stay as the
        // base client sets them.
        if (timeout != client.connectTimeoutMillis) {
            clientBuilder.connectTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
        }
        val finalClient = clientBuilder.build()
        // The local name hides the headers parameter from here on. A null result covers both
        // missing headers and a header that could not be sanitized.
        val headers = extractHeaders(headers, data)
        if (headers == null) {
            responseWrapper.onRequestError("Unrecognized headers format", null)
            clearTrackItem(responseWrapper.getRequestId())
            return
        }
        val contentType = headers[CONTENT_TYPE_HEADER_NAME]
        val contentEncoding = headers[CONTENT_ENCODING_HEADER_NAME]
        requestBuilder.headers(headers)

        // OkHttp rejects a body on GET or HEAD and requires one on POST, PUT and PATCH. So those
        // three always get at least an empty body, and other methods without usable data get none.
        // Any data sent with GET or HEAD is dropped.
        val requestBody: RequestBody? =
            if ((data == null ||
                        method.lowercase(Locale.ROOT) == "get" || method.lowercase(Locale.ROOT) == "head")
            ) {
                if (method.lowercase(Locale.ROOT) == "post" || method.lowercase(Locale.ROOT) == "put" || method.lowercase(
                        Locale.ROOT
                    ) == "patch"
                ) {
                    RequestBody.create(null, ByteString.EMPTY)
                } else {
                    // Ignore the body if the method doesn't typically have one.
                    null
                }
            } else if (data.containsKey(REQUEST_BODY_KEY_STRING)) {
                // A string payload needs a content type for its media type. Without one the
                // request is rejected rather than sent untyped.
                if (contentType == null) {
                    responseWrapper.onRequestError(
                        "Payload is set but no content-type header specified",
                        null
                    )
                    clearTrackItem(responseWrapper.getRequestId())
                    return
                }
                val body = data.getString(REQUEST_BODY_KEY_STRING) ?: ""
                val contentMediaType = contentType.toMediaTypeOrNull()
                // Gzip is applied only for string payloads. extractHeaders removes
                // content-encoding for every other payload kind.
                if ("gzip".equals(contentEncoding, ignoreCase = true)) {
                    val gzipRequestBody = DRERequestBodyUtil.createGzip(contentMediaType, body)
                    if (gzipRequestBody == null) {
                        responseWrapper.onRequestError("Failed to gzip request body", null)
                        clearTrackItem(responseWrapper.getRequestId())
                        return
                    }
                    gzipRequestBody
                } else {
                    // The charset comes from the content type when it names one, for example
                    // "text/plain; charset=ISO-8859-1", and otherwise defaults to UTF-8.
                    var charset = StandardCharsets.UTF_8
                    if (contentMediaType != null) {
                        charset = contentMediaType.charset(charset)
                    }
                    val contentBody = body.toByteArray(charset)
                    RequestBody.create(contentMediaType, contentBody)
                }
            } else if (data.containsKey(REQUEST_BODY_KEY_BASE64)) {
                if (contentType == null) {
                    responseWrapper.onRequestError(
                        "Payload is set but no content-type header specified",
                        null
                    )
                    clearTrackItem(responseWrapper.getRequestId())
                    return
                }
                val base64String = data.getString(REQUEST_BODY_KEY_BASE64) ?: ""
                val contentMediaType = contentType.toMediaTypeOrNull()
                // Invalid base64 decodes to null and is sent as an empty body instead of failing
                // the request.
                val requestBody = base64String.decodeBase64()
                RequestBody.create(contentMediaType, requestBody ?: ByteString.EMPTY)
            } else if (data.containsKey(REQUEST_BODY_KEY_FORMDATA)) {
                // Without an explicit content type the multipart type defaults to
                // multipart/form-data.
                val contentType = contentType ?: "multipart/form-data"
                val multipartBuilder = constructMultipartBody(
                    data.getArray(REQUEST_BODY_KEY_FORMDATA),
                    contentType,
                    responseWrapper
                )
                // constructMultipartBody has already reported the error, so only the start time is
                // cleared here.
                if (multipartBuilder == null) {
                    clearTrackItem(responseWrapper.getRequestId())
                    return
                }
                multipartBuilder.build()
            } else {
                // Nothing in data payload, at least nothing we could understand anyway.
                // Ignore the body.
                if (method.lowercase(Locale.ROOT) == "post" || method.lowercase(Locale.ROOT) == "put" || method.lowercase(
                        Locale.ROOT
                    ) == "patch"
                ) {
                    RequestBody.create(null, ByteString.EMPTY)
                } else {
                    // Ignore the body if the method doesn't typically have one.
                    null
                }
            }

        // With incremental updates the body is wrapped so the wrapper can report upload progress.
        // A null body is passed to the wrapper as is.
        if (useIncrementalUpdates) {
            val progressRequestBody =
                responseWrapper.wrapRequestBodyWithProgressEmitter(requestBody)
            requestBuilder.method(method, progressRequestBody)
        } else {
            requestBuilder.method(method, requestBody)
        }

        // Track the request so that it can be cancelled later.
        addRequest(responseWrapper.getRequestId())
        FirebasePerfOkHttpClient.enqueue(
            finalClient.newCall(requestBuilder.build()),
            object : Callback {
                // While shutting down the failure is dropped, because it is most likely the
                // cancellation from invalidate itself.
                override fun onFailure(call: Call, e: IOException) {
                    if (mShuttingDown) {
                        return
                    }
                    // Untracks before reporting, so a later cancel does not reach a finished call.
                    removeRequest(responseWrapper.getRequestId())
                    responseWrapper.onRequestError(
                        e.message ?: "Error while executing request: " + e.javaClass.simpleName,
                        e
                    )
                    clearTrackItem(responseWrapper.getRequestId())
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // The response is closed before returning to release its connection even
                    // though nothing is reported.
                    if (mShuttingDown) {
                        response.close()
                        return
                    }
                    // Duration is computed, and its entry removed, when headers arrive, not when
                    // the body has been read.
                    removeRequest(responseWrapper.getRequestId())
                    responseWrapper.onResponseReceived(
                        response.code,
                        translateHeaders(response.headers),
                        response.request.url.toString(),
                        calculateDuration(responseWrapper.getRequestId())
                    )
                    try {
                        var responseBody = response.body
                        // Handles a body that arrives still gzip-encoded. Length is given as -1
                        // because the decompressed size is unknown until the body is read.
                        if ("gzip".equals(response.header("Content-Encoding"), ignoreCase = true) && responseBody != null) {
                            val gzipFilterResponse = GzipSource(responseBody.source())
                            responseBody = ResponseBody.create(
                                response.header("Content-Type")?.let { it.toMediaTypeOrNull() },
                                -1L,
                                gzipFilterResponse.buffer()
                            )
                        }

                        // Incremental text responses are streamed by readWithProgress and never
                        // passed to onDataReceived. Other response types fall through to the full
                        // read below even when incremental updates are on.
                        if (useIncrementalUpdates && responseType == "text") {
                            if (responseBody != null) {
                                responseWrapper.readWithProgress(responseBody)
                            }

                            responseWrapper.onRequestSuccess()

                            return
                        }
                        var responseString = ""
                        if (responseBody != null) {
                            if (responseType == "text") {
                                try {
                                    responseString = responseBody.string()
                                } catch (e: IOException) {
                                    // A failed text read on a HEAD request is ignored. Either way
                                    // onRequestSuccess is not sent, and the finally block still
                                    // closes the response.
                                    if (!response.request.method
                                            .equals("HEAD", ignoreCase = true)
                                    ) {
                                        responseWrapper.onRequestError(e.message, e)
                                    }
                                    return
                                }
                            } else if (responseType == "base64") {
                                // NO_WRAP keeps the encoded body on one line. A responseType other
                                // than text or base64 delivers an empty string.
                                responseString = Base64.encodeToString(
                                    responseBody.bytes(),
                                    Base64.NO_WRAP
                                )
                            }
                        }

                        responseWrapper.onDataReceived(responseString)
                        responseWrapper.onRequestSuccess()
                    } catch (e: IOException) {
                        responseWrapper.onRequestError(e.message, e)
                    } finally {
                        response.close()
                    }
                }
            })
    }

    /**
     * Returns null for a missing map or any entry that cannot be sanitized. Values are turned into
     * strings with toString, so numbers are accepted too.
     */
    private fun extractHeaders(headers: DREMap?, data: DREMap?): Headers? {
        if (headers == null) {
            return null
        }
        val headersBuilder = Headers.Builder()
        val entryIterator: Iterator<Map.Entry<String, Any?>> = headers.entries.iterator()
        while (entryIterator.hasNext()) {
            val entry = entryIterator.next()
            val key = HeaderUtil.stripHeaderName(entry.key)
            val value = HeaderUtil.stripHeaderValue(entry.value?.toString())
            if (key == null || value == null) {
                // A header whose name or value can't be sanitized makes the whole set invalid.
                return null
            }
            headersBuilder.add(key, value)
        }
        // The default user agent is added only when the JS map has no "user-agent" key in exactly
        // that lowercase form.
        if (headers.get(USER_AGENT_HEADER_NAME) == null && mDefaultUserAgent != null) {
            headersBuilder.add(USER_AGENT_HEADER_NAME, mDefaultUserAgent)
        }
        // Only string payloads keep content-encoding, because only they can be gzip-compressed in
        // sendRequestInternal.
        val hasPayload = data != null && data.containsKey(REQUEST_BODY_KEY_STRING)
        if (!hasPayload) {
            headersBuilder.removeAll(CONTENT_ENCODING_HEADER_NAME)
        }
        return headersBuilder.build()
    }

    /**
     * Repeated header names are joined into one entry separated by ", ". For example, two
     * Set-Cookie values a and b become "a, b".
     */
    private fun translateHeaders(headers: Headers): DREMap {
        val responseHeaders =
            DREMap()
        var i = 0
        val size = headers.size
        while (i < size) {
            val headerName = headers.name(i)
            if (responseHeaders.containsKey(headerName)) {
                responseHeaders.putString(
                    headerName,
                    responseHeaders.getString(headerName) + ", " + headers.value(i)
                )
            } else {
                responseHeaders.putString(headerName, headers.value(i))
            }
            i++
        }
        return responseHeaders
    }

    /*
        RequestBody type param is the mime type of the request. This is generally in the headers
        and should be passed in the headers.get("contentType") parameter.
     */
    private fun constructMultipartBody(
        body: DREArray?,
        contentType: String,
        responseWrapper: DREResponseWrapper
    ): MultipartBody.Builder? {
        // Fails before building any part if the content type cannot be parsed, reporting the bad
        // value to JS.
        val multipartBuilder = MultipartBody.Builder()
        val parsedContentType = contentType.toMediaTypeOrNull()
        if (parsedContentType == null) {
            responseWrapper.onRequestError(
                "Invalid content-type: $contentType",
                null
            )
            return null
        }
        multipartBuilder.setType(parsedContentType)
        // A null array gives zero parts, and the builder is still returned with only its type set.
        val parts = body?.size ?: 0
        for (i in 0 until parts) {
            val bodyPart = body?.getMap(i)
            // Every part must carry a headers map. A part without one fails the whole body, since
            // extractHeaders returns null for a missing map.
            var headers =
                extractHeaders(bodyPart?.getMap("headers"), null)
            if (headers == null) {
                responseWrapper.onRequestError(
                    "Missing or invalid header format for FormData part.",
                    null
                )
                return null
            }
            val partContentTypeStr = headers[CONTENT_TYPE_HEADER_NAME]
            val partContentType: MediaType?
            if (partContentTypeStr != null) {
                // The part's content type moves from its headers into its body's media type, so it
                // is not written twice. An unparsable value leaves the part untyped.
                partContentType = partContentTypeStr.toMediaTypeOrNull()
                // Remove the content-type header from the headers.
                headers = headers.newBuilder().removeAll(CONTENT_TYPE_HEADER_NAME)
                    .build()
            } else {
                partContentType = null
            }

            // We only know how to handle a subset of body types...
            val partBody: RequestBody
            // Only string parts are supported. Any other part rejects the whole form with one
            // error.
            if (bodyPart != null && bodyPart.containsKey(REQUEST_BODY_KEY_STRING)) {
                val bodyString = bodyPart.getString(REQUEST_BODY_KEY_STRING)
                partBody = RequestBody.create(partContentType, bodyString ?: "")
            } else {
                responseWrapper.onRequestError("Unrecognized FormData part.", null)
                return null
            }
            multipartBuilder.addPart(headers, partBody)
        }
        return multipartBuilder
    }

    /**
     * Returns -1 when no start time was saved. Otherwise it returns elapsed milliseconds and
     * removes the entry, for example start 1000 and now 1250 give 250. A second call for the same
     * id therefore returns -1.
     */
    private fun calculateDuration(requestId: Int): Long {
        var duration: Long = -1
        try {
            val previousTime = mRequestDuration[requestId]
            if (previousTime == null || previousTime == -1L) {
                return duration
            }
            duration = System.currentTimeMillis() - previousTime
            mRequestDuration.remove(requestId)
            return duration
        } catch (e: Throwable) {
        }
        return duration
    }

    @Synchronized
    private fun cancelAllRequests() {
        // Each tracked id is cancelled on both base clients, then the set is emptied in one step.
        mRequestIds?.let {
            var entry = it.iterator()
            while (entry.hasNext()) {
                cancelRequest(entry.next())
            }
            it.clear()
        }
    }

    private fun cancelRequest(requestId: Int) {
        // The id is cancelled on both clients because the client used for a request is chosen per
        // call and is not recorded.
        mShpOkHttpClient?.let { OkHttpCallUtil.cancelTag(it, requestId) }
        OkHttpCallUtil.cancelTag(mOkhttpClient, requestId)
    }

    @Synchronized
    private fun addRequest(requestId: Int) {
        mRequestIds?.add(requestId)
    }

    @Synchronized
    private fun removeRequest(requestId: Int) {
        mRequestIds?.remove(requestId)
    }

    /**
     * Errors from the map are swallowed so timing can never stop a request from being sent.
     */
    private fun saveTrackItem(requestId: Int) {
        try {
            val itemStartTime = System.currentTimeMillis()
            mRequestDuration[requestId] = itemStartTime
        } catch (e: Throwable) {
        }
    }

    private fun clearTrackItem(requestId: Int) {
        try {
            mRequestDuration.remove(requestId)
        } catch (e: Throwable) {
        }
    }


    companion object {
        const val MODULE_NAME = "DRENetworking"
        const val MAX_CHUNK_SIZE_BETWEEN_FLUSHES = 8 * 1024

        @JvmStatic
        fun wrapResponseWithProgress(
            responseWrapper: DREResponseWrapper,
            responseType: String,
            chain: Interceptor.Chain
        ): Response {
            // Proceeds the chain, then swaps in a body that reports read progress to the listener.
            val originalResponse = chain.proceed(chain.request())
            val progressResponseBody =
                ProgressResponseBody(
                    originalResponse.body,
                    object : ProgressListener {
                        private var last = System.nanoTime()

                        // Dispatch is throttled by shouldDispatch on the nanosecond gap since the
                        // last dispatch, or forced when done. For text responses last never
                        // advances, because progress there is reported while the body is read.
                        override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                            val now = System.nanoTime()
                            if (done || responseWrapper.shouldDispatch(now, last)) {
                                if (responseType == "text") {
                                    // For 'text' responses progress is reported while the body is read.
                                    return
                                }
                                last = now
                            }
                        }
                    })
            return originalResponse.newBuilder().body(progressResponseBody).build()
        }
    }
}
