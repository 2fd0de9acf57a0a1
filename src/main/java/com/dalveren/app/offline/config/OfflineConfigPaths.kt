/*
 * Resolves the offline cache root once, under the app files directory, ending in a slash.
 */
package com.dalveren.app.offline.config

import com.dalveren.app.application.ShopeeApplication

/**
 * 离线缓存路径
 */
object OfflineConfigPaths {

    /**
     * 离线缓存根目录: filesDir/webOfflineCache/
     */
    private val rootDirLazy: Lazy<String> = lazy {
        // Throws if the application is absent, and a later call retries.
        val context = ShopeeApplication.getInstance()
            ?: throw IllegalStateException("ShopeeApplication not initialized")
        context.filesDir!!.absolutePath + "/webOfflineCache/"
    }

    @JvmStatic
    fun getRootDir(): String = rootDirLazy.value
}
