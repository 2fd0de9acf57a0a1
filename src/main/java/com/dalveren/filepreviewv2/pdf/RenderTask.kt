/*
 * Renders one page for a bound row on the controller's executor. It measures and stores the page's
 * aspect ratio if unknown, draws a bitmap at the given width, caches it and hands it to the
 * listener. It then pre-renders up to five following pages. Any failure reports null to the
 * listener.
 */
package com.dalveren.filepreviewv2.pdf

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import kotlin.math.roundToInt

class RenderTask(
  private val controller: PdfController,
  private val pageIndex: Int,
  private val listener: (Bitmap?) -> Unit,
  private val width: Int
) : Runnable {

  override fun run() {
    var page: PdfRenderer.Page? = null
    try {
      val pages = controller.aspectRatioArray
      var aspectRatio = pages[pageIndex]
      page = controller.renderer.openPage(pageIndex)
      if (aspectRatio == null || aspectRatio <= 0.0f) {
        aspectRatio = page.width / page.height.toFloat()
        pages.put(pageIndex, aspectRatio)
      }

      if (!(aspectRatio <= 0.0f) && controller.active) {
        val bitmap = Bitmap.createBitmap(
            width,
            (width / aspectRatio).roundToInt(),
            Bitmap.Config.ARGB_8888)
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        controller.bitmapCache.put(pageIndex, bitmap)
        listener(bitmap)
      } else {
        listener(null)
      }

      page.close()

      // Pre-render the following pages unless the last of them has already been measured
      val preloadCount = 5
      // The window ends five pages ahead, capped at the last page.
      val newIndex = minOf(pageIndex + preloadCount, controller.pageCount - 1)
      if (controller.active && newIndex > pageIndex) {
        // E.g. at page 3 of 20, newIndex is 8 and pages 4 to 8 render here; at page 18, newIndex
        // is 19 and only page 19 renders.
        if (!pages.containsKey(newIndex)) {
          for (i in pageIndex + 1..newIndex) {
            controller.renderPage(i, width)
          }
        }
      }
    } catch (th: Throwable) {
      // Evicting the cache frees bitmap memory after an out-of-memory failure.
      if (th is OutOfMemoryError) {
        controller.bitmapCache.evictAll()
      }
      listener(null)
      if (page != null) {
        try {
          page.close()
        } catch (ignored: Throwable) {
        }
      }
    }
  }
}
