package com.dalveren.app.pkgsize.diskusage

import com.dalveren.app.application.ShopeeApplication
import java.io.File

/**
 * Measures how much disk the app's data takes (its data folder, files and caches included) and keeps
 * the result in the user's storage statistics store with the time it was collected.
 */
class GetDiskUsageSize private constructor() {

    /** Walks the app's data folder; returns its size in bytes and stores it. */
    fun diskUsage(): Long {
        val app = ShopeeApplication.getInstance()
        val dataDir = File(app.applicationInfo.dataDir)
        val size = dataDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
        val store = app.userComponent.deviceStorageStore()
        store.dataSize.setValue(size)
        store.lastDataSizeCollectionTime.setValue(System.currentTimeMillis())
        return size
    }

    companion object {
        private val instance = GetDiskUsageSize()

        @JvmStatic
        fun get(): GetDiskUsageSize = instance
    }
}
