package androidx.appcompat.widget

import com.ixtefen.android.appkit.logging.AppLogger

/**
 * Receives the exceptions that the image loader catches around a load, so a failed load is
 * logged instead of lost.
 */
class a_2 {

    fun p(e: Throwable) {
        AppLogger.error("image loader failure", e)
    }
}
