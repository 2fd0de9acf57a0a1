/*
 * Declares the React Native crash module contract: nullable access to a file lock, cache directory
 * and React package, plus calls that report a crash file or collected data strings.
 */
package com.dalveren.luban.api.rncrash2

import com.facebook.react.ReactPackage
import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

interface RnCrash2ModuleApi {
    fun fileLock(): Lock?
    fun cacheDir(): FileCacheDir?
    fun provideRNCrashFeaturesReactPackage(): ReactPackage?

    suspend fun reportExistsData()

    fun reportRnCrashData(rnCrashFile: File?, eventUUID: String)

    fun collectAndReport(data: String)

    fun collectAndReport(data: String, type: String)
}
