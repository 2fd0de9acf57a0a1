/*
 * Initializes the MMKV library once per process and then hands out MmkvStorage or
 * EncryptedMmkvStorage instances bound to rootDir. It must be constructed before any storage is
 * opened.
 */
package com.dalveren.ccms.storage

import android.content.Context
import androidx.camera.core.impl.k0
import com.dalveren.ccms.util.CcmsLog
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel

class KvStorageFactory(
    internal val context: Context,
    private val rootDir: String
) {
    init {
        // only initialize MMKV if it has not been initialized yet
        if (MMKV.getRootDir() == null) {
            CcmsLog.info("KV_Factory", "mmkv default dir:$rootDir")

            // The root given to MMKV here is filesDir plus "/mmkv" and does not depend on rootDir,
            // even though the log line above reports rootDir.
            MMKV.initialize(
                context,
                context.filesDir.absolutePath + "/mmkv",
                k0(this, 10),
                MMKVLogLevel.LevelInfo
            )
        }
    }

    fun createStorage(fileName: String): MmkvStorage {
        return MmkvStorage(fileName, rootDir)
    }

    fun createEncryptedStorage(fileName: String, secureMode: Boolean): EncryptedMmkvStorage {
        return EncryptedMmkvStorage(fileName, rootDir, secureMode)
    }
}
