package com.dalveren.splogger.extension

import java.io.OutputStreamWriter

/**
 * Returns bytes after encoding with the writer's default charset, so "é" counts as 2 under UTF-8.
 */
internal fun String.utf8Length(): Int {
    val counter = CountingOutputStream()
    // The count is read after the writer has been flushed and closed
    OutputStreamWriter(counter)
        .buffered()
        .use {
            it.write(this)
        }
    return counter.count
}
