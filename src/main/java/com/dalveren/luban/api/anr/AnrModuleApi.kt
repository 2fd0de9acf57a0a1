package com.dalveren.luban.api.anr

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

/**
 * What the Anr module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
interface AnrModuleApi {

  suspend fun reportExistsData(path: String)

  fun cacheDir(): FileCacheDir?

  fun fileLock(): Lock?

  fun reportAnrExtraData(eventUUID: String, file: File?, scene: String)

  fun reportAnrData(anrData: File?, scene: String, eventUUID: String): Boolean

  fun getBuildId(arti: String?, pid: Long): String?

  fun dumpAnrTrace(pid: String?, sufferfix: String): String?
}
