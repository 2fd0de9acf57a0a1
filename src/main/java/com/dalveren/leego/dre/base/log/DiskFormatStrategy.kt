/*
 * Turns each log call into one timestamped line and passes it to a LogStrategy. By default,
 * Builder.build creates a DiskLogStrategy whose WriteHandler runs on a new HandlerThread and
 * writes to DRELogger's log path, with MAX_BYTES as its size argument. build fills in any date,
 * format or strategy left unset, and the constructor copies these values into fields.
 */
package com.dalveren.leego.dre.base.log

import android.os.HandlerThread
import android.os.Process
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DiskFormatStrategy(builder: Builder) : FormatStrategy {

    companion object {
         fun newBuilder(): Builder {
             return Builder()
         }
    }

    private val NEW_LINE: String?
    private val SEPARATOR: String

    /**
     * A single Date is reused for every line; log sets its time before formatting.
     */
    private var date: java.util.Date = Date()
    private var dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK)

    private var logStrategy: LogStrategy? = null
    private var tag: String? = null

    private val pid: Int = Process.myPid()
    /**
     * The fields, in order, are: time, pid, thread id, level, tag and message.
     */
    private val logFormat: String = "%s %s %s %s %s: %s \n"

    init {
        NEW_LINE = System.getProperty("line.separator")
        SEPARATOR = ","

        Utils.checkNotNull(builder)
        logStrategy = builder.logStrategy
        tag = builder.tag
        builder.date?.let { date = it }
        builder.dateFormat?.let { dateFormat = it }
    }

    /**
     * With the default tag, "Net" gives "DRE_DISK-Net", while an empty tag or "DRE_DISK" itself
     * gives "DRE_DISK".
     */
    private fun formatTag(tag: String?): String? {
        return if (!Utils.isEmpty(tag) && !Utils.equals(this.tag, tag)) {
            "${this.tag}-${tag}"
        } else this.tag
    }

    override fun log(priority: Int, onceOnlyTag: String?, message: String) {
        // Empty messages are dropped before any formatting or writing.
        if (message.isEmpty()) {
            return
        }

        val tag: String? = formatTag(onceOnlyTag)

        date.time = System.currentTimeMillis()

        var builder = logFormat.format(
                dateFormat.format(date),
                pid,
                Process.myTid(),
                Utils.logLevel(priority),
                tag,
                message)

        logStrategy?.log(priority, tag, builder)
    }

    class Builder internal constructor() {
        var date: Date? = null
        var dateFormat: SimpleDateFormat? = null
        var logStrategy: LogStrategy? = null
        var tag: String? = "DRE_DISK"

        fun date(d: Date): Builder {
            date = d
            return this
        }

        fun dateFormat(format: SimpleDateFormat): Builder {
            dateFormat = format
            return this
        }

        fun logStrategy(strategy: LogStrategy): Builder {
            logStrategy = strategy
            return this
        }

        fun tag(tag: String): Builder {
            this.tag = tag
            return this
        }

        fun build(): DiskFormatStrategy {
            if (date == null) {
                date = Date()
            }
            if (dateFormat == null) {
                dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK)
            }
            if (logStrategy == null) {
                val folder = DRELogger.getLogPath()
                // Each build that has no strategy starts another HandlerThread, so each such
                // instance gets its own writer thread.
                val thread = HandlerThread("DREDiskLog")
                thread.start()
                val handler = DiskLogStrategy.WriteHandler(thread.looper, folder, MAX_BYTES)
                logStrategy = DiskLogStrategy(handler)
            }
            return DiskFormatStrategy(this)
        }

        companion object {
            private const val MAX_BYTES = 1024 * 500 // 500 KB
        }
    }
}
