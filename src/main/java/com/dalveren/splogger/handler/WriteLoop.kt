/*
 * Runs forever on the handler's single thread, taking jobs in FIFO order and dispatching each by
 * its type. Every Throwable from a job is caught, so one failure drops only that job and the loop
 * continues.
 */
package com.dalveren.splogger.handler

import com.dalveren.mars.xlog.XLogWriter
import com.dalveren.splogger.encrypt.AesGcmEncryptor
import com.dalveren.splogger.monitor.RequestIdGenerator

/**
 * Takes jobs from the handler's queue and runs them on the writer thread.
 */

internal class WriteLoop(
    private val handler: LogToFileHandler,
) : Function0<Unit> {
    override fun invoke() {
        while (true) {
            try {
            // take blocks until a job arrives, so an idle thread does no work.
            when (val item = handler.queue.take()) {
                is LogToFileHandler.Job.WriteLog -> {
                    // With xlog on, each log is formatted by handler.formatter and written alone.
                    // Otherwise writes are batched through envelopeBuilder.
                    if (handler.config.xlogEnabled) {
                        item.log.also { log ->
                            synchronized(RequestIdGenerator) {
                                log
                            }.let { log ->
                                val s1 = handler.formatter.format(log)
                                val ss = AesGcmEncryptor.encrypt(handler.config.secretKey.value,s1)
                                // Uses the same line framing as WriteBatchOperation: encrypted
                                // text, character 31, then a newline.
                                XLogWriter.write("$ss${31.toChar()}${'\n'}")
                                log.listener?.onSuccess()
                            }
                        }
                    } else {
                        // collectBatch may pull further WriteLog jobs off the queue and may sleep
                        // one flush interval before this write.
                        handler.writeBatch(handler.collectBatch(item))
                    }
                }
                is LogToFileHandler.Job.ClearJob -> handler.manager.cleanUpLogs()
                is LogToFileHandler.Job.UploadLog -> handler.manager.uploadLogs(
                    item.allowReject,
                    item.callback
                )
                is LogToFileHandler.Job.MigrateLog -> handler.manager.migrateLogs(item.context)
            }
            } catch (t: Throwable) {
            }
        }
    }
}
