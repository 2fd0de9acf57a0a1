/*
 * Discards every byte written and only tallies how many there were, so callers can measure encoded
 * size without keeping the output.
 */
package com.dalveren.splogger.extension

import java.io.OutputStream

internal class CountingOutputStream : OutputStream() {
    var count: Int = 0

    override fun write(b: Int) {
        count++
    }

    override fun write(b: ByteArray) {
        count += b.size
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        count += len
    }
}
