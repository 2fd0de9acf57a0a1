/*
 * Declares the contract for taking in DRE error payloads tagged with bundle, engine and severity
 * details, and for reporting them from a given file or from data already present.
 */
package com.dalveren.luban.api.dreerror

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

interface DreErrorModuleApi {

    enum class DreErrorType {
        ERROR,
        NONFATAL,
        CRITICAL_NONFATAL,
    }

    fun collectAndReport(
        dreErrorData: String,
        dreBundleVersion: String,
        dreBundleName: String,
        dreEngineVersion: String,
        dreErrorType: DreErrorType
    )

    suspend fun reportExistsData()

    /**
     * The cache directory and lock accessors may return null, so callers must handle their
     * absence.
     */
    fun cacheDir(): FileCacheDir?

    fun fileLock(): Lock?

    fun reportDreAttributeInfo(): Map<String, Int>

    fun reportDreErrorData(file: File?, eventUUID: String)
}
