/*
 * Prints log lines through the Android system log, filtered by a level threshold and the config's
 * console switch. The upload and listener hooks do nothing here.
 */
package com.dalveren.logger.adapter

import android.app.Application
import android.util.Log
import com.google.android.play.core.splitinstall.testing.LogUploadRequest
import com.dalveren.app.util.logs.LogUploadCallbackAdapter
import com.dalveren.app.util.logs.UploadCallbackForwarder
import com.dalveren.core.context.BaseContext
import com.dalveren.logger.config.LoggerConfig
import com.dalveren.logger.formatter.LogFormatter

/**
 * 通过系统日志打印的日志适配器。
 */
class DefaultLogAdapter : LoggerAdapter {
    private var enabled: Boolean = true
    /**
     * Log.INFO (4) until flush() lowers it to Log.DEBUG (3), so debug lines are dropped before
     * that call.
     */
    private var minLevel: Int = Log.INFO

    override fun init(application: Application, config: LoggerConfig) {
        try {
            // If reading the config throws, the exception is swallowed and console output stays
            // on.
            enabled = config.enableConsole
        } catch (_: Exception) {
        }
    }

    override fun log(context: BaseContext, level: Int, tag: String, message: String, bizId: Any?, interceptorEnabled: Boolean, vararg args: Any?) {
        if (level >= minLevel && enabled) {
            // Only the first LogFormatter among args is used, and other arg types are ignored.
            val formatter = args.mapNotNull {
                it as? LogFormatter
            }
                .firstOrNull()
            val msgValue = (if (formatter != null) {
                formatter.format() ?: formatter.format()
            } else {
                // Without a formatter, a non-null bizId's string is printed in place of message. A
                // null result becomes an empty string.
                bizId?.toString() ?: message
            }) ?: ""
            // 通过系统日志打印
            if (level >= minLevel && enabled) {
                // The level is passed straight through as the Android priority.
                Log.println(level, tag, msgValue)
            }
        }
    }

    override fun configure(context: BaseContext, interceptorEnabled: Boolean, callback: LogUploadCallbackAdapter?) {
    }

    override fun attachListener(context: BaseContext, request: LogUploadRequest, callback: UploadCallbackForwarder?) {
    }

    override fun flush() {
        this.minLevel = Log.DEBUG
    }
}
