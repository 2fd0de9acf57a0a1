package com.dalveren.app.data.store.noti

import com.dalveren.app.util.datastore.DataStoreBase
import com.dalveren.app.util.datastore.MapGsonPref
import com.dalveren.core.datastore.DataStore2
import com.google.gson.reflect.TypeToken

/**
 * The unread counts the server reports for each action category, kept in the user's
 * "noti_remote_unread_count_store". A category with no entry counts as 0.
 */
class RemoteNotiUnreadCountStore(dataStore: DataStore2) : DataStoreBase(dataStore) {

    private val countMap = MapGsonPref<Int, Int>(
        dataStore,
        "remote_unread_count_map",
        object : TypeToken<Map<Int, Int>>() {}
    )

    @Synchronized
    fun getCount(category: Int): Int = countMap.value?.get(category) ?: 0

    @Synchronized
    fun setCount(category: Int, count: Int) {
        val map = HashMap(countMap.value ?: emptyMap())
        map[category] = maxOf(count, 0)
        countMap.value = map
    }

    /** Lowers the category's count by one, never below 0. */
    @Synchronized
    fun decrease(category: Int) {
        setCount(category, getCount(category) - 1)
    }

    fun clear(category: Int) {
        setCount(category, 0)
    }
}
