package com.dalveren.app.data.store

import com.google.gson.reflect.TypeToken
import com.dalveren.app.pushnotification.ShopeeNotificationSound
import com.dalveren.app.web.WebRegister
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.StoreValue

/**
 * The notification sound pack as last synced from the server ("sound_config_store"): the sounds,
 * hidden ones included, and the unix time of the last sync.
 */
class NotificationSoundConfigStore(private val dataStore: DataStore2) {

    /** Unix time in seconds of the last sync; -1 before the first one. */
    @JvmField
    val lastUpdateTime = StoredTime("sound_config_last_update_time")

    @JvmField
    val soundList = StoredSounds("sound_config_sounds")

    /** The synced sounds; hidden ones only when includeHidden. */
    fun getSounds(includeHidden: Boolean): List<ShopeeNotificationSound> =
        soundList.get().filter { includeHidden || !it.isHidden }

    fun getRingtones(includeHidden: Boolean): List<ShopeeNotificationSound> = getSounds(includeHidden)

    inner class StoredTime(private val key: String) {
        fun get(): Long = dataStore.getLong(key, -1L)

        fun set(value: Long) {
            dataStore.putValue(key, StoreValue(value))
        }
    }

    inner class StoredSounds(private val key: String) {
        private val type = object : TypeToken<List<ShopeeNotificationSound>>() {}.type

        fun get(): List<ShopeeNotificationSound> {
            val json = dataStore.getString(key, "")
            if (json.isEmpty()) return emptyList()
            return try {
                WebRegister.gson.fromJson<List<ShopeeNotificationSound>>(json, type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }

        fun set(sounds: List<ShopeeNotificationSound>) {
            dataStore.putValue(key, StoreValue(WebRegister.gson.toJson(sounds, type)))
        }
    }
}
