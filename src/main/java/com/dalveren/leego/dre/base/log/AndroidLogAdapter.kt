package com.dalveren.leego.dre.base.log

/**
 * Logcat output; takes lines while DRELogger's log switch is on.
 */
class AndroidLogAdapter(private val formatStrategy: FormatStrategy) : LogAdapter {

    override fun isLoggable(priority: Int, tag: String?): Boolean {
        return DRELogger.isLogEnable
    }

    override fun log(priority: Int, tag: String?, message: String) {
        formatStrategy.log(priority, tag, message)
    }
}
