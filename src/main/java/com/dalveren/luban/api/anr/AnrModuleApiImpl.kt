/*
 * Implements the ANR module API with no behaviour: the report calls return at once, every lookup
 * returns null, and reportAnrData returns false.
 */
package com.dalveren.luban.api.anr

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

class AnrModuleApiImpl : AnrModuleApi {

    override suspend fun reportExistsData(path: String) {
        // do nothing
    }

    override fun cacheDir(): FileCacheDir? = null

    override fun fileLock(): Lock? = null

    override fun reportAnrExtraData(eventUUID: String, file: File?, scene: String) {
        // do nothing
    }

    /**
     * Returns false for every input, so a caller checking the result treats each report as not
     * done.
     */
    override fun reportAnrData(anrData: File?, scene: String, eventUUID: String): Boolean =
        false

    override fun getBuildId(arti: String?, pid: Long): String? = null

    override fun dumpAnrTrace(pid: String?, sufferfix: String): String? = null

}
