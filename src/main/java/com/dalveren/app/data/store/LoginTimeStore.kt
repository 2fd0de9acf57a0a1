package com.dalveren.app.data.store

import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.StoreValue

/**
 * Login times of the user, kept in the user's "login_time_store". The first successful login
 * writes firstLoginTime once; later logins leave it as it is.
 */
class LoginTimeStore(private val dataStore: DataStore2) {

    /** Unix time in seconds of the first login; 0 until it is written. */
    @JvmField
    val firstLoginTime = StoredInt("first_login_time")

    inner class StoredInt(private val key: String) {
        fun get(): Int = dataStore.getInt(key, 0)

        fun set(value: Int) {
            dataStore.putValue(key, StoreValue(value))
        }
    }
}
