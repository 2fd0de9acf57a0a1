package log

import android.util.Log

/**
 * Tagged log lines for the token-refresh add-on, written straight to android.util.Log.
 */
object LoggingHelper {

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun logWarn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun logError(tag: String, msg: String, tr: Throwable?) {
        Log.e(tag, msg, tr)
    }
}
