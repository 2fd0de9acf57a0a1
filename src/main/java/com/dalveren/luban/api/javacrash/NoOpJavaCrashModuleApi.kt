/*
 * Implements the Java crash module contract as a no-op: each call returns immediately without side
 * effects.
 */
package com.dalveren.luban.api.javacrash

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

class NoOpJavaCrashModuleApi : JavaCrashModuleApi {
    override fun reportProtectedException(t: Throwable) {
    }

    override fun finishMiddleActivity() {
    }

    override fun registCrashProtector() {
    }

    override fun reportSync(
        newFile: File?,
        eventUUID: String,
    ): Boolean {
        // Always false, whatever file or event UUID is passed.
        return false
    }

    /**
     * No lock or cache directory is provided, so callers cannot lock or locate cached files
     * through this stub.
     */
    override fun fileLock(): Lock? {
        return null
    }

    override fun cacheDir(): FileCacheDir? {
        return null
    }

    override suspend fun reportExistsData(eventUUID: String) {

    }

    override fun reportJavaCrashExtraData(eventUUID: String, file: File?, scene: String) {

    }
}
