/*
 * Wraps java.io file operations on File. Some catch Throwable directly; others hand stream
 * creation and use to safelyCreate and safelyUse, some of them with an ErrorHandler. The
 * truncating, appending and fresh-file writers differ mainly in the FileOutputStream append flag
 * and in whether an existing file is deleted first. Each writer flushes inside safelyUse after its
 * block runs.
 */
package com.dalveren.luban.base.filecache.extension

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter

/**
 * 安全地创建目录（多层）
 */
internal fun File.mkdirsSafely() {
    try {
        mkdirs()
    } catch (_: Throwable) {}
}

/** The same, in the call form the frame graph module uses. */
@JvmName("mkdirsSafelyOf")
internal fun mkdirsSafely(file: File) = file.mkdirsSafely()

/**
 * 清空文件，而后写入
 */

internal inline fun File.writeTruncating(
    block: (BufferedWriter) -> Unit,
) {
    val writer = safelyCreate {
        // An append flag of false opens the file for overwrite, cutting existing content to zero
        // length before the block writes.
        BufferedWriter(OutputStreamWriter(FileOutputStream(this, false)))
    }
    if (writer != null) writer.safelyUse {
        block(writer)
        writer.flush()
    }
}

/**
 * 删除同名文件，创建，而后写入
 */

internal inline fun File.tryAppendWriter(
    block: (BufferedWriter) -> Unit,
    errorHandler: ErrorHandler,
): Boolean {
    // The result is true when delete, mkdirs and createNewFile all ran without throwing, even if
    // createNewFile returned false.
    val hasNewFile = try {
        if (exists()) {
            delete()
        }
        (parentFile)?.mkdirs()

        createNewFile()
        true
    } catch (t: Throwable) {
        errorHandler(t)
        false
    }

    return if (hasNewFile) {
        val writer = safelyCreate(errorHandler) {
            BufferedWriter(OutputStreamWriter(FileOutputStream(this, true)))
        }
        // The function returns false when no writer was created, because the null-safe call then
        // yields null.
        writer?.safelyUse(errorHandler) {
            block(writer)
            writer.flush()
        } != null
    } else {
        false
    }
}

/**
 * 删除同名文件，创建
 */

internal fun File.createFreshFile() {
    try {
        if (exists()) {
            delete()
        }
        (parentFile)?.mkdirs()

        createNewFile()
    } catch (_: Throwable) {}
}

/**
 * 在文件末尾追加写入
 */

internal fun File.writeAppending(
    block: (BufferedWriter) -> Unit,
) {
    val writer = safelyCreate {
        BufferedWriter(OutputStreamWriter(FileOutputStream(this, true)))
    }
    if (writer != null) writer.safelyUse {
        block(writer)
        writer.flush()
    }
}

/**
 * Returns null when no reader was created; otherwise it returns whatever safelyUse gives back from
 * the block.
 */
internal fun <T> File.readWithReader(
    block: (BufferedReader) -> T,
): T? {
    val reader = safelyCreate {
        BufferedReader(InputStreamReader(FileInputStream(this)))
    }
    return reader?.safelyUse {
        block(reader)
    }
}

/**
 * 逐行读取文件内容并拼接（不保留换行符）
 */

internal fun File.readText(): String {
    val textBuilder = StringBuilder()
    // If no reader is created, the block never runs and an empty string is returned.
    readWithReader {
        while (true) {
            // readLine strips line terminators, so lines "a" and "b" are returned as "ab".
            val line = it.readLine() ?: break
            textBuilder.append(line)
        }
    }
    return textBuilder.toString()
}

internal fun File.readWithHandler(block: ReaderBlock, errorHandler: ErrorHandler) {
    val reader = safelyCreate(errorHandler) {
        BufferedReader(InputStreamReader(FileInputStream(this)))
    }
    reader?.safelyUse(errorHandler) {
        block(reader)
    }
}

/**
 * 遍历目录所有文件/目录，筛选出文件或目录，并排好序
 */

internal fun File.walkSorted(isDirOrFile: Boolean): Sequence<File> {
    return walk(FileWalkDirection.TOP_DOWN)
        .filter { file ->
            if (isDirOrFile) {
                // true selects directories below this root, excluding the root itself; false
                // selects regular files at any depth.
                file.isDirectory && file.path != path
            } else {
                file.isFile
            }
        }
        .sortedWith(FilePathComparator())
}
