package com.dalveren.libdeviceinfo.kernel

import java.io.File

/**
 * The processor, read once at construction: the number of cores the runtime sees, and the text
 * after the first "Hardware" or "model name" line of /proc/cpuinfo ("" when there is none).
 */
class CpuInfo {
    val cores: Int = Runtime.getRuntime().availableProcessors()
    val hardware: String = try {
        File("/proc/cpuinfo").useLines { lines ->
            lines.firstOrNull { it.startsWith("Hardware") || it.startsWith("model name") }
                ?.substringAfter(':')?.trim().orEmpty()
        }
    } catch (e: Exception) {
        ""
    }
}
