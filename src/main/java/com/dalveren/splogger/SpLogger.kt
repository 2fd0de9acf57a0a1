/*
 * Routes log data to a file-writing handler once init has run, and queues data that arrives before
 * then or while logging is switched off. init builds a LogConfig, optionally loads the native
 * libraries and installs an Xlog writer, then creates the handler and sets the initialized flag
 * even if the native setup threw. log drains the queue ahead of its own entry, and flush hands a
 * query to the handler or reports failure when the logger is not ready.
 */
package com.dalveren.splogger

import com.getkeepsafe.relinker.ReLinker
import com.dalveren.core.context.BaseContext
import com.dalveren.mars.xlog.XLogWriter
import com.dalveren.mars.xlog.Xlog
import com.dalveren.splogger.data.Log
import com.dalveren.splogger.data.LogConfig
import com.dalveren.splogger.handler.LogHandler
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A logging system for handling and processing logs.
 */
object SpLogger {
    @JvmField
    var handler: LogHandler? = null

    @JvmField
    val initialized = AtomicBoolean(false)
    @JvmField
    var enabled = true

    /** Set once init has run; callers log only after that. */
    val isInitialized: AtomicBoolean
        get() = initialized

    /** Whether logging is switched on. */
    val isEnabled: Boolean
        get() = enabled

    // Logs received before the logger is ready, written out on the next log call
    private val pendingLogs: Lazy<ConcurrentLinkedQueue<Any?>> = lazy { ConcurrentLinkedQueue() }
    private val cacheEnabled = AtomicBoolean(true)

    @JvmStatic
    fun log(tag: String, data: Any?, callback: SuccessCallback? = null) {
        // Only the data is queued; the tag and callback of this call are dropped.
        if (!initialized.get() || !enabled) {
            if (cacheEnabled.get()) pendingLogs.value.add(data)
            return
        }
        if (cacheEnabled.get()) {
            while (pendingLogs.value.isNotEmpty()) {
                // The null check ends the loop if another thread emptied the queue between the
                // isNotEmpty check and poll.
                val logs: Any? = pendingLogs.value.poll() ?: break
                val threadId: String = Thread.currentThread().name
                val timestamp = System.currentTimeMillis()
                // Queued entries take this call's tag, callback, thread name and the drain time,
                // not the values from when they were queued.
                val log = Log(
                    data = logs,
                    tag = tag,
                    timestamp = timestamp,
                    threadId = threadId,
                    listener = callback,
                )
                handler?.write(log)
            }
        }

        val threadId: String = Thread.currentThread().name
        val timestamp = System.currentTimeMillis()
        val log = Log(
            data = data,
            tag = tag,
            timestamp = timestamp,
            threadId = threadId,
            listener = callback,
        )
        handler?.write(log)
    }

    fun init(baseContext: BaseContext, builder: LogConfig.Builder) {
        // A second init returns here, so the first config stays in effect.
        if (initialized.get()) return

        var config: LogConfig = builder.build()

        val sinkCreator = {
            handler = com.dalveren.splogger.handler.LogToFileHandler(
                baseContext,
                config,
            )
            com.dalveren.splogger.LogZipper.enabled = config.debugEnabled
            initialized.set(true)
        }
        try {
            if (config.xlogEnabled) {
                ReLinker.loadLibrary(builder.context, "c++_shared", null as ReLinker.LoadListener?)
                ReLinker.loadLibrary(builder.context, "spxlog", null as ReLinker.LoadListener?)
                config.fileStorage.getFile(
                    config.logDirName,
                    config.writeType,
                ).path
                config.fileStorage.getFile(
                    config.logDirName + "-cache",
                    config.writeType,
                ).path
                val newXlog = Xlog().apply {
                    setMaxFileSize(0L, config.maxFileSize)
                }
                XLogWriter.xlog = newXlog

                newXlog.b()
                XLogWriter.xlog?.setConsoleLogOpen(0L, false)
            }
        } catch (e: Throwable) {
            // Fall back to a config without xlog
            builder.xlogEnabled = false
            // sinkCreator captures the variable itself, so the handler in finally is built from
            // this rebuilt config with xlog off.
            config = builder.build()
        } finally {
            // Runs on success and on failure, so the logger is marked initialized either way; a
            // throw from the first build() skips it.
            sinkCreator()
        }
    }

    fun flush(isFlushOut: Boolean, callback: QueryCallback) {
        // Same readiness rule as log, but nothing is queued; the callback gets the error instead.
        if (!initialized.get() || !enabled) {
            callback.onFailure(IllegalStateException("Logger not initialized"))
            return
        }
        handler?.configure(isFlushOut, callback)
    }

    fun interface SuccessCallback {
        fun onSuccess()
    }

    interface QueryCallback {
        fun onEmpty()

        fun onResult(
            result: DeleteResultCallback,
            contents: List<java.io.File>,
        )

        fun onFailure(error: Throwable)
    }
}
