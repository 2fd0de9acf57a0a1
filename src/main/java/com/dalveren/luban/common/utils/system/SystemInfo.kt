/*
 * Reads process figures from Linux /proc: the open descriptor count, the kernel thread limit, and
 * memory and thread counts from the status file. readProcStatus streams the status file through
 * readLines into a line parser that fills a ProcStatus. Each field comes from the first number
 * captured by a lazily built regex, extracted via parseValue. Failures fall back to defaults: 0
 * for descriptors or unmatched fields, -1 for the thread limit, and an unfilled ProcStatus when
 * the file cannot be read.
 */
package com.dalveren.luban.common.utils.system

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.common.ProcessInfoUtils
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import java.io.File
import java.nio.charset.Charset

object SystemInfo {
    private val procPeakRegex = synchronizedLazy { Regex("VmPeak:\\s*(\\d+)\\s*kB") }
    private val procSizeRegex = synchronizedLazy { Regex("VmSize:\\s*(\\d+)\\s*kB") }
    private val procRssRegex = synchronizedLazy { Regex("VmRSS:\\s*(\\d+)\\s*kB") }
    private val threadsRegex = synchronizedLazy { Regex("Threads:\\s*(\\d+)\\s*") }
    /**
     * Public so MaxOpenFilesLineParser can reuse it; it captures two numbers, but parseValue only
     * takes the first.
     */
    val maxOpenFilesRegex = synchronizedLazy { Regex(
        "Max open files\\s*(\\d+)\\s*(\\d+)\\s*files"
    ) }

    /**
     * Computed once on first access through ProcessInfoUtils, then cached.
     */
    private val is64Bit: Boolean by lazy(Is64BitSupplier)

    @JvmStatic
    fun getOpenFdCount(): Int {
        // listFiles returns null when the directory cannot be listed, which gives 0.
        return File("/proc/self/fd").listFiles()?.size ?: 0
    }

    fun readProcStatus(): ProcStatus {
        val procStatus = ProcStatus()
        val file = File("/proc/self/status")
        readLines(file, ProcStatusLineParser(procStatus))
        return procStatus
    }

    // 读取失败时忽略异常
    fun readLines(file: File, callBack: (String) -> Unit) {
        // Exceptions from opening, reading or the callback itself are swallowed; fields set before
        // a failure keep their values.
        runCatching {
            file.useLines {
                it.forEach(callBack)
            }
        }
    }

    @JvmStatic
    fun getThreadsMax(): Int {
        return try {
            File("/proc/sys/kernel/threads-max").readText(Charset.defaultCharset()).trim().let {
                if (it.isEmpty()) -1 else it.toInt()
            }
        } catch (e: Throwable) {
            LLog.print("SystemInfo", "err msg: $e")
            -1
        }
    }


    /**
     * Example: "VmRSS:   1234 kB" yields 1234, and a line with no match yields 0; digits beyond
     * Int range make toInt throw.
     */
    fun parseValue(regex: Regex, str: String): Int {
        return regex.find(str.trim())?.groupValues?.getOrNull(1)?.toInt()
            ?: 0
    }

    @JvmStatic
    fun isProcess64Bit(): Boolean {
        return is64Bit
    }

    data class ProcStatus(
        var thread: Int = 0,
        var vssInKb: Int = 0,
        var rssInKb: Int = 0,
        var peekVssInKb: Int = 0
    )

    private class ProcStatusLineParser(private val procStatus: ProcStatus) :
        (String) -> Unit {
        /**
         * A line matching no prefix leaves every field at its current value, 0 by default.
         */
        override fun invoke(line: String) {
            if (line.startsWith("VmPeak")) {
                procStatus.peekVssInKb = parseValue(procPeakRegex.value, line)
            } else if (line.startsWith("VmSize")) {
                procStatus.vssInKb = parseValue(procSizeRegex.value, line)
            } else if (line.startsWith("VmRSS")) {
                procStatus.rssInKb = parseValue(procRssRegex.value, line)
            } else if (line.startsWith("Threads")) {
                procStatus.thread = parseValue(threadsRegex.value, line)
            }
        }
    }

    private object Is64BitSupplier: () -> Boolean {
        override fun invoke(): Boolean {
            return ProcessInfoUtils.getIsProcess64Bit()
        }
    }
}
