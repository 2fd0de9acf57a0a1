package com.dalveren.app.application

import com.dalveren.addon.datastore.DataStoreProvider2
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.StoreValue
import java.util.concurrent.ConcurrentHashMap

/**
 * The key-value store pages reach through the data store addon (React Native, the web bridges and
 * DynamicDataStore). A value saved with persist goes to the user's data store and outlives the
 * session; any other value is kept in memory for this session only. A key holds one value: saving
 * it one way drops what the other way held.
 */
class AddonDataStore(private val persisted: DataStore2) : DataStoreProvider2 {
    private val session = ConcurrentHashMap<String, String>()

    override fun save(key: String, value: String, persist: Boolean) {
        if (persist) {
            session.remove(key)
            persisted.putValue(key, StoreValue(value))
        } else {
            persisted.remove(key)
            session[key] = value
        }
    }

    /** The session value first, then the persisted one; null when neither holds the key. */
    override fun load(key: String?): String? {
        if (key == null) return null
        session[key]?.let { return it }
        return if (persisted.contains(key)) persisted.getString(key) else null
    }

    override fun remove(key: String) {
        session.remove(key)
        persisted.remove(key)
    }

    override fun clearByWeb() {
        session.clear()
        persisted.clearAll()
    }
}
