/*
 * Builds a JavaCrashOOM record from a thread and a throwable, and reports it through PbReporter.
 * The memory, fd and thread figures are filled in only for OutOfMemoryError.
 */
package com.dalveren.luban.module.javacrash.business

import com.dalveren.luban.common.utils.memory.MemoryUtils2
import com.dalveren.luban.common.utils.system.SystemInfo
import com.dalveren.luban.module.javacrash.data.JavaCrashOOM
import com.dalveren.luban.module.javacrash.data.JavaCrashOOMPb
import com.dalveren.luban.report.reporter_pb.PbReporter

internal object OomReporter {

    fun report(t: Thread, e: Throwable) {
        val r: JavaCrashOOM = JavaCrashOOM().apply {
            threadName = t.name
            exceptionMsg = e.message ?: ""
            exceptionName = e.javaClass.name
            isOOM = e is OutOfMemoryError
            if (isOOM) {
                // The used heap as a fraction of the maximum heap.
                heapRatio = MemoryUtils2.usedMemory() * 1.0f / MemoryUtils2.maxMemory2()
                // A 64-bit process reports 0. Otherwise the value is VSS in bytes over 4 GiB, so
                // 2,097,152 kB gives 0.5.
                vmRatio = if (SystemInfo.isProcess64Bit()) {
                    0.0f
                } else {
                    SystemInfo.readProcStatus().vssInKb * 1.0f * 1024 / (4L * 1024 * 1024 * 1024)
                }
                fdCount = SystemInfo.getOpenFdCount()
                threadCount = SystemInfo.readProcStatus().thread
            }
        }
        PbReporter.report(JavaCrashOOMPb(r), true)

    }
}
