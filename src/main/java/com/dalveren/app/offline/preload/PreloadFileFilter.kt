/*
 * Accepts walked entries for preloading only if they are regular files whose extension is in the
 * configured preload list. When that list is empty, the general offline types are used instead.
 * The list is reread on each call.
 */
package com.dalveren.app.offline.preload

import com.dalveren.app.offline.config.OfflineCcmsConfig
import com.dalveren.app.offline.util.UrlFileExtension
import java.io.File

object PreloadFileFilter : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        if (!file.isFile) return false
        val preloadExts = OfflineCcmsConfig.getConfigList("web_offline_preload_file_types").toSet()
        val allowedExts = if (preloadExts.isEmpty()) OfflineCcmsConfig.offlineTypes else preloadExts
        return UrlFileExtension.getFileExtension(file.name) in allowedExts
    }
}
