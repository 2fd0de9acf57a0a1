/*
 * Logs file write failures as warnings; passed to tryAppendWriter.
 */
package com.dalveren.luban.module.javacrash.business

import com.dalveren.luban.base.logger.LLog

internal val WriteFileErrorLogge: (Throwable) -> Unit = {
    LLog.w("JAVA_CRASH_Converter", "write file error. exception: ${it}")
}
