package com.dalveren.shopeenetwork.common

/**
 * A logger that does nothing.
 */
class NoOpLogger : Logger2 {
    /**
     * All three levels discard the message, so this can stand in wherever a Logger2 is required.
     */
    override fun info(message: String) {}
    override fun debug(message: String) {}
    override fun error(message: String) {}
}
