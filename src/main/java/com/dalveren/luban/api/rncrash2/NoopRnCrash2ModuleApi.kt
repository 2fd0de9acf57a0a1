/*
 * Stands in for RnCrash2ModuleApi by doing nothing: the lock, cache directory and React package
 * getters all return null, and every report or collect call returns without effect.
 */
package com.dalveren.luban.api.rncrash2

import com.facebook.react.ReactPackage
import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

class NoopRnCrash2ModuleApi : RnCrash2ModuleApi{
    override fun fileLock(): Lock? = null

    override fun cacheDir(): FileCacheDir? = null

    override fun provideRNCrashFeaturesReactPackage(): ReactPackage? = null

    override suspend fun reportExistsData() {}

    override fun reportRnCrashData(rnCrashFile: File?, eventUUID: String) {}

    override fun collectAndReport(data: String) {}

    override fun collectAndReport(data: String, type: String) {}
}
