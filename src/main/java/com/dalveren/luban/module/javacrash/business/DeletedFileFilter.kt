/*
 * Filters directory listings to skip names ending in ".deleted", logging each checked name once
 * the app context is initialized.
 */
package com.dalveren.luban.module.javacrash.business

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.context.AppContext
import java.io.File
import java.io.FilenameFilter

internal class DeletedFileFilter : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean {
        if (AppContext.isInitialized) {
            LLog.info("JAVA_CRASH_Converter", "listFiles " + name)
        }
        return name.endsWith(".deleted") == false
    }
}
