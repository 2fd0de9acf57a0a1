/*
 * Wraps one MMKV store with ID "apm_ccms_cache" behind typed read and write helpers. The store
 * opens lazily on first use. If opening throws, the instance stays null and every helper does
 * nothing: the decode helpers return null instead of their default. preloadMmkvInstance only
 * forces that first open to happen early.
 */
package com.dalveren.luban.ccms

import android.os.Parcelable
import com.tencent.mmkv.MMKV

object CacheHelper {

    /**
     * SYNCHRONIZED runs the initializer once even if several threads touch it first. The result,
     * including null after a failed open, is cached, so a failed open is never retried.
     */
    private val mmkvInstance: MMKV? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        try {
            MMKV.mmkvWithID("apm_ccms_cache")
        } catch (e: Throwable) {
            null
        }
    }

    fun preloadMmkvInstance() {
        // The value read is thrown away; reading a key here only triggers the lazy open.
        mmkvInstance?.decodeBool("test", false)
    }

    /**
     * The result is null when the store is unavailable, and defaultValue when the key is absent.
     */
    fun decodeBoolean(key: String, defaultValue: Boolean = false): Boolean? {
        return mmkvInstance?.decodeBool(key, defaultValue)
    }

    fun decodeDouble(key: String, defaultValue: Double = 0.0): Double? {
        return mmkvInstance?.decodeDouble(key, defaultValue)
    }

    fun decodeFloat(key: String, defaultValue: Float = 0f): Float? {
        return mmkvInstance?.decodeFloat(key, defaultValue)
    }

    fun decodeInt(key: String, defaultValue: Int = 0): Int? {
        return mmkvInstance?.decodeInt(key, defaultValue)
    }

    fun decodeLong(key: String, defaultValue: Long = 0L): Long? {
        return mmkvInstance?.decodeLong(key, defaultValue)
    }

    fun decodeString(key: String, default: String = ""): String? {
        return mmkvInstance?.decodeString(key, default)
    }

    fun decodeByteArray(key: String): ByteArray? {
        return mmkvInstance?.decodeBytes(key, null)
    }

    /**
     * The value is routed by its runtime type so each case reaches the matching typed MMKV
     * overload. A type not listed, such as Short or a Set, stores nothing; sets go through
     * encodeSet.
     */
    fun encode(key: String, value: Any) {
        if (value is String) {
            mmkvInstance?.encode(key, value)
        } else if (value is Float) {
            mmkvInstance?.encode(key, value)
        } else if (value is Boolean) {
            mmkvInstance?.encode(key, value)
        } else if (value is Int) {
            mmkvInstance?.encode(key, value)
        } else if (value is Long) {
            mmkvInstance?.encode(key, value)
        } else if (value is Double) {
            mmkvInstance?.encode(key, value)
        } else if (value is ByteArray) {
            mmkvInstance?.encode(key, value)
        }
    }

    /**
     * Like the other writers, this does nothing when the store failed to open.
     */
    fun removeKey(key: String) {
        mmkvInstance?.removeValueForKey(key)
    }

    fun clearAll() {
        mmkvInstance?.clearAll()
    }

    fun decodeStringSet(key: String, default: Set<String> = emptySet()): Set<String> {
        return mmkvInstance?.decodeStringSet(key, default) as Set<String>
    }

    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>) {
        mmkvInstance?.decodeParcelable(key, tClass, null)
    }

    fun encodeSet(key: String?, sets: Set<String>) {
        mmkvInstance?.encode(key, sets)
    }

    fun encodeParcelable(key: String?, obj: Parcelable) {
        mmkvInstance?.encode(key, obj)
    }
}
