/*
 * Ensures a directory path ends with the separator; on Unix, "a/b" becomes "a/b/".
 */
package com.dalveren.luban.base.filecache.extension

import java.io.File

/**
 * 目录类型路径，添加文件分割符（如果没有的话）
 */

internal inline fun String.withTrailingSeparator(): String {
    val separator = File.separator
    return if (!endsWith(separator)) {
        this + separator
    } else this
}
