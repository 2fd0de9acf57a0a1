/*
 * Creates MmkvDataStore instances, making sure that MMKV's native setup has run before the first
 * store is returned. Setup first tries the standard initialize. If that throws and the
 * "useRelinker" preference is true or absent, it retries with files/mmkv as the root directory and
 * ReLinker as the library loader.
 */
package com.dalveren.core.mmkvimpl

import android.content.Context
import com.getkeepsafe.relinker.ReLinker
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.DataStoreFactory
import com.dalveren.core.datastore.config.InstanceConfig
import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicBoolean

class MmkvDataStoreFactory(context: ShopeeApplication) : DataStoreFactory {
    val context: Context
    private val initialized: AtomicBoolean
    override fun create(baseContext: BaseContext, instanceConfig: InstanceConfig): MmkvDataStore {
        // Setup is skipped when MMKV.getRootDir() is already non-null.
        if (!initialized.get()) {
            if (MMKV.getRootDir() == null) {
                try {
                    MMKV.initialize(context)
                } catch (throwable: Throwable) {
                    // Fall back to loading the native library through a custom loader
                    if (context.getSharedPreferences("dataStoreSPConfig", Context.MODE_PRIVATE)
                            .getBoolean("useRelinker", true)
                    ) {
                        val rootDir: String = context.getFilesDir()
                            .getAbsolutePath() + "/mmkv"
                        // If the retry also fails, the first failure is attached as suppressed and
                        // the second is rethrown. If the preference is false, the first failure is
                        // not rethrown and setup is still marked done.
                        try {
                            MMKV.initialize(rootDir) { libName -> ReLinker.loadLibrary(context, libName) }
                        } catch (throwable2: Throwable) {
                            throwable2.addSuppressed(throwable)
                            throw throwable2
                        }
                    }
                }
            }
            // After this is set, later create calls skip the root-dir check and go straight to
            // building the store.
            initialized.set(true)
        }
        return MmkvDataStore(baseContext, instanceConfig)
    }

    init {
        initialized = AtomicBoolean(false)
        this.context = context
    }
}
