package com.dalveren.luban.api.rncrash

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

/**
 * What the RnCrash module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
interface RnCrashModuleApi {

  fun cacheDir(): FileCacheDir?

  fun fileLock(): Lock?

  fun reportRnCrashData(file: File?)

  suspend fun reportExistsData()
}
