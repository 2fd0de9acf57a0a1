/*
 * Turns logging, upload and cleanup requests into jobs on an unbounded queue, which one background
 * thread drains through WriteLoop. That thread is started on the first enqueue. On the non-xlog
 * path, collectBatch groups consecutive writes, and writeBatch appends them to a rolling log file
 * whose name is kept in the store per process. The file rotates when it is missing, too large, too
 * old or from another app version. envelopeBuilder serves batched file writes and formatter serves
 * xlog writes, so their counters are separate.
 */
package com.dalveren.splogger.handler

import android.content.Context
import android.os.SystemClock
import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.StoreValue
import com.dalveren.core.filestorage.data.Result2
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.splogger.LogManager
import com.dalveren.splogger.SpLogger
import com.dalveren.splogger.data.Log
import com.dalveren.splogger.data.LogConfig
import com.dalveren.splogger.formatter.LogEnvelopeBuilder
import com.dalveren.splogger.formatter.LogFormatter
import com.dalveren.splogger.monitor.MonitorProvider
import java.util.concurrent.LinkedBlockingQueue

/**
 * [LogHandler] that writes logs to file
 *
 * All file write operations are queued up and executed in a single thread
 *
 * @param baseContext: App [BaseContext]
 * @param config: [LogConfig] for customisation.
 *
 */
internal class LogToFileHandler(
    baseContext: BaseContext,
    val config: LogConfig,
) : LogHandler {

    /**
     * [LogManager] provides utlities to write and query log files
     */
    val manager: LogManager by lazy {
        // Built on first access, which may happen on the caller's thread through getPendingLogs or
        // flush.
        LogManager(baseContext, config)
    }

    val queue = LinkedBlockingQueue<Job>()

    val envelopeBuilder = LogEnvelopeBuilder(config)

    val formatter = LogFormatter(config)

    /**
     * Volatile so the unlocked check in enqueue sees a start made by another thread.
     */
    @Volatile
    private var running = false

    init {
        val callback = object {}
        val monitor = config.extra
        if (monitor is MonitorProvider) {
            monitor.getMonitor()
        }
    }

    override fun write(log: Log) {
        enqueue(Job.WriteLog(log))
    }

    /**
     * Runs directly on the caller's thread, not through the queue.
     */
    override fun getPendingLogs(): List<String> {
        return manager.getLogFilePaths()
    }

    override fun configure(allowReject: Boolean, callback: SpLogger.QueryCallback) {
        enqueue(Job.UploadLog(allowReject, callback))
    }

    /**
     * Only queues a cleanup; the worker thread keeps running afterwards.
     */
    override fun shutdown() {
        enqueue(Job.ClearJob)
    }

    /** Flushes the buffered xlog output to its files. */
    override fun flush() {
        manager.close()
    }

    private fun enqueue(job: Job) {
        // Start a thread if not already
        if (!running) {
            // Double-checked under the lock, so concurrent first calls start exactly one thread.
            synchronized(this) {
                if (!running) {
                    running = true
                    SdkHelper.startThread(false, "SPLogger", WriteLoop(this), 23)
                }
            }
        }
        // offer on an unbounded LinkedBlockingQueue does not reject, so jobs are kept in arrival
        // order.
        queue.offer(job)
    }

    sealed class Job {
        data class WriteLog(val log: Log) : Job()

        data class UploadLog(
            val allowReject: Boolean,
            val callback: SpLogger.QueryCallback,
        ) : Job()

        object ClearJob : Job()

        data class MigrateLog(val context: Context) : Job()
    }

    /**
     * Extends a batch with WriteLog jobs at the queue head, up to maxBatchSize. It stops at any
     * other job so that job still runs in order. With maxBatchSize 5 and a queue of [W2, Upload],
     * it returns [first, W2].
     */
    fun collectBatch(firstItem: Job.WriteLog): ArrayList<Job.WriteLog> {
        val items = arrayListOf(firstItem)

        while (items.size < config.maxBatchSize) {
            val peekItem = queue.peek()

            if (peekItem != null) {
                when (peekItem) {
                    is Job.WriteLog -> items.add(queue.poll() as Job.WriteLog)
                    else -> break
                }
            } else {
                // On an empty queue it waits one flush interval, ends the batch if still empty,
                // otherwise loops to take more.
                SystemClock.sleep(config.flushIntervalMillis)

                val peekItem = queue.peek()

                if (peekItem == null) {
                    break
                }
            }
        }
        return items
    }

    fun writeBatch(logs: ArrayList<Job.WriteLog>) {
        if (logs.isEmpty()) {
            return
        }

        // Shadows the constructor config with the manager's own.
        val config = manager.config

        val now = System.currentTimeMillis()

        // A missing timestamp reads as -1, so now - (-1) exceeds any smaller max age and the first
        // batch also runs cleanup.
        val lastCleanUpTimestamp = manager.getStore().getLong("LAST_CLEAN_UP_PREF_KEY", -1)

        if (lastCleanUpTimestamp == -1L) {
            manager.getStore().putValue("LAST_CLEAN_UP_PREF_KEY", StoreValue(now))
        }

        if (now - lastCleanUpTimestamp > config.maxFileAgeMillis) {
            manager.getStore().putValue("LAST_CLEAN_UP_PREF_KEY", StoreValue(now))
            manager.cleanUpLogs()
        }

        val writeOperation = WriteBatchOperation(logs, this)

        // The "dummy" default has no third '-' part, so appVerName becomes empty and, for a
        // non-empty appVersionName, forces a new file name.
        var lastEditFileName = manager.getStore().getString(
            "${config.processName}_LAST_EDIT_FILE_PREF_KEY",
            "dummy"
        ) ?: ""

        val filePtr =
            config.fileStorage.getFile(manager.resolveLogPath(lastEditFileName), LogManager.LOG_DIR_TYPE)

        // Names follow process-millis-version, so "p-123-1.4" yields "1.4"; this relies on
        // processName containing no '-'.
        val appVerName = filePtr.nameWithoutExtension.split("-").getOrNull(2) ?: ""

        val currentTimeInMillis = System.currentTimeMillis()

        // cacheSize is added to lastModified as an idle window in milliseconds.
        if (!filePtr.exists() ||
            filePtr.length() >= config.maxFileSize ||
            filePtr.lastModified() + config.cacheSize < currentTimeInMillis ||
            appVerName != config.appVersionName
        ) {
            lastEditFileName =
                "${config.processName}-${System.currentTimeMillis()}-${config.appVersionName}.log"
            manager.getStore().putValue(
                "${config.processName}_LAST_EDIT_FILE_PREF_KEY",
                StoreValue(lastEditFileName)
            )
        }

        val filePath = manager.resolveLogPath(lastEditFileName)

        if (!config.fileStorage.fileExists(filePath, LogManager.LOG_DIR_TYPE)) {
            config.fileStorage.createEmptyFile(filePath, LogManager.LOG_DIR_TYPE)
        }

        // The stream is opened in append mode, so each batch adds to the existing file.
        val writerResult = config.fileStorage.openOutputStream(filePath, LogManager.LOG_DIR_TYPE, true)
        // If opening fails, the batch is dropped and no listener is notified.
        if (writerResult is Result2.Success) {
            writerResult.value.writer().buffered().use {
                writeOperation(it)
                it.flush()
            }
        }
    }
}
