/*
 * File helpers for closing without throwing, copying one file's bytes to another, and reading a
 * text file as indented, trimmed lines. copyFile lets IOExceptions propagate but closes both
 * streams in every case, while readFileContent logs failures and returns whatever it had read.
 */
package com.dalveren.luban.common.utils.file

import com.dalveren.luban.base.logger.LLog
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException

/**
 * A null receiver does nothing; only IOException is caught and logged, other exceptions still
 * propagate.
 */
fun Closeable?.closeQuietly() {
    try {
        this?.close()
    } catch (e: IOException) {
        LLog.error("FileUtils", e, "Failed to close resource")
    }
}


@Throws(IOException::class)
fun File.copyFile(dest: File) {
    val destParent = dest.parentFile
    // The mkdirs result is not checked; if it fails, opening the output stream throws instead.
    if (destParent != null && !destParent.exists()) {
        destParent.mkdirs()
    }

    var inputStream: FileInputStream? = null
    var outputStream: FileOutputStream? = null
    try {
        inputStream = FileInputStream(this)
        // Passing false truncates an existing destination rather than appending.
        outputStream = FileOutputStream(dest, false)
        val data = ByteArray(1000)
        var count: Int
        while (true) {
            count = inputStream.read(data)
            // read returns -1 at end of file, which ends the loop.
            if (count > 0) {
                outputStream.write(data, 0, count)
            } else {
                break
            }
        }
    } finally {
        inputStream.closeQuietly()
        outputStream.closeQuietly()
    }
}

fun readFileContent(pathname: String): String {
    val fileContent = StringBuilder()
    var reader: BufferedReader? = null
    try {
        reader = BufferedReader(FileReader(pathname))
        var line: String?
        while (reader.readLine().also { line = it } != null) {
            // Strips spaces and control characters from both ends.
            line = line!!.trim { it <= ' ' }
            if (line!!.isNotEmpty()) {
                // Blank lines are dropped; e.g. "\tfoo " is stored as "  foo\n".
                fileContent.append("  ").append(line).append("\n")
            }
        }
    } catch (exception: Exception) {
        // Content read before the failure is still returned, possibly an empty string.
        LLog.error("FileUtils", exception, "getFileContent failed->")
    } finally {
        try {
            reader?.close()
        } catch (ignored: Exception) {
        }
    }
    return fileContent.toString()
}
