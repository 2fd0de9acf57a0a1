package com.dalveren.luban.base.filecache.extension

import java.io.BufferedReader
import java.io.Closeable

/**
 * Told of a failure that a safely* helper caught instead of throwing.
 */
internal typealias ErrorHandler = (Throwable) -> Unit

/**
 * Reads a file through the reader readWithHandler opened.
 */
internal typealias ReaderBlock = (BufferedReader) -> Unit

/**
 * Opens a resource (a reader or writer of a cache file); null when opening throws, after the
 * failure went to errorHandler.
 */
internal inline fun <T> safelyCreate(errorHandler: ErrorHandler = {}, create: () -> T): T? {
    return try {
        create()
    } catch (t: Throwable) {
        errorHandler(t)
        null
    }
}

/**
 * Runs block on the resource and closes it whatever happens; null when block throws, after the
 * failure went to errorHandler. A failure to close is ignored.
 */
internal inline fun <C : Closeable, R> C.safelyUse(errorHandler: ErrorHandler = {}, block: (C) -> R): R? {
    return try {
        block(this)
    } catch (t: Throwable) {
        errorHandler(t)
        null
    } finally {
        try {
            close()
        } catch (_: Throwable) {
        }
    }
}
