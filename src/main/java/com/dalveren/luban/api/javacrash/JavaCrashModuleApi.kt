package com.dalveren.luban.api.javacrash

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

/**
 * What the JavaCrash module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
interface JavaCrashModuleApi {

  fun reportProtectedException(t: Throwable)

  fun finishMiddleActivity()

  fun registCrashProtector()

  fun reportSync(newFile: File?, eventUUID: String,): Boolean

  fun fileLock(): Lock?

  fun cacheDir(): FileCacheDir?

  suspend fun reportExistsData(eventUUID: String)

  fun reportJavaCrashExtraData(eventUUID: String, file: File?, scene: String)
}
