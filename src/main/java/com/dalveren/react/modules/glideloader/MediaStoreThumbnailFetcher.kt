/*
 * Loads a MediaStore thumbnail for an image and returns it as encoded bytes through the
 * DataFetcher interface. On Android 10 and later it calls ContentResolver.loadThumbnail at 150x150
 * with a per-fetcher CancellationSignal. On older versions it uses the legacy Thumbnails API keyed
 * by the image id. cancel sets a flag that fetchBytes checks before starting, and it also aborts
 * any request in flight. cancel does nothing until fetchBytes has recorded a source, and the flag
 * is not cleared anywhere here.
 */
package com.dalveren.react.modules.glideloader

import android.content.ContentResolver
import android.graphics.Bitmap
import android.os.Build
import android.os.CancellationSignal
import android.provider.MediaStore
import android.util.Size
import com.dalveren.core.imageloader.DataFetcher
import com.dalveren.core.imageloader.DataSource
import com.dalveren.react.modules.model.ImageInfo2
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicBoolean

internal class MediaStoreThumbnailFetcher(
    private val cr: ContentResolver
) : DataFetcher<ImageInfo2> {
    /**
     * Last source passed to fetchBytes; cancel needs its id for the legacy cancel call and uses
     * null to mean no fetch has started.
     */
    private var currentSource: ImageInfo2? = null
    /**
     * Set once by cancel and only read at the start of fetchBytes, so a cancel after the check
     * does not stop the encoding step.
     */
    private val cancelRequested: AtomicBoolean = AtomicBoolean(false)
    private val cancellationSignal: CancellationSignal = CancellationSignal()

    override fun isSupported(source: ImageInfo2): Boolean {
        return true
    }

    override fun fetchBytes(source: ImageInfo2): ByteArray {
        currentSource = source;
        // A fetch that starts after cancel fails at once with a plain Exception instead of
        // touching MediaStore.
        if (cancelRequested.get()) {
            throw Exception()
        }

        val bitmap: Bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Use Android 10 API
            cr.loadThumbnail(source.uri, Size(150, 150), cancellationSignal)
        } else {
            // MINI_KIND asks for the legacy small thumbnail; the null options use the platform's
            // default decoding.
            MediaStore.Images.Thumbnails.getThumbnail(
                cr,
                source.id,
                MediaStore.Images.Thumbnails.MINI_KIND,
                null
            )
        }
        // ARGB_8888 bitmaps are encoded as PNG to keep their alpha channel.
        val format = when {
            bitmap.config == Bitmap.Config.ARGB_8888 -> {
                Bitmap.CompressFormat.PNG
            }
            else -> {
                Bitmap.CompressFormat.JPEG
            }
        }
        val outputStream = ByteArrayOutputStream()
        // Quality 100 applies to JPEG; PNG is lossless and ignores it.
        bitmap.compress(format, 100, outputStream)

        return outputStream.toByteArray()
    }

    override fun cancel() {
        // Without a recorded source there is nothing to cancel, and the flag stays unset.
        currentSource ?: return;
        cancelRequested.set(true);
        try {
            // Use Android 10 API
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cancellationSignal.cancel()
            } else {
                // currentSource was checked non-null above; the legacy request is cancelled by the
                // same image id used in getThumbnail.
                MediaStore.Images.Thumbnails.cancelThumbnailRequest(cr, currentSource!!.id)
            }
        } catch (ignored: java.lang.Exception) {
            // Ignore error
        }
    }

    override fun getCacheKey(source: ImageInfo2): String {
        // Sources share a cache entry exactly when their ImageInfo2.toString output matches.
        return source.toString()
    }

    override fun cleanup() {
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    override fun getDataClass(): Class<ImageInfo2> {
        return ImageInfo2::class.java
    }
}
