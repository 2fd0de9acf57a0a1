/*
 * Image-loader fetcher for "videothumb" URIs: it opens the video file at the URI's path, grabs the
 * frame at the "time" query parameter and returns it as PNG bytes. The whole URI is the cache key,
 * so each time value is cached separately.
 */
package com.dalveren.app.util

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.core.imageloader.DataFetcher
import com.dalveren.core.imageloader.DataSource
import java.io.ByteArrayOutputStream

object VideoFrameAtTimeFetcher : DataFetcher<Uri> {
    override fun getDataSource() = DataSource.LOCAL
    override fun getDataClass(): Class<Uri> = Uri::class.java
    override fun isSupported(`object`: Uri): Boolean = (`object` as Uri).scheme == "videothumb"
    override fun fetchBytes(`object`: Uri): ByteArray {
        val uri = `object` as Uri
        val mmr = MediaMetadataRetriever()
        val timeParam = uri.getQueryParameter("time")
        // A missing or non-numeric time, such as "time=abc", falls back to 0, the start of the
        // video.
        val atTime: Long = try {
            timeParam?.toLong() ?: 0L
        } catch (e: Exception) {
            AppLogger.d(e)
            0L
        }
        val bitmap = try {
            mmr.setDataSource(uri.path)
            mmr.getFrameAtTime(atTime)
        } finally {
            // The retriever is released whether frame extraction succeeds or throws.
            mmr.release()
        }
        bitmap ?: throw Exception("Can't create bitmap")
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }

    override fun getCacheKey(`object`: Uri): String = (`object` as Uri).toString()

    override fun cleanup() {
    }

    override fun cancel() {
    }
}
