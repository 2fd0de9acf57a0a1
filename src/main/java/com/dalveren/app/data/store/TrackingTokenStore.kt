package com.dalveren.app.data.store

import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.StoreValue

/**
 * The tracking token of the last jump to the Shopee app for login or signup, kept in the user's
 * "tracking_token_store": ConnectWithShopeeHelper sets it on leaving, and the login handling reads
 * it on return, reports it once and sets it back to "".
 */
class TrackingTokenStore(private val dataStore: DataStore2) {

    /** A random UUID and the epoch millis joined by "_"; "" when none is waiting. */
    @JvmField
    val latestToken = StoredString("latest_token")

    inner class StoredString(private val key: String) {
        fun get(): String = dataStore.getString(key, "") ?: ""

        fun set(value: String) {
            dataStore.putValue(key, StoreValue(value))
        }
    }
}
