/*
 * Has the same envelope and replacement logic as LogEnvelopeBuilder, but with a fixed size
 * threshold instead of a configured one. WriteLoop uses this instance on its xlog path. The
 * counters are unsynchronized per-instance fields.
 */
package com.dalveren.splogger.formatter

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.splogger.data.Log
import com.dalveren.splogger.data.LogConfig
import com.dalveren.splogger.data.LogDetectionData
import com.dalveren.splogger.extension.utf8Length

/**
 * Provides logic for building the serialized log envelope.
 */
internal class LogFormatter(val config: LogConfig) {

    companion object {
        fun buildEnvelope(data: JsonElement, log: Log) = JsonObject().apply {
            this.add("data", data)
            this.addProperty("tag", log.tag)
            this.addProperty("timestamp", log.timestamp)
            this.addProperty("threadId", log.threadId)
            this.addProperty("idx", log.idx)
            this.addProperty("sid", log.sid)
        }
    }

    var largeCount = 0L

    var index: Long = 0
    /**
     * Stateless gson instance.
     */
    private val gson = Gson()

    /**
     * Formats a log into an envelope.
     *
     * @param item Log to format
     * @return An envelope containing the original log message
     */
    fun format (item: Log ): String {
        val logTag = item.tag
        var logMessage = config.formatterRegistry[logTag]?.let { formatter ->
            try {
                // A throw from the formatter or from parsing falls back to the raw Log serialized
                // by Gson.
                gson.toJson(buildEnvelope(JsonParser().parse(formatter.format(item.data)), item))
            } catch (_: Throwable) {
                gson.toJson(item)
            }
        } ?: gson.toJson(item)
        // Make first entry "1"
        index++
        val logLength = logMessage.utf8Length()
        // The threshold is a fixed 10240 bytes, independent of config, and it counts UTF-8 bytes
        // rather than characters.
        if (10240 <= logLength) {
            try {
                // Callback errors are ignored, so the oversized log is still replaced.
                largeCount++
                // Near 10KB
                val onEnormousLog = config.onLog
                if (config.consoleEnabled && onEnormousLog != null) {
                    // UTF-8 takes at most 3 bytes per UTF-16 char, so 10240 bytes means at least
                    // 3414 characters and taking 100 cannot run past the end.
                    val truncatedLog = logMessage.substring(0, 100)
                    onEnormousLog(LogDetectionData(largeCount, truncatedLog, item.tag, index))
                }
            } catch (_: Throwable) {
            }
            // The replacement drops the payload but keeps tag, timestamp, threadId, idx and sid.
            logMessage = gson.toJson(buildEnvelope(JsonObject().apply { addProperty("error", "large-transaction") }, item))
        }
        return logMessage
    }
}
