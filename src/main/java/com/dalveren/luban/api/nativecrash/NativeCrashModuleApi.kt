package com.dalveren.luban.api.nativecrash

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

/**
 * What the NativeCrash module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
interface NativeCrashModuleApi {

  fun reportNativeCrashExtraData(eventUUID: String, file: File?, scene: String)

  suspend fun reportExistsData(eventUUID: String)

  fun reportSync(file: File?, eventUUID: String): Boolean

  fun getBinaryArch(): String?

  fun cacheDir(): FileCacheDir?

  fun fileLock(): Lock?

  fun testNativeCrash()
}
