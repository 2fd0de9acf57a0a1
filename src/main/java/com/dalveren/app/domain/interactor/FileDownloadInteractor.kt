/*
 * Downloads the file at downloadUrl, with optional extra headers, into the "file_picker" directory
 * and reports the outcome through event bus events. Callers set downloadUrl and headers before
 * doWork. doWork builds a client copy with a progress interceptor and enqueues the request
 * asynchronously. A successful response gets a sanitized, collision-free file name, the body is
 * saved, and the success event carries the URL and saved path. A missing URL, a setup error, a
 * network failure or a non-2xx status fires the fail event with the URL.
 */
package com.dalveren.app.domain.interactor

import android.webkit.URLUtil
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.manager.FileManager
import com.dalveren.app.util.EventBusHelper
import com.dalveren.app.util.ResponseBodySaver
import java.io.File
import java.io.IOException
import java.net.URLDecoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer

class FileDownloadInteractor(eventBusHelper: EventBusHelper,
                             private val httpClient: OkHttpClient) : AbstractInteractor(eventBusHelper) {

    /**
     * The directory is resolved once, when the interactor is constructed, and is reused for every
     * download.
     */
    private val downloadDir: String = FileManager.instance.getDirectory("file_picker", false)

    /**
     * Holds the call most recently enqueued by doWork; each run replaces it.
     */
    var call: Call? = null

    var downloadUrl: String? = null
    var headers: MutableMap<String, String>? = null

    override fun getInteractorName(): String = "FileDownloadInteractor"

    override fun doWork() {
        // With no URL the fail event carries null data and no request is made.
        if (downloadUrl == null) {
            EventBusHelper.getBus().downloadFailEvent.data = StringWrapper(downloadUrl)
            EventBusHelper.getBus().downloadFailEvent.fire()
            return
        }
        val url = downloadUrl!!
        try {
            // newBuilder keeps the original client's settings and adds the progress interceptor
            // only to this copy, leaving httpClient unchanged.
            val builder = httpClient.newBuilder().addNetworkInterceptor(DownloadProgressInterceptor(this@FileDownloadInteractor, url))
            val client = builder.build()
            val req = Request.Builder().url(url)
            headers?.forEach {
                req.addHeader(it.key, it.value)
            }
            val request = req.build()
            call = client.newCall(request)
            val callback = object : Callback {
                // OkHttp calls onResponse on its dispatcher thread, so the events and the file
                // write below run there, not on the caller's thread.
                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        // 100 is fired as soon as a successful response arrives, before the body
                        // is written to disk.
                        with(EventBusHelper.getBus().downloadProgressEvent) {
                            data = StringIntPair(url, 100)
                            fire()
                        }

                        var contentDisposition = response.header("Content-Disposition")
                        // URLUtil.guessFileName reads a filename only from an attachment-style
                        // disposition, so "inline;" is rewritten to let that filename be used.
                        contentDisposition = contentDisposition?.replace("inline;", "attachment;")
                        // The generic octet-stream type is dropped so guessFileName keeps the
                        // extension found in the URL or header rather than taking one from this
                        // type.
                        val contentType = response.header("Content-Type").takeIf { it != "application/octet-stream" }
                        var name = URLUtil.guessFileName(url, contentDisposition, contentType)
                        // A ".bin" result means no usable extension was found, so the RFC 5987
                        // filename* parameter is tried, e.g. filename*=UTF-8''r%C3%A9sum%C3%A9.pdf
                        // gives coding "UTF-8" and decodes to "résumé.pdf".
                        if (name.endsWith(".bin")) {
                            // Parse the encoded filename* field
                            val rege = Regex("filename\\*=(.*)''(.*)", RegexOption.IGNORE_CASE)
                            val result = rege.find(contentDisposition ?: "")
                            val groupValues = result?.groupValues
                            val coding = groupValues?.getOrNull(1)
                            val filename = groupValues?.getOrNull(2)
                            if (!coding.isNullOrEmpty() && !filename.isNullOrEmpty()) {
                                try {
                                    // An unknown charset name makes decode throw; it is caught and
                                    // the guessed name is kept.
                                    name = URLDecoder.decode(filename, coding)
                                } catch (e: Exception) {
                                }
                            }
                        }
                        // Strip quotes and replace characters not allowed in file names
                        name = name.trim('"')
                        // Replaces each of \ / : * ? " < > | with '-', e.g. "a/b:c.pdf" becomes
                        // "a-b-c.pdf".
                        name = name.replace("[\\\\/:*?\"<>|]".toRegex(), "-")
                        val file = File(downloadDir, name)
                        if (file.exists()) {
                            // An empty extension stays empty, otherwise a dot is prefixed, so an
                            // existing "report.pdf" becomes "report-<millis>.pdf" and "notes"
                            // becomes "notes-<millis>".
                            val ext = file.extension.takeIf { it.isEmpty() } ?: ".${file.extension}"
                            name = "${file.nameWithoutExtension}-${System.currentTimeMillis()}$ext"
                        }
                        val savePath = File(downloadDir, name).path
                        // The body is fully written to savePath before the success event fires.
                        ResponseBodySaver.saveResponseToFile(response.body, savePath)
                        with(EventBusHelper.getBus().downloadSuccessEvent) {
                            data = StringPair(url, savePath)
                            fire()
                        }
                    } else {
                        // Closing the unsuccessful response releases its connection, because its
                        // body is never read.
                        response.close()
                        with(EventBusHelper.getBus().downloadFailEvent) {
                            data = StringWrapper(url)
                            fire()
                        }
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    with(EventBusHelper.getBus().downloadFailEvent) {
                        data = StringWrapper(url)
                        fire()
                    }
                }

            }

            // enqueue returns at once, so doWork finishes before the download does and results
            // arrive only through events.
            call?.enqueue(callback)

        } catch (e: Exception) {
            AppLogger.d(e)
            with(EventBusHelper.getBus().downloadFailEvent) {
                data = StringWrapper(url)
                fire()
            }
        }

    }

    /**
     * Wraps a response body so reads pass through ProgressForwardingSource, which is given this
     * wrapper, while length and type come straight from the wrapped body.
     */
    class ProgressResponseBody2(@JvmField val body: ResponseBody,
                                @JvmField val progressListener: (progress: Int) -> Unit) : ResponseBody() {

        /**
         * Built once, so every source() call returns the same source and read position.
         */
        private val bufferedSource: BufferedSource = ProgressForwardingSource(this, body.source())
                .buffer()

        override fun contentLength(): Long = body.contentLength()

        override fun contentType(): MediaType? = body.contentType()

        override fun source(): BufferedSource = bufferedSource

    }

}
