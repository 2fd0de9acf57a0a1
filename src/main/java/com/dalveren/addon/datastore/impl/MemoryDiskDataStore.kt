package com.dalveren.addon.datastore.impl

import com.dalveren.addon.datastore.DataStoreProvider2
import java.util.concurrent.ConcurrentHashMap

/**
 * A page's key-value store: a value saved with persist goes to [fileCache] on disk and outlives the
 * session, any other is kept in memory for this session. Without a file cache (its folder could not
 * be made) persisted values are kept in memory too.
 */
class MemoryDiskDataStore(private val fileCache: FileCache?) : DataStoreProvider2 {
    private val memory = ConcurrentHashMap<String, String>()

    override fun save(key: String, value: String, persist: Boolean) {
        if (persist && fileCache != null) {
            memory.remove(key)
            fileCache.put(key, value)
        } else {
            fileCache?.remove(key)
            memory[key] = value
        }
    }

    /** The memory value first, then the one on disk; null when neither holds the key. */
    override fun load(key: String?): String? {
        if (key == null) return null
        return memory[key] ?: fileCache?.get(key)
    }

    override fun remove(key: String) {
        memory.remove(key)
        fileCache?.remove(key)
    }

    override fun clearByWeb() {
        memory.clear()
        fileCache?.clear()
    }
}
