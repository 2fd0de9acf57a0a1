package com.dalveren.luban.ccms

import android.os.Parcelable
import com.tencent.mmkv.MMKV

object CacheHelper {

    /**
     * The initializer catches any Throwable and yields null, and lazy caches that null. After a
     * failed open, every read below returns null and every write is silently dropped.
     */
    private val mmkvInstance: MMKV? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        try {
            MMKV.E("apm_ccms_cache")
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Forces the lazy initializer to run now, so the first real read or write does not pay the
     * open cost.
     */
    fun preloadMmkvInstance() {
        mmkvInstance?.c("test", false)
    }

    fun decodeBoolean(key: String, defaultValue: Boolean = false): Boolean? {
        return mmkvInstance?.c(key, defaultValue)
    }

    fun decodeDouble(key: String, defaultValue: Double = 0.0): Double? {
        return mmkvInstance?.e(defaultValue, key)
    }

    fun decodeFloat(key: String, defaultValue: Float = 0f): Float? {
        return mmkvInstance?.f(key, defaultValue)
    }

    fun decodeInt(key: String, defaultValue: Int = 0): Int? {
        return mmkvInstance?.g(defaultValue, key)
    }

    fun decodeLong(key: String, defaultValue: Long = 0L): Long? {
        return mmkvInstance?.h(defaultValue, key)
    }

    fun decodeString(key: String, default: String = ""): String? {
        return mmkvInstance?.l(key, default)
    }

    fun decodeByteArray(key: String): ByteArray? {
        return mmkvInstance?.d(key, null)
    }

    /**
     * Only the listed types are stored. Any other type, sets and Parcelables included, is ignored
     * without error. Use encodeSet or encodeParcelable for those.
     */
    fun encode(key: String, value: Any) {
        if (value is String) {
            mmkvInstance?.v(key, value)
        } else if (value is Float) {
            mmkvInstance?.u(key, value)
        } else if (value is Boolean) {
            mmkvInstance?.x(key, value)
        } else if (value is Int) {
            mmkvInstance?.s(value, key)
        } else if (value is Long) {
            mmkvInstance?.t(value, key)
        } else if (value is Double) {
            mmkvInstance?.r(value, key)
        } else if (value is ByteArray) {
            mmkvInstance?.q(key, value)
        }
    }

    fun removeKey(key: String) {
        mmkvInstance?.G(key)
    }

    fun clearAll() {
        mmkvInstance?.clearAll()
    }

    fun decodeStringSet(key: String, default: Set<String> = emptySet()): Set<String> {
        return mmkvInstance?.m(key, default) as Set<String>
    }

    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>) {
        mmkvInstance?.j(key, tClass, null)
    }

    fun encodeSet(key: String?, sets: Set<String>) {
        mmkvInstance?.w(key, sets)
    }

    fun encodeParcelable(key: String?, obj: Parcelable) {
        mmkvInstance?.p(key, obj)
    }
}
