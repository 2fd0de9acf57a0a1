/*
 * Gathers CPU and system facts for device labelling from /proc/cpuinfo, the per-core cpufreq sysfs
 * files, Build and system properties. readCpuFrequencies and readCpuInfoValues do the raw reading;
 * the other methods turn their per-core lists into a maximum frequency, per-core "GHz - part"
 * strings, a hardware name and an extra-field map. Both readers catch every Throwable and return
 * what they have, so callers see -1 entries or empty lists instead of exceptions.
 */
package com.dalveren.luban.module.devicelabel.business

import android.os.Build
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.cpu.CpuUtils
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import com.dalveren.luban.common.utils.device.DeviceProperties
import com.dalveren.luban.module.devicelabel.data.SystemPropertyInfo
import java.io.File

object DeviceInfoCollector {
    private const val TAG = "DEVICE_LABEL_DeviceInfoCollector"

    fun getMaxCpuFreqMhz(): Int {
        val frequenciesInKhz = readCpuFrequencies()
        // 转 MHz
        val list = frequenciesInKhz.map { frequency ->
            frequency / 1000
        }
        // Unreadable cores stay -1 kHz, and integer division turns them into 0 MHz. For example,
        // [-1, 2400000] gives [0, 2400] and returns 2400, so -1 comes back only when no core was
        // listed.
        return list.maxOrNull() ?: -1
    }

    /**
     * 每个核心的 "频率 GHz - CPU part"
     */
    fun getCpuArchs(): List<String> {
        val cpuCount = CpuUtils.getCpuCount()
        // A matching line whose split on ':' does not give exactly two pieces contributes "-1"
        // here.
        val cpuParts = readCpuInfoValues("CPU part", "-1")
        val cpuFreqGhz: List<Double> = readCpuFrequencies().map { freqKhz ->
            // kHz => MHz => GHz
            freqKhz / 1000.0 / 1000
        }

        // 做到 1:1 兜底，确保 freq 和 cpu part 一致
        if (cpuCount != cpuParts.size || cpuCount != cpuFreqGhz.size) {
            // Pairs are matched by index, so any count mismatch gives an empty result rather than
            // misaligned pairs. For example, 8 cores with only 4 "CPU part" lines returns nothing.
            return emptyList()
        }

        val list = ArrayList<String>()

        cpuParts.forEachIndexed { index, s: String ->
            list.add(String.format("%.1fGHz", cpuFreqGhz[index]) + " - $s")
        }

        return list
    }

    /**
     * Returns the first "Hardware" value from /proc/cpuinfo. If that file cannot be read or has no
     * such line, it falls back to DeviceInfoUtils.getHardware().
     */
    fun getCpuModel(): String {
        val defaultValue = DeviceInfoUtils.getHardware()
        val list = readCpuInfoValues("Hardware", defaultValue)
        return if (list.isNotEmpty()) {
            list.first()
        } else {
            defaultValue
        }
    }

    /**
     * 上报附加字段
     * 1. cpuinfo: String
     * 2. system: SystemPropertyInfo
     */
    fun getExtraInfo(): HashMap<String, Any> {
        val map = HashMap<String, Any>()

        // This read is not wrapped in a try, so a failure here throws out of getExtraInfo to the
        // caller.
        map["cpuinfo"] = File("/proc/cpuinfo").readText()

        val systemPropertyInfo = SystemPropertyInfo().apply {
            buildSupportedAbis = Build.SUPPORTED_ABIS.joinToString(",")
            osVersion = System.getProperty("os.version").orEmpty()
            osName = System.getProperty("os.name").orEmpty()
            osArch = System.getProperty("os.arch").orEmpty()
            roChipName = DeviceProperties.getSystemProperty("ro.chipname")
            roBoardPlatform = DeviceProperties.getSystemProperty("ro.board.platform")
            roProductBroad = DeviceProperties.getSystemProperty("ro.product.board")
            roMediatekPlatform = DeviceProperties.getSystemProperty("ro.mediatek.platform")
        }
        map["system"] = systemPropertyInfo

        return map
    }

    /**
     * 读取每个 CPU 核心 **支持** 的最大频率，单位 kHz
     * 1. 第一优先级：读取 "/sys/devices/system/cpu/cpux/cpufreq/cpuinfo_max_freq" 获取核心最大频率
     * 2. 做到 1:1 兜底，确保 freq 和 cpu part 一致
     */
    fun readCpuFrequencies(): ArrayList<Int> {
        val list = ArrayList<Int>()
        try {
            val cpuCount = CpuUtils.getCpuCount()

            // Adds exactly one entry per core index, with -1 marking a core whose max-frequency
            // file is missing or unreadable.
            for (index in 0 until cpuCount) {
                val path = "/sys/devices/system/cpu/cpu$index/cpufreq/cpuinfo_max_freq"
                val file = File(path)
                var freqInKhz = -1
                if (file.exists() && file.canRead()) {
                    // 某些情况下无权限读取 cpuinfo_max_freq
                    freqInKhz = file.readText().trim().toInt()
                }
                list.add(freqInKhz)
            }

            // The /proc/cpuinfo fallback runs only when at least one core failed. Cores already
            // read from sysfs are never overwritten.
            if (list.isNotEmpty() && list.contains(-1)) {
                // 读取 cpuinfo_max_freq 失败时，从 /proc/cpuinfo 中获取
                val freqFromProcCpuInfo = readCpuInfoValues("cpu MHz", "-1").map { freqMhz ->
                    freqMhz.toDouble().toInt()
                }

                // 做到 1:1 兜底，确保 freq 个数和 cpu part 一致
                if (freqFromProcCpuInfo.isEmpty() || freqFromProcCpuInfo.size != list.size) {
                    // Without one "cpu MHz" value per core, the values cannot be lined up, so the
                    // list is returned with its -1 entries still in place.
                    return list
                }

                freqFromProcCpuInfo.indices.forEach { i ->
                    if (list[i] == -1 && freqFromProcCpuInfo[i] != -1) {
                        // Converts MHz back to kHz to match the sysfs values. For example,
                        // "1804.800" becomes 1804 and is stored as 1804000.
                        list[i] = freqFromProcCpuInfo[i] * 1000
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Any failure, such as non-numeric file text in toInt, keeps only the entries added so
            // far. A list shorter than the core count then makes getCpuArchs return empty.
            LLog.verbose(TAG, "error msg: ${throwable.message}")
        }
        return list
    }

    fun readCpuInfoValues(key: String, default: String): List<String> {
        return try {
            // Matching is by substring, in file order, and yields one value per matching line. The
            // value is the trimmed text after the colon.
            File("/proc/cpuinfo").readLines().filter { it.contains(key) }.map { line ->
                val parts = line.split(":")
                if (parts.size != 2) {
                    default
                } else {
                    parts.last().trim()
                }
            }
        } catch (throwable: Throwable) {
            LLog.verbose(TAG, "error: ${throwable.message}")
            // A read failure yields an empty list, which each caller handles through its own
            // fallback.
            emptyList()
        }
    }

}
