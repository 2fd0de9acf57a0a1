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
     * The instance is built on first access to mmkv, not when the store is constructed. A null
     * config takes the no-argument path.
     */
    internal val mmkvLazy = lazy {
        if (instanceConfig == null) {
            MMKV.n()
        } else {
            MMKV.D(
                instanceConfig.mode,
                instanceConfig.id,
                instanceConfig.encryptionConfig?.encryptionKey,
                instanceConfig.rootPath
            )
        }
    }

    internal val mmkv: MMKV by mmkvLazy

    override fun <T : Any?> putValue(key: String?, data: StoreValue<T>) {
        // A null value writes nothing and leaves any existing entry for the key untouched.
        data.value?.let { eventValue ->
            when (eventValue) {
                is String -> mmkv.v(key, eventValue as String)
                is Boolean -> mmkv.x(key, eventValue as Boolean)
                is Int -> mmkv.s((eventValue as Int), key)
                is Long -> mmkv.t((eventValue as Long), key)
                is Float -> mmkv.u(key, eventValue as Float)
                is Double -> mmkv.r((eventValue as Double), key)
                is ByteArray -> mmkv.q(key, eventValue as ByteArray)
                is Parcelable -> mmkv.p(
                    key,
                    eventValue as Parcelable
                )
                else -> throw java.lang.Exception("Unhandled type")
            }
        }
    }

    override fun getLong(key: String): Long {
        return mmkv.i(key)
    }

    override fun getString(key: String): String? {
        return mmkv.k(key)
    }

    /**
     * These overloads take the key second for long, double and int, but first for the other types.
     */
    override fun getLong(key: String, defaultVale: Long): Long {
        return mmkv.h(defaultVale, key)
    }

    override fun getString(key: String, defaultVale: String): String? {
        return mmkv.l(key, defaultVale)
    }

    override fun remove(key: String) {
        mmkv.G(key)
    }

    override fun getAllKeys(): Array<String>? {
        return mmkv.allKeys()
    }

    override fun getBytes(key: String, defaultVale: ByteArray): ByteArray? {
        return mmkv.d(key, defaultVale)
    }

    override fun clearAll() {
        mmkv.clearAll()
    }

    override fun clearMemory() {
        mmkv.clearMemoryCache()
    }

    override fun contains(key: String): Boolean {
        return mmkv.b(key)
    }

    override fun getDouble(key: String, defaultVale: Double): Double {
        return mmkv.e(defaultVale, key)
    }

    override fun <T : Parcelable> getParcelable(key: String?, tClass: Class<T>, defaultVale: T?): T? {
        return mmkv.j(key, tClass, defaultVale)
    }

    override fun getBoolean(key: String, defaultVale: Boolean): Boolean {
        return mmkv.c(key, defaultVale)
    }

    override fun getFloat(key: String, defaultVale: Float): Float {
        return mmkv.f(key, defaultVale)
    }

    override fun getInt(key: String, defaultVale: Int): Int {
        return mmkv.g(defaultVale, key)
    }

    /**
     * Accessing mmkv here also triggers the lazy build if nothing was read or written yet.
     */
    override fun migrateFrom(pref: SharedPreferences) {
        mmkv.y(pref)
    }
}
