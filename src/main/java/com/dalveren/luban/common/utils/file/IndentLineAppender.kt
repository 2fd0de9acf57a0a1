/*
 * Copies every line from the reader to the wrapped writer, prefixed with four spaces and ended by
 * a newline, leaving both open.
 */
package com.dalveren.luban.common.utils.file

import java.io.BufferedReader
import java.io.Writer

class IndentLineAppender(private val writer: Writer) : (BufferedReader) -> Unit {
    override fun invoke(reader: BufferedReader) {
        while (true) {
            val line = reader.readLine() ?: break
            writer.append("    $line\n")
        }
    }
}
