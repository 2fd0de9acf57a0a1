package com.dalveren.libdeviceinfo.extensions

import java.io.File

/**
 * Bytes held by this file, or by everything below it when it is a directory (walked depth first;
 * entries that cannot be listed add nothing). A missing file gives 0.
 */
fun File.computeSize(): Long {
    if (!exists()) return 0L
    if (isFile) return length()
    var total = 0L
    listFiles()?.forEach { total += it.computeSize() }
    return total
}

/**
 * The same total in kilobytes (rounded down), the unit of FileSnapshot.sizeInKB.
 */
@JvmName("computeSizeInKB")
fun computeSize(file: File): Long = file.computeSize() / 1024L
