/*
 * Appends a fixed string to a BufferedWriter and flushes it, as a writer function object.
 */
package com.dalveren.luban.module.nativecrash.business

import java.io.BufferedWriter

internal class StringContentWriter(private val content: String) : (BufferedWriter) -> Unit {
    override fun invoke(writer: BufferedWriter) {
        writer.append(content)
        writer.flush()
    }
}
