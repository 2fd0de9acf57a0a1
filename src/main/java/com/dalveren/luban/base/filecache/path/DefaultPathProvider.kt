/*
 * Turns a cache key into a directory path under app storage, choosing the external files or
 * external cache directory and falling back to the internal one when that call throws or gives
 * null.
 */
package com.dalveren.luban.base.filecache.path

import com.dalveren.luban.base.filecache.extension.runCatchingOrNull
import com.dalveren.luban.base.filecache.extension.withTrailingSeparator
import com.dalveren.luban.base.filecache.service.FileCacheService
import com.dalveren.luban.base.logger.LLog

class DefaultPathProvider : PathProvider {
    override fun resolvePath(key: String, isInnerCache: Boolean): String {
        // appContext is lateinit, so this throws unless FileCacheService.preInit has already run.
        val context = FileCacheService.appContext

        val fileDir = if (isInnerCache) {
            // getExternalFilesDir may throw, fall back to the internal files dir
            try {
                context.getExternalFilesDir(null)
            } catch (e: Throwable) {
                LLog.e("PathProviders", "message ${e.message}")
                null
            } ?: context.filesDir
        } else {
            runCatchingOrNull { context.externalCacheDir } ?: context.cacheDir
        }

        return (fileDir.absolutePath.withTrailingSeparator() + key).withTrailingSeparator()
    }
}
