/*
 * Builds files inside a cache directory by joining its path with a generated name. The name is
 * made of an optional date subdirectory, an optional prefix plus underscore, a formatted timestamp
 * and an optional extension. The file is then created, and any failure is ignored.
 */
package com.dalveren.luban.base.filecache.extension

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File

/**
 * 在缓存目录下，通过子路径获取文件
 */

internal fun FileCacheDir.childFile(name: String): File =
    File(getPath() + name)

/**
 * 创建文件
 *
 * @param prefix 文件名前缀
 * @param extension 文件扩展名
 * @param withDateDir 是否添加日期子目录
 */

internal fun FileCacheDir.createCacheFile(
    prefix: String?,
    extension: String?,
    withDateDir: Boolean,
): File {
    // getPath() is joined with no separator added, so it must already end in one for the file to
    // land inside the directory.
    val pathBuilder = StringBuilder()
    pathBuilder.append(getPath())

    if (withDateDir) {
        // With prefix "img", extension "jpg" and withDateDir set, the result is
        // <dir><date>/img_<time>.jpg, using the holder's date and time formats.
        pathBuilder.append(FileCacheExtensionHolder.dateFormat.formatNow())
        pathBuilder.append(File.separator)

        if (prefix != null) {
            pathBuilder.append(prefix)
            pathBuilder.append('_')
        }
        pathBuilder.append(FileCacheExtensionHolder.timeFormat.formatNow())
    } else {
        if (prefix != null) {
            pathBuilder.append(prefix)
            pathBuilder.append('_')
        }
        pathBuilder.append(FileCacheExtensionHolder.plainFormat.formatNow())
    }

    if (extension != null) {
        pathBuilder.append('.')
        pathBuilder.append(extension)
    }
    return File(pathBuilder.toString()).also {
        try {
            it.createNewFile()
        } catch (_: Throwable) {}
    }
}

/**
 * 安全地创建文件
 */

internal fun FileCacheDir.createCacheFileSafely(
    prefix: String? = null,
    extension: String? = null,
): File? {
    return safelyCreate {
        createCacheFile(prefix, extension, false)
    }
}
