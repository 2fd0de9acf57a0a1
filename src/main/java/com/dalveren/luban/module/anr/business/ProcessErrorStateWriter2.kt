/*
 * Writes a process error state as eight "label:value" lines in a fixed order, from condition to
 * stackTrace. Each line but the last is followed by newLine, so the text ends without a line
 * break. Null fields come out as "null" through string concatenation. Nothing is flushed, so the
 * caller must flush or close.
 */
package com.dalveren.luban.module.anr.business

import android.app.ActivityManager
import java.io.BufferedWriter

class ProcessErrorStateWriter2(val errorState: ActivityManager.ProcessErrorStateInfo) : (BufferedWriter) -> Unit {
  override fun invoke(writer: BufferedWriter) {
    var info = "condition:" + errorState.condition
    writer.append(info)
    writer.newLine()
    info = "pid:" + errorState.pid
    writer.append(info)
    writer.newLine()
    info = "process name:" + errorState.processName
    writer.append(info)
    writer.newLine()
    info = "uid:" + errorState.uid
    writer.append(info)
    writer.newLine()
    info = "tag:" + errorState.tag
    writer.append(info)
    writer.newLine()
    info = "shortMsg:" + errorState.shortMsg
    writer.append(info)
    writer.newLine()
    info = "longMsg:" + errorState.longMsg
    writer.append(info)
    writer.newLine()
    info = "stackTrace:" + errorState.stackTrace
    writer.append(info)
  }

}
