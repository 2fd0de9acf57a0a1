package com.dalveren.leego.dre.base.log

/**
 * File output; takes lines while DRELogger's disk switch is on.
 */
class DiskLogAdapter(private val formatStrategy: FormatStrategy) : LogAdapter {

    override fun isLoggable(priority: Int, tag: String?): Boolean {
        return DRELogger.isDiskLogEnable()
    }

    override fun log(priority: Int, tag: String?, message: String) {
        formatStrategy.log(priority, tag, message)
    }
}
