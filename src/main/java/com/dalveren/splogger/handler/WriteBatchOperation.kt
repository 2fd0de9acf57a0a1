/*
 * Appends a batch to an open writer. Each log is formatted by the handler's envelopeBuilder,
 * encrypted with the configured key, and written as one line ending in character 31 and a newline.
 */
package com.dalveren.splogger.handler

import com.dalveren.splogger.encrypt.AesGcmEncryptor
import java.io.Writer

internal class WriteBatchOperation(
    val logs: ArrayList<LogToFileHandler.Job.WriteLog>,
    val handler: LogToFileHandler,
) : Function1<Writer, Unit> {
    override fun invoke(writer: Writer) {
        logs.forEach { job ->
            val message = handler.envelopeBuilder.format(job.log)
            val ss = AesGcmEncryptor.encrypt(handler.config.secretKey.value,message)
            writer.append("$ss${31.toChar()}${'\n'}")
            // A listener is notified after its line is appended, before the writer is flushed.
            job.log.listener?.onSuccess()
        }
    }
}
