/*
 * Wraps a SharedPreferences so that reads come from an in-memory map filled once from the
 * delegate. Writes update that map at once and reach disk through a single-thread executor. Every
 * read calls ensureLoaded before looking up the map. An editor records puts and removals both
 * locally and in the delegate's editor; on apply or commit it copies them into the map under the
 * map's lock and submits delegate.apply. Listener registration passes straight to the delegate, so
 * listeners fire only when the queued disk write happens.
 */
package com.dalveren.app.util.sharedpref

import android.content.SharedPreferences
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CachedSharedPreferences(private val delegate: SharedPreferences, private val name: String) : SharedPreferences {

    companion object {
        @JvmField
        @Volatile
        var sharedInstance: SharedPreferences? = null

        @Volatile
        var initialized: Boolean = false

        @Volatile
        var warmed: Boolean = false

        /** Whether preferences are served through this cache ("use_non_blocking_logic"). */
        @Volatile
        var nonBlockingEnabled: Boolean = false

        /**
         * This executor is shared by every instance, so all write-backs run one at a time in
         * submission order.
         */
        val executor: Lazy<ExecutorService> = lazy(SingleThreadExecutorSupplier)
        val instances: Lazy<HashMap<String, CachedSharedPreferences>> =
            lazy(NewHashMapSupplier)
    }

    private object SingleThreadExecutorSupplier : () -> ExecutorService {
        override fun invoke() = Executors.newSingleThreadExecutor()
    }

    private object NewHashMapSupplier : () -> HashMap<String, CachedSharedPreferences> {
        override fun invoke() = HashMap<String, CachedSharedPreferences>()
    }

    /**
     * Mirrors the delegate's entries; every read and write of it is synchronized on this map.
     */
    private val cache: MutableMap<String, Any?> = HashMap()

    @Volatile
    private var loaded: Boolean = false

    /**
     * Double-checked load: the volatile flag lets later calls skip the lock, and the second check
     * under the lock stops two threads from both copying delegate.all.
     */
    private fun ensureLoaded() {
        if (!loaded) {
            synchronized(cache) {
                if (!loaded) {
                    cache.putAll(delegate.all)
                    loaded = true
                }
            }
        }
    }

    override fun contains(key: String?): Boolean {
        ensureLoaded()
        // A key stored with a null value counts as absent here.
        return synchronized(cache) { cache[key] } != null
    }

    override fun getAll(): MutableMap<String, *> {
        ensureLoaded()
        // Returns a copy, so changes made by the caller don't touch the cache.
        return synchronized(cache) { HashMap(cache) }
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        ensureLoaded()
        // A missing key returns defValue, while a value of another type makes the cast throw
        // ClassCastException; the other typed getters below behave the same way.
        return synchronized(cache) { cache[key] } as Boolean? ?: defValue
    }

    override fun getFloat(key: String, defValue: Float): Float {
        ensureLoaded()
        return synchronized(cache) { cache[key] } as Float? ?: defValue
    }

    override fun getInt(key: String, defValue: Int): Int {
        ensureLoaded()
        return synchronized(cache) { cache[key] } as Int? ?: defValue
    }

    override fun getLong(key: String, defValue: Long): Long {
        ensureLoaded()
        return synchronized(cache) { cache[key] } as Long? ?: defValue
    }

    override fun getString(key: String, defValue: String?): String? {
        ensureLoaded()
        return synchronized(cache) { cache[key] } as String? ?: defValue
    }

    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        ensureLoaded()
        return synchronized(cache) { cache[key] } as MutableSet<String>? ?: defValues
    }

    /**
     * Each editor wraps a fresh delegate editor, and every change is mirrored into both.
     */
    override fun edit(): SharedPreferences.Editor {
        return CachedEditor(delegate.edit())
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        delegate.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener)
    }

    inner class CachedEditor(private val delegate: SharedPreferences.Editor) : SharedPreferences.Editor {

        /**
         * Set by clear and reset once applied, so a reused editor doesn't clear the cache again.
         */
        private var cleared = false
        private val pendingValues = HashMap<String, Any?>()
        private val pendingRemovals = HashSet<String>()

        /**
         * Must run while holding the cache lock. It follows the SharedPreferences order: clear
         * first, then removals, then puts win. For example, clear() plus putInt("a", 1) leaves
         * only a=1. Removals are dropped after a clear because the map is already empty.
         */
        private fun applyToCache() {
            if (cleared) {
                cache.clear()
                cleared = false
            } else {
                cache.keys.removeAll(pendingRemovals)
            }
            pendingRemovals.clear()
            cache.putAll(pendingValues)
            pendingValues.clear()
        }

        private fun commitChanges() {
            // Loading first matters: otherwise a later ensureLoaded could copy the delegate's old
            // disk values over these edits while the disk write is still queued.
            ensureLoaded()
            synchronized(cache) {
                applyToCache()

                try {
                    // Submitting inside the lock keeps disk writes in the same order as the cache
                    // updates.
                    executor.value.submit {
                        delegate.apply()
                    }
                } catch (ex: Exception) {
                    // A rejected write is ignored; the in-memory cache already holds the new values
                }
            }
        }

        override fun clear(): SharedPreferences.Editor {
            cleared = true
            delegate.clear()
            return this
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            pendingValues[key] = value
            delegate.putBoolean(key, value)
            return this
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            pendingValues[key] = value
            delegate.putFloat(key, value)
            return this
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            pendingValues[key] = value
            delegate.putInt(key, value)
            return this
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            pendingValues[key] = value
            delegate.putLong(key, value)
            return this
        }

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            pendingValues[key] = value
            delegate.putString(key, value)
            return this
        }

        override fun putStringSet(key: String, value: MutableSet<String>?): SharedPreferences.Editor {
            pendingValues[key] = value
            delegate.putStringSet(key, value)
            return this
        }

        override fun remove(key: String): SharedPreferences.Editor {
            pendingRemovals.add(key)
            // Dropping an earlier put makes put-then-remove in one editor end with the key absent,
            // since applyToCache applies puts after removals.
            pendingValues.remove(key)
            delegate.remove(key)
            return this
        }

        override fun apply() {
            commitChanges()
        }

        override fun commit(): Boolean {
            commitChanges()
            // Always reports success, because the disk write has only been queued.
            return true
        }
    }
}
