/*
 * Serializes a log to JSON and replaces any result over a configured UTF-8 byte limit with an
 * error envelope. When a formatter is registered for the log's tag, its output is wrapped with the
 * log's metadata. The counters index and largeCount are plain per-instance fields with no
 * synchronization.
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
internal class LogEnvelopeBuilder(val config: LogConfig) {

    companion object {
        /**
         * Both normal and error envelopes use this field set: the payload goes under "data" beside
         * the log's identifying fields.
         */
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
    fun format(item: Log): String {
        var logMessage = config.formatterRegistry[item.tag]?.let { formatter ->
            try {
                // Formatter output must parse as JSON; any throw while formatting or parsing falls
                // back to serializing the raw Log.
                gson.toJson(buildEnvelope(JsonParser().parse(formatter.format(item.data)), item))
            } catch (_: Throwable) {
                gson.toJson(item)
            }
        } ?: gson.toJson(item)
        index++
        val logLength = logMessage.utf8Length()
        // The configured limit is multiplied by 1024 when xlog is enabled
        val maxLogSize = if (config.xlogEnabled) config.minLogLevel * 1024 else config.minLogLevel
        // A limit below 1 turns the check off; with limit 2 and xlog on, maxLogSize is 2048, so a
        // 2048-byte message is replaced.
        if (1 <= maxLogSize && maxLogSize <= logLength) {
            // Callback errors are swallowed, so the oversized log is still replaced.
            try {
                largeCount++
                val onEnormousLog = config.onLog
                if (config.consoleEnabled && onEnormousLog != null) {
                    // minOf covers limits small enough that a message over them can be shorter
                    // than 100 characters.
                    val truncatedLog = logMessage.substring(0, minOf(100, logMessage.length))
                    onEnormousLog(LogDetectionData(largeCount, truncatedLog, item.tag, index))
                }
            } catch (_: Throwable) {
            }
            logMessage = gson.toJson(buildEnvelope(JsonObject().apply { addProperty("error", "large-transaction") }, item))
        }
        return logMessage
    }
}
