/*
 * Renders one PDF page into a bitmap at a fixed width, hands the result to a callback, then
 * preloads the following pages through the shared controller. The ratio is read from, or computed
 * into, the controller's table, and each rendered bitmap is also put in the controller's cache.
 */
package com.dalveren.filepreview.pdf

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Looper
import com.dalveren.monitor.trace.Tracer
import kotlin.math.roundToInt

internal class PdfRenderTask(
    private val controller: PdfRenderController,
    private val pageIndex: Int,
    private val callback: (Bitmap?) -> Unit,
    private val size: Int
) : Runnable{
    override fun run() {
        // Tracing brackets the run only when it executes on the main thread.
        val onMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/filepreview/pdf/PdfRenderController\$render\$1", "runnable")
        }
        var page: PdfRenderer.Page? = null
        try {
            var ratio = controller.aspectRatioArray[pageIndex]
            page = controller.renderer.openPage(pageIndex)
            if (ratio == null || ratio <= 0) {
                ratio = page.width.toFloat() / page.height.toFloat()
                controller.aspectRatioArray.put(pageIndex, ratio)
            }
            // A disabled controller yields null instead of a bitmap and also skips the preload
            // below.
            if (ratio <= 0 || !controller.enabled) {
                callback(null)
            } else {
                val bitmap = Bitmap.createBitmap(size, (size / ratio).roundToInt(), Bitmap.Config.ARGB_8888)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                controller.bitmapCache.put(pageIndex, bitmap)
                callback(bitmap)
            }
            page.close()
            // Pre-render up to five following pages while the last of them has no known ratio yet
            val preloadEnd = (pageIndex + 5).coerceAtMost(controller.renderer.pageCount - 1)
            // For example, page 8 of 10 gives preloadEnd 9, so only page 9 is preloaded; on the
            // last page preloadEnd equals pageIndex and nothing is preloaded.
            if (controller.enabled && preloadEnd > pageIndex && !controller.aspectRatioArray.containsKey(preloadEnd)) {
                for (i in (pageIndex + 1)..preloadEnd) {
                    controller.preloadPage(i, size)
                }
            }
        } catch (e: Throwable) {
            // On failure the callback receives null; an out-of-memory error first empties the
            // whole bitmap cache to free memory.
            if (e is OutOfMemoryError) {
                controller.bitmapCache.evictAll()
            }
            callback(null)
            try {
                page?.close()
            } catch (e: Throwable) {
            }
        }
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/filepreview/pdf/PdfRenderController\$render\$1", "runnable")
        }
    }

}
