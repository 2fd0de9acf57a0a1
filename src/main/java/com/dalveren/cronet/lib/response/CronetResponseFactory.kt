package com.dalveren.cronet.lib.response

import com.google.common.util.concurrent.Uninterruptibles
import com.dalveren.cronet.lib.metrics.NetWorkMetrics
import java.io.IOException
import java.net.ProtocolException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import okio.Source
import okio.buffer
import org.chromium.net.UrlRequest
import org.chromium.net.UrlResponseInfo

/**
 * Turns what Cronet reported to a [ResponseCallback2] into an OkHttp [Response]: it waits for the
 * response info and the body source, copies status, protocol and headers, and rebuilds the
 * redirects Cronet followed as the prior responses. When Cronet has decoded the body (every
 * content encoding is one it handles), Content-Length and Content-Encoding are left out.
 */
class CronetResponseFactory(
    val request: Request,
    val urlRequest: UrlRequest,
    val metrics: NetWorkMetrics
) {

    /**
     * Blocks until Cronet has started the response. A failure of the request comes out as an
     * IOException; a response that can't be converted cancels the Cronet request.
     */
    @Throws(IOException::class)
    fun getResponse(request: Request, callback: ResponseCallback2): Response {
        val info = getFutureValue(callback.responseInfoFuture)
        val responseBuilder = try {
            createResponse(request, info, getFutureValue(callback.bodyFuture))
        } catch (e: IOException) {
            urlRequest.cancel()
            throw e
        }
        val redirectInfos = callback.redirectInfos
        val urlChain = info.urlChain
        if (redirectInfos.isNotEmpty() && urlChain.size == redirectInfos.size + 1) {
            // Each redirect becomes a body-less response, chained oldest first.
            var priorResponse: Response? = null
            for (i in redirectInfos.indices) {
                val priorRequest = request.newBuilder().url(urlChain[i]).build()
                priorResponse = createResponse(priorRequest, redirectInfos[i], Buffer())
                    .priorResponse(priorResponse)
                    .build()
            }
            responseBuilder
                .request(request.newBuilder().url(urlChain[urlChain.size - 1]).build())
                .priorResponse(priorResponse)
        }
        return responseBuilder.build()
    }

    private fun createResponse(request: Request, info: UrlResponseInfo, bodySource: Source): Response.Builder {
        val contentType = getLastHeaderValue(CONTENT_TYPE, info)
        val encodings = getContentEncodings(info)
        val decodedByCronet = encodings.isNotEmpty() && ENCODINGS_HANDLED_BY_CRONET.containsAll(encodings)
        // The length is only known while the body is still encoded as sent.
        val contentLengthString = if (decodedByCronet) null else getLastHeaderValue(CONTENT_LENGTH, info)
        val builder = Response.Builder()
            .request(request)
            .code(info.httpStatusCode)
            .message(info.httpStatusText)
            .protocol(convertProtocol(info.negotiatedProtocol))
            .body(createResponseBody(request, info.httpStatusCode, contentType, contentLengthString, bodySource))
        for (header in info.allHeadersAsList) {
            val name = header.key
            if (decodedByCronet &&
                (name.equals(CONTENT_LENGTH, ignoreCase = true) || name.equals(CONTENT_ENCODING, ignoreCase = true))
            ) {
                continue
            }
            builder.addHeader(name, header.value)
        }
        return builder
    }

    @Throws(IOException::class)
    private fun createResponseBody(
        request: Request,
        httpStatusCode: Int,
        contentType: String?,
        contentLengthString: String?,
        bodySource: Source
    ): ResponseBody {
        // A HEAD response has no body, whatever its Content-Length says.
        val contentLength = if (request.method == "HEAD") {
            0L
        } else {
            contentLengthString?.toLongOrNull() ?: -1L
        }
        if ((httpStatusCode == 204 || httpStatusCode == 205) && contentLength > 0) {
            throw ProtocolException("HTTP $httpStatusCode had non-zero Content-Length: $contentLengthString")
        }
        return bodySource.buffer().asResponseBody(contentType?.toMediaTypeOrNull(), contentLength)
    }

    companion object {
        private const val CONTENT_TYPE = "Content-Type"
        private const val CONTENT_LENGTH = "Content-Length"
        private const val CONTENT_ENCODING = "Content-Encoding"

        /** The content encodings Cronet decodes itself before handing the body on. */
        private val ENCODINGS_HANDLED_BY_CRONET = setOf("br", "deflate", "gzip", "x-gzip")

        private fun getLastHeaderValue(name: String, info: UrlResponseInfo): String? {
            val values = info.allHeaders.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value
            return values?.lastOrNull()
        }

        /** The Content-Encoding items in the order they were applied, lowercase. */
        private fun getContentEncodings(info: UrlResponseInfo): List<String> {
            val values = info.allHeaders.entries.firstOrNull { it.key.equals(CONTENT_ENCODING, ignoreCase = true) }?.value
                ?: return emptyList()
            return values.flatMap { it.split(',') }.map { it.trim().lowercase() }.filter { it.isNotEmpty() }
        }

        private fun convertProtocol(negotiatedProtocol: String?): Protocol {
            val protocol = negotiatedProtocol ?: ""
            return when {
                protocol.contains("quic") || protocol.contains("h3") -> Protocol.QUIC
                protocol.contains("spdy") || protocol.contains("h2") -> Protocol.HTTP_2
                protocol.contains("http/1.1") -> Protocol.HTTP_1_1
                else -> Protocol.HTTP_1_0
            }
        }

        @Throws(IOException::class)
        private fun <T> getFutureValue(future: Future<T>): T {
            try {
                return Uninterruptibles.getUninterruptibly(future)
            } catch (e: ExecutionException) {
                throw IOException(e)
            }
        }
    }
}
