/*
 * Reports free space on the data partition, registers the default file storage provider, and
 * chooses once per process which storage type FileManager uses. initStorageType picks scoped
 * external storage on API 30 and above when external storage is mounted. Below API 30 it picks
 * legacy external storage when write permission is granted, and internal storage in every other
 * case.
 */
package com.dalveren.app.util

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import androidx.core.content.ContextCompat
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.manager.FileManager
import com.dalveren.core.filestorage.DefaultFileStorageProvider
import com.dalveren.core.filestorage.FileStorageRegistry
import text.LogHelper

object StorageUtil {

    /**
     * Makes later initStorageType calls return at once; it is set before the storage check, so a
     * failed check is not retried.
     */
    private var initialized = false

    @JvmStatic
    fun getAvailableStorageBytes(): Long {
        val statFs = StatFs(Environment.getDataDirectory().path)
        val availableBlocks = statFs.availableBlocksLong
        val blockSize = statFs.blockSizeLong
        // Free bytes are block size times available blocks, for example 4096 * 1000 = 4,096,000.
        return blockSize * availableBlocks
    }

    fun initFileStorage(application: ShopeeApplication) {
        val storageFactory = DefaultFileStorageProvider(application)
        FileStorageRegistry.initializeStorageFactory(storageFactory)
    }

    fun initStorageType(application: ShopeeApplication) {
        if (initialized) {
            return
        }
        initialized = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            var result = false
            try {
                val state = Environment.getExternalStorageState()
                // A read-only mount also counts as available. If reading the state throws, the
                // error is logged and result stays false, which selects INTERNAL.
                result = (Environment.MEDIA_MOUNTED == state ||
                        Environment.MEDIA_MOUNTED_READ_ONLY == state)
            } catch (e: java.lang.Exception) {
                LogHelper.logErrorWithCause("StorageUtil", "isExternalStorageReadable, error", e)
            }

            FileManager.setStorageType(if (result) FileManager.StorageType.EXTERNAL_SCOPED else FileManager.StorageType.INTERNAL)
        } else if (ContextCompat.checkSelfPermission(
                application,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            FileManager.setStorageType(FileManager.StorageType.EXTERNAL_LEGACY)
        } else {
            FileManager.setStorageType(FileManager.StorageType.INTERNAL)
        }
    }
}
