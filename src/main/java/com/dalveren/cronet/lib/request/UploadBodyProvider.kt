/*
 * Adapts an OkHttp request body into a Cronet upload by copying the whole body into a byte array
 * during construction, so creating the provider blocks until the executor task completes the
 * future or the timeout passes. read then copies slices of that array into Cronet's buffer and
 * advances offset. rewind sets offset back to zero so the same bytes can be sent again. getLength
 * reports the fixed array size.
 */
package com.dalveren.cronet.lib.request

import com.facebook.internal.ReadUploadBodyTask
import com.google.common.util.concurrent.ListeningExecutorService
import com.google.common.util.concurrent.MoreExecutors
import com.google.common.util.concurrent.SettableFuture
import com.google.common.util.concurrent.Uninterruptibles
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import okhttp3.RequestBody
import okio.Buffer
import org.chromium.net.UploadDataProvider
import org.chromium.net.UploadDataSink

class UploadBodyProvider(
    okHttpRequestBody: RequestBody,
    readTaskExecutor: ExecutorService,
    timeoutMillis: Long
) : UploadDataProvider() {

    val requestBody: RequestBody = okHttpRequestBody
    /**
     * Any executor is wrapped as a Guava listening executor; a scheduled executor takes the same
     * decorating path as a plain one.
     */
    val readExecutor: ListeningExecutorService = when (readTaskExecutor) {
        is ListeningExecutorService -> readTaskExecutor
        is ScheduledExecutorService -> MoreExecutors.listeningDecorator(readTaskExecutor)
        else -> MoreExecutors.listeningDecorator(readTaskExecutor)
    }
    val bodyBytes: ByteArray
    var offset = 0

    init {
        // The whole body is read on the executor up front; this waits for it at most timeoutMillis.
        val sink = Buffer()
        val brotliFuture = SettableFuture.create<ByteArray>()

        readExecutor.execute(
            ReadUploadBodyTask(
                3,
                this@UploadBodyProvider,
                sink,
                brotliFuture
            )
        )

        // Timeout, task failure (unwrapped to its cause when there is one) and any other error
        // while waiting all surface as IOException, so construction never finishes without
        // bodyBytes.
        bodyBytes = try {
            Uninterruptibles.getUninterruptibly(
                brotliFuture,
                timeoutMillis,
                TimeUnit.MILLISECONDS
            ) as ByteArray
        } catch (e: TimeoutException) {
            throw IOException("WriteTimeout while reading request body", e)
        } catch (e: ExecutionException) {
            throw IOException("Failed to read request body", e.cause ?: e)
        } catch (e: Exception) {
            throw IOException("Error reading request body", e)
        }
    }

    override fun read(uploadDataSink: UploadDataSink, byteBuffer: ByteBuffer) {
        // Copies no more than the buffer's free space. For example, a 10,000-byte body read into
        // 8,192 free bytes arrives as 8,192 bytes and then 1,808 bytes.
        val readLen = minOf(byteBuffer.remaining(), bodyBytes.size - offset)
        byteBuffer.put(bodyBytes, offset, readLen)
        offset += readLen
        uploadDataSink.onReadSucceeded(false)
    }

    override fun rewind(uploadDataSink: UploadDataSink) {
        offset = 0
        uploadDataSink.onRewindSucceeded()
    }

    override fun getLength(): Long {
        return bodyBytes.size.toLong()
    }
}
