/*
 * Fulfils the DRE error contract with inert members: every call returns at once, reports nothing
 * and touches no files.
 */
package com.dalveren.luban.api.dreerror

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

class DreErrorModuleNoop : DreErrorModuleApi {

    override fun collectAndReport(
        dreErrorData: String,
        dreBundleVersion: String,
        dreBundleName: String,
        dreEngineVersion: String,
        dreErrorType: DreErrorModuleApi.DreErrorType
    ) = Unit

    override suspend fun reportExistsData() = Unit

    /**
     * Returning null here means callers get no cache directory and no lock to use.
     */
    override fun cacheDir(): FileCacheDir? = null

    override fun fileLock(): Lock? = null

    override fun reportDreErrorData(file: File?, eventUUID: String) = Unit

    /**
     * Returns an empty map rather than null, so callers can read it without a null check.
     */
    override fun reportDreAttributeInfo(): Map<String, Int> = emptyMap()
}
