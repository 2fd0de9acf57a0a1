/*
 * Holds the open document's state, which the UI and background work share: the page count, the
 * measured aspect ratio of each page, the renderer, the bitmap cache and a single-thread executor.
 * All rendering runs on that executor, so renderer calls happen one at a time. Close is submitted
 * to the same executor, so it runs after any queued renders. The lateinit fields must be set
 * before any render runs.
 */
package com.dalveren.filepreviewv2.pdf

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import androidx.collection.SparseArrayCompat
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.roundToInt

class PdfController(val file: File) {

  @Volatile
  var pageCount: Int = 0

  lateinit var aspectRatioArray: SparseArrayCompat<Float>

  @Volatile
  lateinit var renderer: PdfRenderer

  lateinit var bitmapCache: BitmapCache

  val executor: ExecutorService = Executors.newSingleThreadExecutor()

  /**
   * Cleared on destroy. Renders check it before allocating a bitmap, so tasks still in the queue
   * stop drawing.
   */
  var active: Boolean = true

  /**
   * Frees the document once the queued renders are done: drops the page bitmaps, closes the
   * renderer and stops the executor. Submitted on the executor when the preview is destroyed.
   */
  fun close() {
    if (::bitmapCache.isInitialized) {
      bitmapCache.evictAll()
    }
    if (::renderer.isInitialized) {
      renderer.close()
    }
    executor.shutdown()
  }


  /**
   * Renders a page into the cache without a listener; RenderTask uses it to pre-render the
   * following pages. Failures are swallowed, and an OutOfMemoryError empties the cache.
   */
  fun renderPage(pageIndex: Int, width: Int) {
    var page: PdfRenderer.Page? = null
    try {
      val pages = aspectRatioArray
      var aspectRatio = pages[pageIndex]
      page = renderer.openPage(pageIndex)
      if (aspectRatio == null || aspectRatio <= 0) {
        // E.g. a 612×792 page gives a ratio of 0.773, which is stored so that later binds and
        // renders reuse it.
        aspectRatio = page.width / page.height.toFloat()
        pages.put(pageIndex, aspectRatio)
      }

      if (aspectRatio >= 0.0f && active) {
        val bitmap = Bitmap.createBitmap(
            width,
            (width / aspectRatio).roundToInt(),
            Bitmap.Config.ARGB_8888)
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        bitmapCache.put(pageIndex, bitmap)
      }
      page.close()
    } catch (th: Throwable) {
      if (th is OutOfMemoryError) {
        bitmapCache.evictAll()
      }
      if (page != null) {
        try {
          page.close()
        } catch (ignored: Throwable) {
        }
      }
    }
  }
}
