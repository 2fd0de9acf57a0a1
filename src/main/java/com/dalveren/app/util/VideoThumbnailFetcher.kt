/*
 * Image-loader fetcher for "video" URIs: it builds a full-screen-kind thumbnail from the file at
 * the URI's path and returns it PNG-encoded; cleanup and cancel have nothing to do.
 */
package com.dalveren.app.util

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import com.dalveren.core.imageloader.DataFetcher
import com.dalveren.core.imageloader.DataSource
import java.io.ByteArrayOutputStream

object VideoThumbnailFetcher : DataFetcher<Uri> {
    override fun getDataSource() = DataSource.LOCAL
    override fun getDataClass(): Class<Uri> = Uri::class.java
    override fun isSupported(`object`: Uri): Boolean = (`object` as Uri).scheme == "video"

    override fun fetchBytes(`object`: Uri): ByteArray {
        val uri = `object` as Uri
        val bitmap =
            uri.path?.let { ThumbnailUtils.createVideoThumbnail(it, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND) }
        bitmap ?: throw Exception("Can't create bitmap")
        return ByteArrayOutputStream().run {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, this@run)
            return@run this.toByteArray()
        }
    }

    override fun getCacheKey(`object`: Uri): String = (`object` as Uri).toString()

    override fun cleanup() = Unit

    override fun cancel() = Unit

}
