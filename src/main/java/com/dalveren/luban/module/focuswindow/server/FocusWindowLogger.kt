/*
 * Buffers log lines in memory with their uptime stamps and periodically appends them to logFile as
 * formatted text. Callers on any thread add entries through append or appendAt. run, first posted
 * to the main looper five seconds after the object initializes, flushes the buffer and then keeps
 * reposting itself on a dedicated handler thread. getLogs merges what the file already holds with
 * what is still pending.
 */
package com.dalveren.luban.module.focuswindow.server

import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import com.dalveren.luban.base.filecache.extension.writeAppending
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.threads.PreStartHandlerThreadUt
import com.dalveren.monitor.trace.Tracer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object FocusWindowLogger : Runnable {
    // Logs are only buffered while a log file is set
    var logFile: File? = null
    val pendingLogs = mutableListOf<Pair<Long, String>>()
    /**
     * The thread and its handler are created on the first run, not at initialization, and every
     * later run shares them.
     */
    private val logThread by synchronizedLazy { PreStartHandlerThreadUt.obtain("FocusWindow") }
    private val logHandler by synchronizedLazy { Handler(logThread.looper) }
    private val timeFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault())

    var logEnabled = true

    init {
        @Suppress("TooGenericExceptionCaught")
        try {
            Handler(Looper.getMainLooper()).postDelayed(this, 5000)
        } catch (ignore: Throwable) {
        }
    }

    fun appendAt(time: Long, block: () -> Any) {
        // The block runs only when logEnabled is true or a file is set.
        if (logEnabled || logFile != null) {
            val log = block.invoke().toString()
            if (logFile != null) {
                synchronized(pendingLogs) {
                    pendingLogs.add(time to log)
                }
            }
        }
    }

    /** The lines written so far (the log file's), then the ones still waiting to be written. */
    fun getLogs(): MutableList<String> {
        // A missing or unset file yields an empty list, so only pending entries are returned.
        val lines = logFile?.takeIf { it.exists() }?.readLines()?.toMutableList() ?: mutableListOf()
        synchronized(pendingLogs) {
            pendingLogs.mapTo(lines) { it.second }
        }
        return lines
    }

    fun append(block: () -> Any) {
        appendAt(SystemClock.uptimeMillis(), block)
    }

    fun flushLogs() {
        @Suppress("TooGenericExceptionCaught")
        try {
            // The buffer is copied and cleared under the lock and written afterwards, so appenders
            // do not wait on file I/O.
            if (logFile != null && pendingLogs.isNotEmpty()) {
                val toFlush = mutableListOf<Pair<Long, String>>()
                synchronized(pendingLogs) {
                    toFlush.addAll(pendingLogs)
                    pendingLogs.clear()
                }
                logFile?.writeAppending { writer ->
                    val now = SystemClock.uptimeMillis()
                    val currentTime = System.currentTimeMillis()
                    val pid = Process.myPid()
                    val strs = toFlush.map { (t, p) ->
                        val log = t
                        // Turns an uptime stamp into wall-clock time by its age: with now 10000
                        // and an entry at 9000, the printed time is currentTime minus one second.
                        // Each line holds the time, the pid twice, D and then the message.
                        timeFormat.format(Date(currentTime - (now - log))) + StringBuilder()
                            .append("  ")
                            .append(pid)
                            .append("  ")
                            .append(pid)
                            .append(" D ") + p
                    }
                    strs.forEach {
                        writer.append(it)
                        writer.append("\n")
                    }
                }
            }
        } catch (ignore: Throwable) {
        }
    }

    // Flushes buffered logs and reschedules itself every 5 seconds
    override fun run() {
        // The run posted by init lands on the main looper and reposts land on logThread; Tracer
        // brackets only main-thread runs.
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/luban/module/focuswindow/server/FLog", "runnable")
        }
        @Suppress("TooGenericExceptionCaught")
        try {
            flushLogs()
            // Rescheduling is inside the try, so if obtaining the handler throws, no further run
            // is posted.
            logHandler.postDelayed(this, 5000)
        } catch (ignore: Throwable) {
        }
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/luban/module/focuswindow/server/FLog", "runnable")
        }
    }
}
