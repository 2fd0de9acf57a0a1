/*
 * Line callback that stores the first number matched in a "Max open files" line into the shared
 * IntRef, or 0 if the line does not match; other lines leave it unchanged.
 */
package com.dalveren.luban.common.utils.system

import kotlin.jvm.internal.Ref

class MaxOpenFilesLineParser(private val maxOpenFiles: Ref.IntRef) : (String) -> Unit {
    override fun invoke(line: String) {
        if (line.startsWith("Max open files")) {
            maxOpenFiles.element = SystemInfo.parseValue(
                SystemInfo.maxOpenFilesRegex.value,
                line
            )
        }
    }
}
