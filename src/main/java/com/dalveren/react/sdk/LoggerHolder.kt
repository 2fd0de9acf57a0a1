package com.dalveren.react.sdk

import com.ixbevo.cybereye.log.Logger2

/**
 * Holds the logger that cybereye writes its own logs to; the host sets it at start (until then
 * cybereye logs nothing).
 */
object LoggerHolder {

    @JvmStatic
    @Volatile
    var logger: Logger2? = null

    /** The name the host sets the logger under. */
    @JvmStatic
    var delegate: Logger2?
        get() = logger
        set(value) {
            logger = value
        }

    /**
     * The lowest android.util.Log priority the host wants logged; the trackers read it before a log
     * line. The host may set it at start.
     */
    @JvmStatic
    @Volatile
    var logLevel: Int = android.util.Log.INFO
}
