package app

import android.util.Log
import com.dalveren.shopeenetwork.common.Logger2

/**
 * Reports a caught error to the network library's logger: the message, then the stack trace.
 */
object ErrorReporter {

    @JvmStatic
    fun reportError(t: Throwable, message: String, logger: Logger2) {
        logger.error(message + Log.getStackTraceString(t))
    }
}

/**
 * The same report called on the caught throwable, as the network event listeners write it.
 */
fun Throwable.reportError(logger: Logger2, message: String) = ErrorReporter.reportError(this, message, logger)
