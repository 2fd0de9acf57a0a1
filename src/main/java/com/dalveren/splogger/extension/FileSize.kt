/*
 * Returns a file's length, or recursively sums the lengths under a directory, counting an
 * unlistable directory as 0.
 */
package com.dalveren.splogger.extension

import java.io.File

internal fun File.calculateSize(): Long = if (isFile) {
    length()
} else {
    listFiles()?.sumOf { it.calculateSize() } ?: 0L
}
