package com.dalveren.luban.common.utils.cpu

import android.os.Process
import android.os.SystemClock
import java.util.Locale

/**
 * CPU use of this process, read when an ANR report is built.
 */
class CpuInfo private constructor() {

    /**
     * Percent of all CPUs that the process has used since it started, two decimals: 1 s of CPU
     * time over 10 s on 4 CPUs gives "2.50". Empty when no time has passed yet.
     */
    val cpuUsage: String
        get() {
            val elapsed = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
            if (elapsed <= 0) return ""
            val percent = Process.getElapsedCpuTime() * 100.0 / elapsed / CpuUtils.getCpuCount()
            return String.format(Locale.US, "%.2f", percent)
        }

    companion object {
        @JvmStatic
        val instance: CpuInfo by lazy { CpuInfo() }
    }
}
