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
}
