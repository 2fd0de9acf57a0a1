package logging

import com.ixtefen.android.appkit.logging.AppLogger

/**
 * Tagged info lines for the app log: each line goes to AppLogger as "tag: message".
 */
object AppLog {
    @JvmStatic
    fun info(tag: String, message: String) {
        AppLogger.info("$tag: $message")
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        AppLogger.log("$tag: $message")
    }
}
