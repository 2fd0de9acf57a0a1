/*
 * Implements NativeCrashModuleApi without side effects. The report and test methods return at
 * once, reportSync returns false, and getBinaryArch, cacheDir and fileLock return null.
 */
package com.dalveren.luban.api.nativecrash

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

class NativeCrashModuleApiImpl : NativeCrashModuleApi {
    override fun reportNativeCrashExtraData(
        eventUUID: String,
        file: File?,
        scene: String
    ) {
    }

    /**
     * Though declared suspend, the body never suspends, so it completes immediately in any
     * coroutine.
     */
    override suspend fun reportExistsData(eventUUID: String) {
    }

    override fun reportSync(file: File?, eventUUID: String): Boolean {
        return false
    }

    override fun getBinaryArch(): String? {
        return null
    }

    override fun cacheDir(): FileCacheDir? {
        return null
    }

    override fun fileLock(): Lock? {
        return null
    }

    override fun testNativeCrash() {
    }
}
