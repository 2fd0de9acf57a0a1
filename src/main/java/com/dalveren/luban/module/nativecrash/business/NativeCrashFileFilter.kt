/*
 * Filters a directory listing so that file names ending in ".deleted" are left out, logging each
 * name it checks once the app context is ready.
 */
package com.dalveren.luban.module.nativecrash.business

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.context.AppContext
import java.io.File
import java.io.FilenameFilter

internal class NativeCrashFileFilter: FilenameFilter {
    override fun accept(dir: File?, name: String?): Boolean {
        if (AppContext.isInitialized) {
            LLog.info("NATIVE_CRASH_Converter", "listFiles $name")
        }
        // The suffix match is case-sensitive, so a name ending in ".DELETED" is still accepted.
        return !(name!!.endsWith(suffix = ".deleted", ignoreCase = false))
    }
}
