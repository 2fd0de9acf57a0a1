/*
 * Writes diagnostic snapshots of the current process into files under a given directory. One file
 * is a text dump of logcat, open descriptors, memory, CPU, environment and, optionally, memory
 * maps; the other is a JSON dump of thread stacks. Each entry point returns early when its
 * sampling flag is false, and both dump methods send any thrown error to ExceptionReporter2
 * instead of rethrowing it. When a PortalExtra is passed, dumpExtraInfo also fills fields of its
 * importantInfo while writing, and it reads CpuTracker's shared state while holding the CpuTracker
 * monitor.
 */
package com.dalveren.luban.module.portal

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Process
import android.os.SystemClock
import android.system.Os
import android.text.TextUtils
import com.dalveren.luban.api.focuswindow.FocusWindowModuleApi
import com.dalveren.luban.base.filecache.extension.createFreshFile
import com.dalveren.luban.base.filecache.extension.readWithReader
import com.dalveren.luban.base.filecache.extension.writeAppending
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.extra.CpuTracker
import com.dalveren.luban.common.utils.extra.ExtraInfoComparator
import com.dalveren.luban.common.utils.file.DigitsFilenameFilter
import com.dalveren.luban.common.utils.file.copyFile
import com.dalveren.luban.common.utils.file.IndentLineAppender
import com.dalveren.luban.common.utils.memory.MemoryUtils2
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.common.utils.system.SystemInfo
import com.dalveren.luban.threads.ExceptionReporter2
import com.dalveren.react.sdkv2.SdkHelper
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PortalExtraDumper {

/**
 * Returns true only when sampling is allowed, the source exists and the copy finishes without
 * throwing. A missing source returns false without logging, and a failed copy is logged and
 * returns false.
 */
fun copyFile(srcFile: File, dstFile: File, attributeSampled: Boolean): Boolean {
    if (!attributeSampled) {
        LLog.verbose("PortalExtraInfo", "drop attributeSampled")
        return false
    }
    var success = false
    try {
        if (srcFile.exists()) {
            try {
                // A failure to create the destination is swallowed, so copyFile still runs and any
                // resulting error is logged by the outer catch.
                dstFile.createNewFile()
            } catch (ignore: Throwable) {
            }
            srcFile.copyFile(dstFile)
            success = true
        }
    } catch (t: Throwable) {
        LLog.error("FileUtils", t, "copyFile failed:")
    }
    return success
}

/**
 * Writes log_fd_memory.txt in dirPath after preparing it with createFreshFile. The sections appear
 * in this order: logcat, focus logcat, open files, memory, CPU, environment and, only when
 * isDetail is set, maps and heap figures. uptimeMillis is the reference point for the CPU window,
 * sinceUptime chooses how logcat is collected, and attachLogFilters keeps matching lines past the
 * logcat limit.
 */
fun dumpExtraInfo(dirPath: String, isDetail: Boolean = false, uptimeMillis: Long = SystemClock.uptimeMillis(), isAttributeSampled: Boolean = true, extra: PortalInfo.PortalExtra? = null, sinceUptime: Long? = null, attachLogFilters: Set<String>? = null) {
    try {
        if (!isAttributeSampled) {
            LLog.verbose("PortalExtraInfo", "drop attributeSampled")
            return
        }
        LLog.verbose("PortalExtraInfo", "dumpExtraInfo to dir $dirPath")

        val logFile = File("$dirPath/log_fd_memory.txt")
        logFile.createFreshFile()

        logFile.writeAppending { writer ->
            if (sinceUptime != null && sinceUptime > 0) {
                val uptime = SystemClock.uptimeMillis()
                // Converts the uptime-based start into wall-clock time by subtracting the elapsed
                // uptime from now. For example, with a wall time of 1,000,000, an uptime of 50,000
                // and a sinceUptime of 20,000, since is 970,000, which is 30 s before now.
                val since = System.currentTimeMillis() - (uptime - sinceUptime)
                val pid = Process.myPid()
                writer.append("logcat:\n")
                // The --pid option is passed only on API 24 and above; on older versions, lines
                // are filtered by text in the read loop instead.
                val supportPid = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                val pidString = pid.toString()
                // Spaces around the pid match the whole pid column of the threadtime format, so
                // pid 123 does not match a line containing " 1234 ".
                val mPidIdentifier = " $pidString "
                val command = ArrayList<String>()
                command.add("/system/bin/logcat")
                command.add("-b")
                command.add("main")
                command.add("-d")
                command.add("-v")
                command.add("threadtime")
                command.add("-t")
                // -d makes logcat dump and exit, so readLine reaches end of stream, and -t with a
                // timestamp limits the output to lines from that time on.
                command.add(SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(since)))
                if (supportPid) {
                    command.add("--pid")
                    command.add(pidString)
                }
                command.add("*:D")
                // The header echoes the exact command line before its output.
                writer.append("--------- tail end of log ").append("main")
                writer.append(" (").append(TextUtils.join(" ", command.toTypedArray())).append(")\n")

                var reader: BufferedReader? = null
                var logcatProcess: java.lang.Process? = null
                try {
                    val process = ProcessBuilder().command(command).start()
                    logcatProcess = process
                    reader = BufferedReader(InputStreamReader(process.inputStream))
                    var truncated = false
                    var count = 0
                    while (true) {
                        val line = reader.readLine() ?: break
                        // Without --pid support, lines of this process are picked by the pid column
                        if (!supportPid && !line.contains(mPidIdentifier)) {
                            continue
                        }
                        count++
                        // Past the line limit only lines matching one of the filters are kept
                        if (!truncated || attachLogFilters?.any { line.contains(it) } == true) {
                            writer.append("$line\n")
                        }
                        // The check runs after the current line is written, so the notice follows
                        // the 501st counted line. Without filters, reading stops there; with
                        // filters, reading continues, but only lines that match a filter are
                        // written.
                        if (!truncated && count > 500) {
                            writer.append("[Notice: Logcat truncate to 500 lines to limit upload size.]\n")
                            if (attachLogFilters == null || attachLogFilters.isEmpty()) {
                                break
                            }
                            truncated = true
                        }
                    }
                } catch (t: Throwable) {
                    LLog.error("LogcatUtil", t, "getLogcatByBufferName failed->")
                } finally {
                    try {
                        reader?.close()
                    } catch (e: IOException) {
                        LLog.error("LogcatUtil", e, "getLogcatByBufferName failed->")
                    }
                    // Destroying the process ends logcat if the loop broke out before logcat
                    // exited.
                    logcatProcess?.destroy()
                }

                // On this path the main buffer comes from the logcat call above, and the other
                // three buffers are handed to SdkHelper.
                SdkHelper.dumpLogcat(pid, writer, "system")
                SdkHelper.dumpLogcat(pid, writer, "events")
                SdkHelper.dumpLogcat(pid, writer, "crash")
                writer.append("\n")
            } else {
                // Without a valid sinceUptime, all four buffers, main included, go through
                // SdkHelper.dumpLogcat.
                val pid = Process.myPid()
                writer.append("logcat:\n")
                SdkHelper.dumpLogcat(pid, writer, "main")
                SdkHelper.dumpLogcat(pid, writer, "system")
                SdkHelper.dumpLogcat(pid, writer, "events")
                SdkHelper.dumpLogcat(pid, writer, "crash")
                writer.append("\n")
            }

            // The focus-window module is looked up in SpearStore first, then built from its
            // SpearRegistry factory.
            var focusWindowApi: FocusWindowModuleApi? = null
            try {
                focusWindowApi = SpearStore.resolve(FocusWindowModuleApi::class.java)
            } catch (ignored: Throwable) {
            }
            if (focusWindowApi == null) {
                if (AppContext.isDebuggable) {
                    // In debuggable builds a missing factory, a wrong type or a factory error is
                    // thrown out of this lambda, so none of the later sections is written and the
                    // outer catch reports it. Other builds ignore such failures and skip the focus
                    // section.
                    focusWindowApi = SpearRegistry.factories[FocusWindowModuleApi::class.java]?.invoke() as? FocusWindowModuleApi
                        ?: throw RuntimeException("get ${FocusWindowModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
                } else {
                    try {
                        focusWindowApi = SpearRegistry.factories[FocusWindowModuleApi::class.java]?.invoke() as? FocusWindowModuleApi
                    } catch (ignored: Throwable) {
                    }
                }
            }
            val lastLog = focusWindowApi?.getLog()
            // The focus section is written only when getLog returns a non-empty list.
            if (lastLog != null && lastLog.isNotEmpty()) {
                writer.append("focus logcat:\n")
                for (line in lastLog) {
                    writer.append(line)
                    writer.append("\n")
                }
                writer.append("\n")
            }

            writer.append("open files:\n")
            try {
                // Each entry under /proc/self/fd is an open descriptor, and readlink gives its
                // target. An unreadable or empty target is printed as "???".
                val files = File("/proc/self/fd").listFiles(DigitsFilenameFilter())
                if (files != null) {
                    var i = 0
                    for (f in files) {
                        var target: String? = null
                        try {
                            target = Os.readlink(f.absolutePath)
                        } catch (ignored: Exception) {
                            // ignore
                        }
                        writer.append("    fd ").append(f.name).append(": ")
                                .append(if (TextUtils.isEmpty(target)) "???" else target!!.trim { it <= ' ' })
                                .append('\n')
                        // i is checked after each write, so at most 1,025 descriptors are listed
                        // before the loop stops.
                        i++
                        if (i > 1024) {
                            break
                        }
                    }
                    if (files.size > 1024) {
                        writer.append("    ......\n")
                    }
                    // The reported count and fdCount use the full directory size, not the number
                    // of listed entries.
                    writer.append("    (number of FDs: ").append(files.size.toString()).append(")\n")
                    extra?.importantInfo?.fdCount = files.size
                }
            } catch (ignored: Exception) {
            }
            writer.append('\n')

            writer.append(MemoryUtils2.buildMemoryInfo(extra))

            writer.appendLine("")
            writer.appendLine("CPU info: ")
            val cpuTrackerState = CpuTracker
            // Holds the CpuTracker monitor while reading its fields and sorting its thread list. A
            // placeholder message is returned when the tracker is not running or has no previous
            // sample yet.
            val cpuInfo = synchronized(cpuTrackerState) {
                if (!cpuTrackerState.running) {
                    "CpuTracker not start"
                } else if (CpuTracker.prevUptime <= 0L) {
                    "Wait for first record"
                } else {
                    // Any failure while formatting gives an empty CPU section rather than ending
                    // the dump.
                    runCatching {
                        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                        val sw = StringWriter()
                        val pw = PrintWriter(sw, false)
                        if (CpuTracker.loadAvgAvailable || CpuTracker.uptimeAvailable) {
                            pw.println(CpuTracker.formatLoad())
                            extra?.importantInfo?.load1 = CpuTracker.load1
                            extra?.importantInfo?.load5 = CpuTracker.load5
                            extra?.importantInfo?.load15 = CpuTracker.load15
                        }
                        pw.print("CPU usage from ")
                        val lastSampleTime = CpuTracker.prevUptime
                        // The sample window is expressed relative to uptimeMillis. For example,
                        // with uptimeMillis 10,000, prevUptime 4,000 and lastUptime 9,000, the
                        // text is "6000ms to 1000ms ago"; a reference time before prevUptime is
                        // printed as "later".
                        if (uptimeMillis > lastSampleTime) {
                            pw.print(uptimeMillis - lastSampleTime)
                            pw.print("ms to ")
                            pw.print(uptimeMillis - CpuTracker.lastUptime)
                            pw.print("ms ago")
                        } else {
                            pw.print(lastSampleTime - uptimeMillis)
                            pw.print("ms to ")
                            pw.print(CpuTracker.lastUptime - uptimeMillis)
                            pw.print("ms later")
                        }
                        pw.print(" (")
                        pw.print(format.format(Date(CpuTracker.prevWallTime)))
                        pw.print(" to ")
                        pw.print(format.format(Date(CpuTracker.lastWallTime)))
                        pw.print(")")
                        val sampleTime = CpuTracker.lastUptime - CpuTracker.prevUptime
                        val sampleRealTime = CpuTracker.lastElapsedRealtime - CpuTracker.prevElapsedRealtime
                        var percAwake = 0L
                        if (sampleRealTime > 0L) {
                            // Uptime excludes deep sleep while elapsed realtime does not, so the
                            // ratio is the awake share, truncated by integer division. For
                            // example, 3,000 ms of uptime over 4,000 ms of realtime gives 75; a
                            // zero realtime delta leaves 0, which is printed as "0% awake".
                            percAwake = sampleTime * 100 / sampleRealTime
                        }
                        // The awake note is left out only when the share is exactly 100.
                        if (percAwake != 100L) {
                            pw.print(" with ")
                            pw.print(percAwake)
                            pw.print("% awake")
                        }
                        pw.println(":")
                        // The SYSTEM total counts user, kernel and iowait time; irq and softirq
                        // are passed as separate columns.
                        val totalTime = CpuTracker.userDelta + CpuTracker.kernelDelta + CpuTracker.iowaitDelta
                        // The cpuInfo list is cleared before the printThreadStats calls below,
                        // each of which is handed extra.
                        extra?.importantInfo?.cpuInfo?.clear()
                        val processStats = CpuTracker.selfStats
                        // The process row comes first and is built from the process-wide deltas in
                        // selfStats.
                        CpuTracker.printThreadStats(pw, "", processStats.pid, "Process",
                                processStats.relUptime.toInt(), processStats.relUtime.toInt(), processStats.relStime.toInt(),
                                0, 0, 0, processStats.relMinFaults.toInt(), processStats.relMajFaults.toInt(), extra, true)
                        val threadStats = CpuTracker.trackedThreads
                        if (threadStats.size > 1) {
                            // Sorts CpuTracker.trackedThreads in place, so the shared list keeps this
                            // order after the dump.
                            threadStats.sortWith(ExtraInfoComparator())
                        }
                        val size = threadStats.size
                        for (i in 0 until size) {
                            val stats = CpuTracker.trackedThreads[i]
                            // " +" marks threads whose add flag is set.
                            val prefix = if (stats.add) " +" else "  "
                            val tid = stats.tid
                            CpuTracker.printThreadStats(pw, prefix, tid, stats.name,
                                    stats.relUptime.toInt(), stats.relUtime.toInt(), stats.relStime.toInt(),
                                    0, 0, 0, stats.relMinFaults.toInt(), stats.relMajFaults.toInt(), extra,
                                    CpuTracker.selfStats.pid == tid)
                        }
                        // The SYSTEM row, under pid -1, is added only when system-wide stat data
                        // is available.
                        if (CpuTracker.statAvailable) {
                            CpuTracker.printThreadStats(pw, "", -1, "SYSTEM", totalTime,
                                    CpuTracker.userDelta, CpuTracker.kernelDelta, CpuTracker.iowaitDelta,
                                    CpuTracker.irqDelta, CpuTracker.softirqDelta, 0, 0, extra, true)
                        }
                        pw.flush()
                        sw.toString()
                    }.getOrElse {
                        it.message
                        ""
                    }
                }
            }
            writer.appendLine(cpuInfo)

            writer.appendLine("")
            writer.appendLine("system environment info:")
            // Every environment variable is written indented, followed by ApmTemplateInfo read
            // separately through Os.getenv. Any error stops this section quietly.
            SystemInfo.run {
                try {
                    System.getenv().forEach { (t, u) ->
                        writer.appendLine("    $t: $u")
                    }
                    @Suppress("SENSITIVE_LOG")
                    writer.appendLine("    ApmTemplateInfo: ${Os.getenv("ApmTemplateInfo")}")
                } catch (ignored: Throwable) {
                }
            }

            writer.appendLine("")

            if (isDetail) {
                writer.appendLine("maps:")
                try {
                    // Each line of /proc/self/maps is written through IndentLineAppender.
                    File("/proc/self/maps").readWithReader(IndentLineAppender(writer))
                } catch (ignored: Exception) {
                }
                writer.append('\n')

                writer.appendLine("other memory info:")
                try {
                    writer.appendLine("    nativeHeapSize:${Debug.getNativeHeapSize()}")
                    writer.appendLine("    nativeHeapAllocatedSize:${Debug.getNativeHeapAllocatedSize()}")
                    writer.appendLine("    nativeHeapFreeSize:${Debug.getNativeHeapFreeSize()}")
                    val runtime = Runtime.getRuntime()
                    val maxMemory = runtime.maxMemory()
                    val free = runtime.freeMemory()
                    val total = runtime.totalMemory()
                    writer.appendLine("    maxMemory:${runtime.maxMemory()}")
                    writer.appendLine("    freeMemory:${runtime.freeMemory()}")
                    writer.appendLine("    totalMemory:${runtime.totalMemory()}")
                    val activityManager = AppContext.context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                    // -1 is written when no context or ActivityManager is available.
                    writer.appendLine("    memoryClass:${activityManager?.memoryClass ?: -1}")
                    writer.appendLine("    largeMemoryClass:${activityManager?.largeMemoryClass ?: -1}")
                    // Headroom in KB is max minus total plus free. For example, with max
                    // 536,870,912, total 209,715,200 and free 52,428,800, it is 379,584,512 bytes,
                    // which is 370,688 KB.
                    val freeMemoryUntilOOME = ((maxMemory - total + free) / 1024f)
                    extra?.importantInfo?.freeMemoryUntilOOME = freeMemoryUntilOOME.toInt()
                } catch (ignored: Exception) {
                }
                writer.append('\n')
            }

            writer.flush()
        }
    } catch (ex: Throwable) {
        // Failures are reported rather than thrown, so callers do not see them.
        ExceptionReporter2.reportError(ex)
    }
}

/**
 * Writes threads.txt as {"threads": ...} around the SafeGson serialization of the stacks that
 * PortalDataCollector collects for domain.
 */
fun dumpThreadsInfo(dirPath: String, domain: Throwable?, attributeSampled: Boolean) {
    try {
        if (!attributeSampled) {
            LLog.verbose("PortalExtraInfo", "drop attributeSampled")
            return
        }
        LLog.verbose("PortalExtraInfo", "dumpThreadsInfo to dir $dirPath")

        // Stacks are collected and serialized before the file is prepared, so a failure here
        // leaves the file untouched and goes to the reporter.
        val threadsJson = PortalDataCollector.getCurrentThreadStack(domain, true).let {
            SafeGson.toJsonSafely(it)
        }
        val threadsFile = File("$dirPath/threads.txt")
        threadsFile.createFreshFile()
        threadsFile.writeAppending {
            it.append("{\"threads\":")
            it.append(threadsJson)
            it.append("}")
            it.flush()
        }

    } catch (ex: Throwable) {
        ExceptionReporter2.reportError(ex)
    }
}
}
