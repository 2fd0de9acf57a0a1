/*
 * Exposes storage collection, path trimming, folder sizing, listener registration and HTTP cache
 * directory registration by delegating to a StorageModuleApi. Each call looks the module up again
 * through getStorageModuleApi, which uses the registry first, then the registered factory, then
 * NoopStorageModuleApi. api() returns the same looked-up module, typed as Any.
 */
package com.dalveren.luban.api

import androidx.annotation.Keep
import com.dalveren.luban.api.storage.NoopStorageModuleApi
import com.dalveren.luban.api.storage.StorageModuleApi
import com.dalveren.luban.api.storage.data.StorageListener
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import java.io.File

class StorageApi : ModuleApi<Any>() {

    /**
     * Outside debuggable builds this always returns a module, using NoopStorageModuleApi when the
     * registry and factory give nothing. In debuggable builds, a missing factory throws a
     * RuntimeException.
     */
    private fun getStorageModuleApi(): StorageModuleApi {
        var module: Any? = null
        try {
            module = SpearRegistry.get(StorageModuleApi::class.java)
        } catch (t: Throwable) {
        }
        // Not deployed yet: fall back to the registered factory
        if (module == null) {
            module = if (AppContext.isDebuggable) {
                SpearRegistry.FACTORIES[StorageModuleApi::class.java]?.invoke() as? StorageModuleApi
                    ?: throw RuntimeException(
                        "get ${StorageModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                try {
                    SpearRegistry.FACTORIES[StorageModuleApi::class.java]?.invoke() as? StorageModuleApi
                } catch (t: Throwable) {
                    null
                }
            }
        }
        return module as StorageModuleApi? ?: NoopStorageModuleApi()
    }

    @Keep
    fun forceCollect() {
        getStorageModuleApi().forceCollect()
    }

    @Keep
    fun trimPath(fullPath: String): String {
        return getStorageModuleApi().trimPath(fullPath)
    }

    @Keep
    fun getFolderDiskSize(folderPath: String): Long {
        return getStorageModuleApi().getFolderDiskSize(folderPath)
    }

    @Keep
    fun setStorageInfoListener(listener: StorageListener) {
        // The listener goes to whichever module is looked up at this moment.
        getStorageModuleApi().setListener(listener)
    }

    @Keep
    fun addHttpCacheDirs(vararg dirs: File) {
        // Calling with no directories returns before any module lookup, so it cannot throw even in
        // a debuggable build with no factory.
        if (dirs.isNotEmpty()) {
            getStorageModuleApi().addHttpCacheDirs(dirs.asList())
        }
    }

    override fun api(): Any {
        return getStorageModuleApi()
    }
}
