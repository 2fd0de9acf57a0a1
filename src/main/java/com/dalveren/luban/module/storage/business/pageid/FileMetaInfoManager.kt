/*
 * Keeps page file metadata in memory, as sets keyed by string, loaded from file_meta.json in the
 * storage api's cache directory. sync launches an IO coroutine. Its mutex serializes syncs within
 * this process, and the api's file lock is held around the file read. A successful parse replaces
 * the whole map. isSynced becomes true after any run that does not throw, even when there is no
 * file. Failures are logged, not rethrown.
 */
package com.dalveren.luban.module.storage.business.pageid

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalveren.luban.api.storage.StorageModuleApi
import com.dalveren.luban.base.filecache.extension.childFile
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.optional
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object FileMetaInfoManager {
    private val mutex = Mutex()
    /**
     * The map is swapped by reference, never merged; readers outside the mutex see either the old
     * map or the new one.
     */
    internal var fileMetaMap = HashMap<String, HashSet<FileMetaInfo>>()

    var isSynced = false
    /**
     * The getter resolves the api again on every access, so each use in sync does a new lookup.
     */
    private val storageApi: StorageModuleApi?
        get() = optional<StorageModuleApi>()

    fun sync() {
        LubanScope.launch(AppDispatchers.ioDispatcher) {
            runCatching {
                LLog.verbose(TAG, "sync, start")
                mutex.withLock {
                    var s = ""
                    try {
                        // Locking inside try means the finally block runs unlock however the read
                        // ends.
                        storageApi?.fileLock()?.lock()
                        storageApi?.cacheDir()?.let {
                            val file = it.childFile("file_meta.json")
                            if (file.exists()) {
                                s = file.readText()
                            }
                        }
                    } finally {
                        storageApi?.fileLock()?.unlock()
                    }
                    LLog.verbose(TAG, "jsonStr is empty? ${s.isEmpty()}")
                    // A missing or empty file leaves the current map unchanged.
                    if (s.isNotEmpty()) {
                        val map: HashMap<String, HashSet<FileMetaInfo>>? =
                            Gson().fromJson(s, object : TypeToken<HashMap<String, HashSet<FileMetaInfo>>>() {}.type)
                        // If Gson returns null, the existing map is kept.
                        map?.let { newHashMap ->
                            fileMetaMap = newHashMap
                        }
                    }
                }
                // This line is reached only when the block above did not throw; on failure
                // isSynced keeps its previous value.
                isSynced = true
                LLog.verbose(TAG, "sync ${fileMetaMap.size} record from disk")
            }.onFailure {
                LLog.error(TAG, "sync, err: ${it.message}")
            }
        }
    }

    private const val TAG = "STORAGE_FileMetaInfoManager"
}
