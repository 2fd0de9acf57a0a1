/*
 * Implements DataStore2 on one MMKV instance. With no config it uses the default instance;
 * otherwise it opens one by the config's id, mode, encryption key and root path. The instance is
 * opened lazily, so building the store touches nothing until the first read, write or clear.
 * Writes choose an encode overload by the value's runtime type. Reads, removals and clears pass
 * straight to the matching MMKV call.
 */
package com.dalveren.core.mmkvimpl

import android.content.SharedPreferences
import android.os.Parcelable
import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.StoreValue
import com.dalveren.core.datastore.config.InstanceConfig
import com.tencent.mmkv.MMKV

class MmkvDataStore(baseContext: BaseContext, instanceConfig: InstanceConfig?) : DataStore2 {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first accesses open the instance only
     * once. Being internal, mmkvLazy lets code in the same module call isInitialized() without
     * forcing the open.
     */
    internal val mmkvLazy = lazy {
        if (instanceConfig == null) {
            MMKV.defaultMMKV()
        } else {
            MMKV.mmkvWithID(
                instanceConfig.id,
                instanceConfig.mode,
                instanceConfig.encryptionConfig?.encryptionKey,
                instanceConfig.rootPath
            )
        }
    }

    internal val mmkv: MMKV by mmkvLazy

    override fun <T : Any?> putValue(key: String?, data: StoreValue<T>) {
        // A null value writes nothing and leaves any existing entry for the key as it was. A value
        // of any type outside these branches, such as a List, throws Exception before MMKV is
        // touched.
        data.value?.let { eventValue ->
            when (eventValue) {
                is String -> mmkv.encode(key, eventValue as String)
                is Boolean -> mmkv.encode(key, eventValue as Boolean)
                is Int -> mmkv.encode(key, eventValue as Int)
                is Long -> mmkv.encode(key, eventValue as Long)
                is Float -> mmkv.encode(key, eventValue as Float)
                is Double -> mmkv.encode(key, eventValue as Double)
                is ByteArray -> mmkv.encode(key, eventValue as ByteArray)
                is Parcelable -> mmkv.encode(
                    key,
                    eventValue as Parcelable
                )
                else -> throw java.lang.Exception("Unhandled type")
            }
        }
    }

    /**
     * With no default given, this overload leaves the missing-key result to MMKV's own default.
     */
    override fun getLong(key: String): Long {
        return mmkv.decodeLong(key)
    }

    override fun getString(key: String): String? {
        return mmkv.decodeString(key)
    }

    override fun getLong(key: String, defaultVale: Long): Long {
        return mmkv.decodeLong(key, defaultVale)
    }

    override fun getString(key: String, defaultVale: String): String? {
        return mmkv.decodeString(key, defaultVale)
    }

    override fun remove(key: String) {
        mmkv.removeValueForKey(key)
    }

    /**
     * The result may be null as well as empty, so callers must handle both.
     */
    override fun getAllKeys(): Array<String>? {
        return mmkv.allKeys()
    }

    override fun getBytes(key: String, defaultVale: ByteArray): ByteArray? {
        return mmkv.decodeBytes(key, defaultVale)
    }

    override fun clearAll() {
        mmkv.clearAll()
    }

    override fun clearMemory() {
        mmkv.clearMemoryCache()
    }

    override fun contains(key: String): Boolean {
        return mmkv.containsKey(key)
    }

    override fun getDouble(key: String, defaultVale: Double): Double {
        return mmkv.decodeDouble(key, defaultVale)
    }

    override fun <T : Parcelable> getParcelable(key: String?, tClass: Class<T>, defaultVale: T?): T? {
        return mmkv.decodeParcelable(key, tClass, defaultVale)
    }

    override fun getBoolean(key: String, defaultVale: Boolean): Boolean {
        return mmkv.decodeBool(key, defaultVale)
    }

    override fun getFloat(key: String, defaultVale: Float): Float {
        return mmkv.decodeFloat(key, defaultVale)
    }

    override fun getInt(key: String, defaultVale: Int): Int {
        return mmkv.decodeInt(key, defaultVale)
    }

    /**
     * Entries are copied from the preferences into this instance, which is opened here if it was
     * not opened already.
     */
    override fun migrateFrom(pref: SharedPreferences) {
        mmkv.importFromSharedPreferences(pref)
    }
}
