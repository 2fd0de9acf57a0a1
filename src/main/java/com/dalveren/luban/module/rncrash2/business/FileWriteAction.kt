/*
 * Write step for cache files: appends the held string to the writer, then flushes it.
 */
package com.dalveren.luban.module.rncrash2.business

import java.io.BufferedWriter

class FileWriteAction(private val data: String) : (BufferedWriter) -> Unit {
    override fun invoke(p1: BufferedWriter) {
        p1.append(data)
        p1.flush()
    }
}
