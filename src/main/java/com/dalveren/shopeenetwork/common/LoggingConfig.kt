/*
 * Pairs a logging on/off flag with the Logger2 that receives messages.
 */
package com.dalveren.shopeenetwork.common

data class LoggingConfig(
        val enabled: Boolean,
        val logger: Logger2
)
