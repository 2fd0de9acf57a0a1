/*
 * Writer callback that appends one fixed text to the BufferedWriter it is given.
 */
package com.dalveren.luban.common.utils.portal

import java.io.BufferedWriter

class NonFatalWriter(private val text: String) : (BufferedWriter) -> Unit {
    override fun invoke(writer: BufferedWriter) {
        writer.append(text)
    }
}
