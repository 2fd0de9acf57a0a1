/*
 * Implements SharedPreferences over an MMKV file whose id is the prefs name plus "_prefs". Typed
 * reads and writes go through MmkvStorage, which stores each key with a type suffix. getAll parses
 * those suffixes back into plain keys and deletes keys it can't parse. The editor writes to MMKV
 * as soon as each put, remove or clear is called; commit and apply only pass the collected changes
 * to the listeners.
 */
package com.dalveren.app.mmkv

import android.content.SharedPreferences
import com.dalveren.app.application.ShopeeApplication
import com.tencent.mmkv.MMKV
import java.util.HashMap
import java.util.HashSet

open class MmkvSharedPreferences(val name: String) : SharedPreferences {
    /**
     * Created on the first register, unregister, commit or apply, so a prefs object that is never
     * observed or edited doesn't build a notifier.
     */
    private val listeners = lazy { PrefsChangeNotifier(this) }

    /**
     * Initializes MMKV on demand, so the first access to storage can be the first MMKV use in the
     * process.
     */
    val storage: MmkvStorage by lazy {
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(ShopeeApplication.getInstance())
        }
        MmkvStorage(name, MMKV.mmkvWithID(name + "_prefs"))
    }

    fun migrateFrom(oldPrefs: SharedPreferences) {
        for ((key, oldValue) in oldPrefs.all) {
            // Each old entry gets the TypedValue matching its runtime type; any other type, or a
            // null value, is reported and skipped. Nothing here notifies listeners.
            when (oldValue) {
                is Boolean -> storage.writeValue(key, TypedValue.BooleanValue(oldValue))
                is Int -> storage.writeValue(key, TypedValue.IntValue(oldValue))
                is Long -> storage.writeValue(key, TypedValue.LongValue(oldValue))
                is Float -> storage.writeValue(key, TypedValue.FloatValue(oldValue))
                is String -> storage.writeValue(key, TypedValue.StringValue(oldValue))
                is Set<*> -> storage.writeValue(key, TypedValue.SetValue(oldValue as Set<String>))

                else -> MmkvPrefsFactory.reportError(
                        "Unknown value type: ${oldValue?.javaClass}",
                        null
                )
            }
        }
    }

    /**
     * True when the key is stored under any known type suffix.
     */
    override fun contains(key: String): Boolean {
        val prefixedKey = storage.findKey(key)
        return prefixedKey != null && storage.mmkv.containsKey(prefixedKey)
    }

    /**
     * Walks every raw MMKV key and reads it with the getter for its suffix; for example,
     * "token@String" becomes "token" read by getString. This read can delete data: keys with no
     * "@" or with an unknown suffix are removed.
     */
    override fun getAll(): Map<String, *> {
        val keys = storage.mmkv.allKeys()
        val result = HashMap<String, Any?>(keys?.size ?: 0)
        var needsCleaning = false

        keys?.forEach {
            // The split uses the last "@", so a key that itself contains "@", such as "a@b@int",
            // maps to "a@b".
            if (it.contains("@")) {
                val index = it.lastIndexOf("@")
                val key = it.substring(0, index)
                val typeName = it.substring(index + 1)
                // An unknown suffix gives null here and falls to the else branch.
                val type = MmkvStorage.typeNames.value.inverse[typeName]
                when (type) {
                    TypedValue.StringValue::class -> result[key] = storage.mmkv.getString(it, null)
                    TypedValue.SetValue::class -> result[key] = storage.mmkv.getStringSet(it, null)
                    TypedValue.IntValue::class -> result[key] = storage.mmkv.getInt(it, 0)
                    TypedValue.LongValue::class -> result[key] = storage.mmkv.getLong(it, 0L)
                    TypedValue.FloatValue::class -> result[key] = storage.mmkv.getFloat(it, 0f)
                    TypedValue.BooleanValue::class -> result[key] = storage.mmkv.getBoolean(it, false)
                    else -> {
                        // Not parseable to a type we know
                        storage.mmkv.removeValueForKey(it)
                        needsCleaning = true
                    }
                }
            } else {
                storage.mmkv.removeValueForKey(it)
                needsCleaning = true
            }
        }

        // One report per call, listing all keys seen, however many were malformed.
        if (needsCleaning) {
            MmkvPrefsFactory.reportError(
                    "Malformed key in ${storage.name}",
                    "All keys: ${keys?.joinToString()}"
            )
        }

        return result
    }

    override fun registerOnSharedPreferenceChangeListener(
            listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        // The map serves as a set: only its keys matter.
        listeners.value.callbacks[listener] = PrefsChangeNotifier.PRESENT
    }

    override fun unregisterOnSharedPreferenceChangeListener(
            listener: SharedPreferences.OnSharedPreferenceChangeListener
    ) {
        listeners.value.callbacks.remove(listener)
    }

    /**
     * Writes are not buffered: each call hits MMKV at once. changedKeys and cleared only remember
     * what to report on the next commit or apply.
     */
    inner class MmkvEditor : SharedPreferences.Editor {

        private var cleared = false
        private val changedKeys = HashSet<String>()

        override fun clear(): SharedPreferences.Editor {
            // Takes effect immediately, so values put earlier in this same editor are wiped too.
            storage.mmkv.clearAll()
            cleared = true
            return this
        }

        override fun remove(key: String): SharedPreferences.Editor {
            // findKey returns the first stored variant; the filter below then removes any other
            // variant with a known suffix. The key is recorded as changed only if a variant
            // existed.
            val prefixedKey = storage.findKey(key)
            if (prefixedKey != null) {
                storage.mmkv.removeValueForKey(prefixedKey)
                storage.mmkv.allKeys()?.filter {
                    it.contains("@") && it.substringBeforeLast("@") == key &&
                            MmkvStorage.typeNames.value.inverse[it.substringAfterLast("@")] != null
                }?.forEach { storage.mmkv.removeValueForKey(it) }
                changedKeys.add(key)
            }
            return this
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            storage.writeValue(key, TypedValue.BooleanValue(value))
            changedKeys.add(key)
            return this
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            storage.writeValue(key, TypedValue.FloatValue(value))
            changedKeys.add(key)
            return this
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            storage.writeValue(key, TypedValue.IntValue(value))
            changedKeys.add(key)
            return this
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            storage.writeValue(key, TypedValue.LongValue(value))
            changedKeys.add(key)
            return this
        }

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            storage.writeValue(key, TypedValue.StringValue(value))
            changedKeys.add(key)
            return this
        }

        override fun putStringSet(
                key: String,
                value: MutableSet<String>?
        ): SharedPreferences.Editor {
            storage.writeValue(key, TypedValue.SetValue(value))
            changedKeys.add(key)
            return this
        }

        /**
         * Always true, since every write has already been made.
         */
        override fun commit(): Boolean {
            notifyAndReset()
            return true
        }

        override fun apply() {
            notifyAndReset()
        }

        private fun notifyAndReset() {
            // Passes a copy so the reset below can't change the set the notifier received; the
            // editor can then be reused for a new batch.
            listeners.value.onSharedPreferenceChangeEvent(HashSet(changedKeys), cleared)
            changedKeys.clear()
            cleared = false
        }
    }


    /**
     * Each call gets a fresh editor, so two editors never share pending change sets.
     */
    override fun edit(): SharedPreferences.Editor {
        return MmkvEditor()
    }

    /**
     * The default's type picks the suffix. For example, getInt("count", 0) reads "count@int"; a
     * value stored as "count@long" is not seen, and 0 is returned.
     */
    override fun getBoolean(key: String, default: Boolean): Boolean =
            storage.readValue(key, TypedValue.BooleanValue(default)) as Boolean

    override fun getFloat(key: String, default: Float): Float =
            storage.readValue(key, TypedValue.FloatValue(default)) as Float

    override fun getInt(key: String, default: Int): Int =
            storage.readValue(key, TypedValue.IntValue(default)) as Int

    override fun getLong(key: String, default: Long): Long =
            storage.readValue(key, TypedValue.LongValue(default)) as Long

    override fun getString(key: String, default: String?): String? =
            storage.readValue(key, TypedValue.StringValue(default)) as String?

    override fun getStringSet(key: String, default: MutableSet<String>?): MutableSet<String>? =
            storage.readValue(key, TypedValue.SetValue(default)) as MutableSet<String>?
}
