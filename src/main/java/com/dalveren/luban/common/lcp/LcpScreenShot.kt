/*
 * Captures the activity's screen, halves its size, compresses it to JPEG at quality 50 and returns
 * it as single-line Base64. A null capture, an exception while scaling or encoding, or an
 * oversized result all yield an empty string, so callers only need to check for empty.
 */
package com.dalveren.luban.common.lcp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Base64
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.screen.ScreenUtils2
import java.io.ByteArrayOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class LcpScreenShot {

    suspend fun createScreenShotBase64(activity: Activity): String {
        LLog.verbose(TAG, "Capturing screenshot bitmap...")
        // Suspends until the capture callback delivers its bitmap; the callback's second argument
        // is ignored.
        val bitmap = suspendCoroutine<Bitmap?> { cont ->
            ScreenUtils2().getScreenShotV1(activity) { captured, _ ->
                cont.resume(captured)
            }
        }
        if (bitmap == null) {
            LLog.verbose(TAG, "Fail to capture screenshot, bitmap is null.")
            return ""
        }
        LLog.verbose(TAG, "Screenshot captured, bitmap size: ${bitmap.byteCount / 1024}KB")
        try {
            val scaledBitmap = scaleBitmap(bitmap)
            val byteArrayOutputStream = ByteArrayOutputStream().use { output ->
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, output)
                output.toByteArray()
            }
            val encodedImage = Base64.encodeToString(byteArrayOutputStream, Base64.NO_WRAP)
            return checkBase64Size(encodedImage)
        } catch (t: Throwable) {
            // fall back to an empty screenshot
        }
        return ""
    }

    internal companion object {

        private const val TAG = "LcpSequence_ScreenShot"

        /**
         * Integer division floors the size: 103,423 characters counts as 100 KB and is kept, while
         * 103,424 counts as 101 KB and is replaced by an empty string.
         */
        fun checkBase64Size(base64: String): String {
            val sizeInKb = base64.length / 1024
            LLog.verbose(TAG, "Base64 size: ${sizeInKb}KB")
            if (sizeInKb > 100) {
                LLog.warn(TAG, "Screenshot size is too large, remove.")
                return ""
            }
            return base64
        }

        fun scaleBitmap(bitmap: Bitmap): Bitmap {
            val matrix = Matrix().apply {
                // Halves both dimensions, so a 1080×2400 capture becomes 540×1200, a quarter of
                // the pixels.
                setScale(0.5f, 0.5f)
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true).apply {
                LLog.verbose(TAG, "Resized bitmap size: ${byteCount / 1024}KB")
            }
        }
    }
}
