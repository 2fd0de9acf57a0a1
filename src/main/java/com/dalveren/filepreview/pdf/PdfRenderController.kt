/*
 * Holds the shared state for rendering pages of one PDF file: the renderer, a per-page
 * width-to-height ratio table, and a bitmap cache keyed by page index. Render tasks and
 * preloadPage read and fill these, and enabled lets callers stop new bitmaps from being made.
 */
package com.dalveren.filepreview.pdf

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import androidx.collection.LruCache
import androidx.collection.SparseArrayCompat
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.roundToInt

internal class PdfRenderController(val file: File) {
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @Volatile
    lateinit var renderer: PdfRenderer
    lateinit var aspectRatioArray: SparseArrayCompat<Float>
    lateinit var bitmapCache: LruCache<Int, Bitmap>

    @Volatile
    var pageCount = 0
    var enabled = true

    fun preloadPage(pageIndex: Int, size: Int) {
        var page: PdfRenderer.Page? = null
        try {
           var ratio = aspectRatioArray[pageIndex]
            page = renderer.openPage(pageIndex)
            if (ratio == null || ratio <= 0) {
                ratio = page.width.toFloat() / page.height.toFloat()
                aspectRatioArray.put(pageIndex, ratio)
            }
            if (ratio >= 0 && enabled) {
                // The height keeps the page's proportions at the requested width: a 600×800 page
                // gives ratio 0.75, so size 1080 yields a 1080×1440 bitmap.
                val bitmap = Bitmap.createBitmap(size, (size / ratio).roundToInt(), Bitmap.Config.ARGB_8888)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                bitmapCache.put(pageIndex, bitmap)
            }
            page.close()
        } catch (e: Throwable) {
            if (e is OutOfMemoryError) {
                bitmapCache.evictAll()
            }
            try {
                page?.close()
            } catch (e: Throwable) {
            }
        }
    }

}
