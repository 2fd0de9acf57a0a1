package com.dalveren.luban.common.utils.cpu

import java.io.File

/**
 * CPU facts the device label and block reports read.
 */
object CpuUtils {

    /**
     * The number of cores the kernel can bring online, read once from
     * /sys/devices/system/cpu/possible ("0-7" is 8 cores, "0-3,6-7" is 6); when that file can't be
     * read or parsed, the cores the VM sees now.
     */
    private val possibleCpus: Int by lazy {
        readPossibleCpus() ?: Runtime.getRuntime().availableProcessors()
    }

    @JvmStatic
    fun getCpuCount(): Int = possibleCpus

    /**
     * The block report's CPU line: the core count and the kernel's load averages (/proc/loadavg),
     * the load left empty where the file can't be read.
     */
    // guess: what the block report's cpuInfo holds
    @JvmStatic
    fun getCpuInfo(): String {
        val load = try {
            File("/proc/loadavg").readText().trim()
        } catch (t: Throwable) {
            ""
        }
        return "cpus: ${getCpuCount()}, load: $load"
    }

    private fun readPossibleCpus(): Int? = try {
        val text = File("/sys/devices/system/cpu/possible").readText().trim()
        var count = 0
        for (range in text.split(',')) {
            val bounds = range.trim().split('-')
            count += if (bounds.size == 2) bounds[1].toInt() - bounds[0].toInt() + 1 else bounds[0].toInt().let { 1 }
        }
        if (count > 0) count else null
    } catch (t: Throwable) {
        null
    }
}
