package com.dalveren.app.data.store

import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.StoreValue

/**
 * Device-level values kept in the "device_config" store: the installed React Native bundle
 * version and the advertising id read from Play services.
 */
class DeviceConfigStore(private val dataStore: DataStore2) {

    /** The advertising id, or the label of why it could not be read ("LAT", "NoGoogleService" ...). */
    @JvmField
    val advertisingIdPreference = StoredString("advertising_id")

    /** The React Native bundle version on this device; "" when none is stored. */
    fun getRnVersion(): String = dataStore.getString("rn_version", "") ?: ""

    inner class StoredString(private val key: String) {
        fun get(): String = dataStore.getString(key, "") ?: ""

        fun set(value: String) {
            dataStore.putValue(key, StoreValue(value))
        }
    }
}
