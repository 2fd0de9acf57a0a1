/*
 * Completion listener for one PixelCopy request. It carries the caller's callback, the target
 * bitmap, the request start time and the scale. When the copy finishes, it passes the filled
 * bitmap on success or null for any other result code, together with the start time, and then
 * logs.
 */
package com.dalveren.luban.common.utils.screen

import android.graphics.Bitmap
import android.view.PixelCopy
import com.dalveren.luban.base.logger.LLog

class PixelCopyListener(
    val callback: (Bitmap?, Long) -> Unit,
    val bitmap: Bitmap,
    val startTime: Long,
    val scale: Double
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        val callback = callback
        val bitmap = bitmap
        val startTime = startTime
        val scale = scale
        if (copyResult == PixelCopy.SUCCESS) {
            // The callback runs first, on the handler given to PixelCopy.request; the log follows.
            callback(bitmap, startTime)
            LLog.verbose(
                "ScreenUtils",
                "screenShot success scale=$scale, maxArea=216.0 * 384.0"
            )
        } else {
            callback(null, startTime)
            LLog.print("ScreenUtils", "screenShot failed with error code: $copyResult")
        }
    }
}
