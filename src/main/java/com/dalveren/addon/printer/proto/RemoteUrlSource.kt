/*
 * Fetches a document over the network through a connection instrumented by Firebase Performance,
 * and it reports no extension.
 */
package com.dalveren.addon.printer.proto

import android.webkit.CookieManager
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLConnection

class RemoteUrlSource(
    fileUrl: String,
    fileName: String?
) : DocumentSource(fileUrl, fileName) {
    @Throws(IOException::class)
    override fun openStream(): InputStream {
        // The instrumented connection is cast back to URLConnection so that request properties can
        // be set before the stream is read.
        val url = FirebasePerfUrlConnection.instrument(URL(fileUrl).openConnection()) as URLConnection
        // Send the WebView cookies stored for this URL along with the request
        url.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(fileUrl) ?: "")
        return url.inputStream
    }

    /**
     * No extension is derived from the URL, unlike the local file source.
     */
    override fun getExtension() = null
}
