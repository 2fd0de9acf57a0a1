/*
 * Global access point: logger reads the LoggerProvider stored in factory, which must be assigned
 * before any read.
 */
package com.dalveren.logger.manager

import com.dalveren.logger.factory.LoggerProvider
import com.dalveren.logger.log.Logger2

object LoggerManager {
    @JvmField
    var factory: LoggerProvider? = null

    @JvmStatic
    val logger: Logger2
        get() {
            // Throws IllegalStateException while factory is still null.
            check(factory != null) { "InstanceFactory not set!" }
            return factory!!.logger
        }
}
