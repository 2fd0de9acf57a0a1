/*
 * Wraps a DataStore2 key-value store behind the Android SharedPreferences interface, so code
 * written against preferences can read and write it. On construction, a one-time migration copies
 * the same-named SharedPreferences file into the store, records a flag key, and then deletes the
 * old file on an IO thread. Reads go through safeGetRunner and writes through safeSetRunner. Both
 * log every call and swallow any Throwable, so a failed read returns the caller's default and a
 * failed write still returns the instance for chaining. The nested Editor passes writes such as
 * putInt, remove and clear to the owning DataStore as each one is called, rather than holding them
 * for a later commit.
 */
package com.dalveren.friends.bizcommon.datastore

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Parcelable
import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.StoreValue
import com.dalveren.core.datastore.config.InstanceConfig
import com.dalveren.friends.bizcommon.ContextHolder
import com.dalveren.friends.bizcommon.concurrent.runOnIoThread
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.bizcommon.utils.BaseContextUtil
import java.io.File

/**
 * The constructor is private, so instances come only from getInstance. The name is also the
 * SharedPreferences file that ensureMigrated reads and deleteSpFile removes.
 */
class DataStore private constructor(
    private val dataStore: DataStore2,
    private val name: String
) : SharedPreferences {

    /**
     * Holds no pending changes of its own. Each call goes through the DataStore's wrapped methods,
     * so errors are logged there and the editor is still returned for chaining.
     */
    class Editor(private val dataStore: DataStore) : SharedPreferences.Editor {

        override fun apply() {}

        override fun clear(): SharedPreferences.Editor {
            dataStore.clear()
            return this
        }

        override fun commit(): Boolean {
            return true
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            dataStore.putBoolean(key, value)
            return this
        }

        /**
         * This is not part of SharedPreferences.Editor, so callers must cast the result of edit()
         * to reach it. It routes through the generic put, which picks putByteArray by runtime
         * type.
         */
        fun putByteArray(key: String, value: ByteArray): SharedPreferences.Editor {
            dataStore.put(key, value)
            return this
        }

        fun putDouble(key: String, value: Double): SharedPreferences.Editor {
            dataStore.putDouble(key, value)
            return this
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            dataStore.putFloat(key, value)
            return this
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            dataStore.putInt(key, value)
            return this
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            dataStore.putLong(key, value)
            return this
        }

        /**
         * Same routing as putByteArray: the generic put selects putParcelable because the value is
         * a Parcelable.
         */
        fun putParcelable(key: String, value: Parcelable): SharedPreferences.Editor {
            dataStore.put(key, value)
            return this
        }

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            dataStore.putString(key, value)
            return this
        }

        override fun putStringSet(key: String, values: Set<String>?): SharedPreferences.Editor {
            return this
        }

        /**
         * A null key is dropped by DataStore.remove, so nothing is removed.
         */
        override fun remove(key: String?): SharedPreferences.Editor {
            dataStore.remove(key)
            return this
        }
    }

    /**
     * Runs on every construction, and every getInstance call builds a new wrapper, so the stored
     * flag is what keeps repeat constructions from migrating again.
     */
    init {
        ensureMigrated()
    }

    @SuppressLint("CommitPrefEdits")
    private fun ensureMigrated() {
        try {
            // Unlocked fast path. The check is repeated inside the lock so two threads sharing
            // this instance cannot both run migrateFrom.
            if (dataStore.getBoolean(KEY_IS_MIGRATE, false)) return
            synchronized(this) {
                if (dataStore.getBoolean(KEY_IS_MIGRATE, false)) return
                val spName = name
                val sharedPreferences =
                    ContextHolder.context.getSharedPreferences(spName, Context.MODE_PRIVATE)
                Logger.log(
                    TAG,
                    "migrating from sp ($spName), " +
                            "num of keys in sp: ${sharedPreferences.all.size}"
                )
                dataStore.migrateFrom(sharedPreferences)
                // The flag is written only after migrateFrom returns. If migrateFrom throws, the
                // catch skips both the flag and the file deletion, so the old file is kept and the
                // next construction tries again.
                putBoolean(KEY_IS_MIGRATE, true)
            }
            // Reached only by the call that performed the migration, because both early returns
            // leave the whole function.
            deleteSpFile()
            Logger.log(TAG, "migrated from sp ($name) successfully")
        } catch (e: Throwable) {
            // Migration errors are logged and swallowed, so construction never fails because of
            // them.
            Logger.e(e, "Error in ensureMigrate(), name = $name")
        }
    }

    private lateinit var editor: Editor

    /**
     * Lazily creates one Editor per DataStore and hands back that same instance on later calls.
     * The lock keeps two concurrent first calls from creating two editors.
     */
    @Synchronized
    private fun getEditor(): Editor? {
        var e: Editor? = null
        if (!::editor.isInitialized) {
            editor = Editor(this)
        }
        if (::editor.isInitialized) {
            e = editor
        }
        return e
    }

    /**
     * Returns whatever runner produces, or the caller's default if runner throws. The catch also
     * covers failures inside the logging itself.
     */
    private fun <T> safeGetRunner(key: String, default: T, runner: (String, T) -> T): T {
        var result = default
        try {
            Logger.log(TAG, "safeGetRunner(dsName=$name, key=$key, default=${default})")
            val value = runner(key, default)
            Logger.log(TAG, "result: $value")
            result = value
        } catch (e: Throwable) {
            Logger.e(e, "safeGetRunner(dsName=$name, key=$key, default=$result)")
            Logger.log(TAG, "result: $result (error default)")
        }
        return result
    }

    /**
     * Runs the write and logs any Throwable instead of rethrowing it. It always returns this, so
     * callers cannot tell from the result whether the write took effect.
     */
    private fun safeSetRunner(message: String = "", runner: () -> Unit): DataStore {
        try {
            Logger.log(TAG, message)
            runner.invoke()
        } catch (e: Throwable) {
            Logger.e(e, "DataStore.Editor.safeSetRunner. $message")
        }
        return this
    }

    /**
     * Dispatches on the runtime type, so put("k", 3L) reaches putLong. A value that matches no
     * branch, such as a Char or a List, falls to else and stores nothing.
     */
    fun <T> put(key: String, t: T): DataStore {
        return when (t) {
            is Double -> putDouble(key, t)
            is String -> putString(key, t)
            is Int -> putInt(key, t)
            is Long -> putLong(key, t)
            is Float -> putFloat(key, t)
            is Boolean -> putBoolean(key, t)
            is ByteArray -> putByteArray(key, t)
            is Parcelable -> putParcelable(key, t)
            // A null value is stored as a null String, whatever type T was declared as.
            null -> putString(key, null)
            else -> this
        }
    }

    fun remove(key: String?): DataStore {
        return safeSetRunner(message = "remove(key=$key)") {
            key?.also { dataStore.remove(it) }
        }
    }

    fun clear(): DataStore {
        return safeSetRunner(message = "clear()") {
            // Clears the persisted entries and then the in-memory ones, so later reads in this
            // process do not see the old values.
            dataStore.clearAll()
            dataStore.clearMemory()
        }
    }

    private fun deleteSpFile() {
        // Deletion is asynchronous, so the old file can still exist briefly after the constructor
        // returns.
        runOnIoThread {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ContextHolder.context.deleteSharedPreferences(name)
            } else {
                // Before API 24 there is no deleteSharedPreferences. The preferences are first
                // emptied through apply, then the XML file under dataDir/shared_prefs is deleted
                // directly.
                val sp = ContextHolder.context.getSharedPreferences(name, Context.MODE_PRIVATE)
                sp.edit().clear().apply()
                val dir = File(ContextHolder.context.applicationInfo.dataDir, "shared_prefs")
                val file = File(dir, "$name.xml")
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // region SharedPreferences

    /** Always empty, use getAllKeys() instead */
    override fun getAll(): MutableMap<String, *> {
        return mutableMapOf<String, Any>()
    }

    /**
     * Returns an empty array when the store reports no key array. The migration flag key lives in
     * the same store as the caller's keys.
     */
    fun getAllKeys(): Array<String> {
        return dataStore.getAllKeys() ?: arrayOf()
    }

    override fun getString(key: String, default: String?): String? {
        // If the caller's default is null, this sentinel is passed to the store instead. Trace:
        // with the key missing and a null default, the store returns the sentinel, the check
        // matches, and null is returned. With default "x", the store gets "x" and the value is
        // passed through. A stored value that equals the sentinel also reads back as null when the
        // default is null.
        val fakeDefault = "---fake_default---"
        return safeGetRunner(key, default) { k, defaultValue ->
            (dataStore.getString(k, defaultValue ?: fakeDefault) ?: default)
                .let { res ->
                    if (defaultValue == null && res == fakeDefault) default
                    else res
                }
        }
    }

    override fun getStringSet(key: String, set: Set<String>?): Set<String>? {
        return null
    }

    fun getByteArray(key: String, default: ByteArray): ByteArray {
        // A null from the store is replaced by the caller's default, so the result is never null.
        return safeGetRunner(key, default) { k, defaultValue ->
            dataStore.getBytes(k, defaultValue) ?: defaultValue
        }
    }

    fun getDouble(key: String, default: Double): Double {
        return safeGetRunner(key, default) { k, defaultValue ->
            dataStore.getDouble(k, defaultValue)
        }
    }

    override fun getInt(key: String, default: Int): Int {
        return safeGetRunner(key, default) { k, defaultValue ->
            dataStore.getInt(k, defaultValue)
        }
    }

    override fun getLong(key: String, default: Long): Long {
        return safeGetRunner(key, default) { k, defaultValue ->
            dataStore.getLong(k, defaultValue)
        }
    }

    override fun getFloat(key: String, default: Float): Float {
        return safeGetRunner(key, default) { k, defaultValue ->
            dataStore.getFloat(k, defaultValue)
        }
    }

    override fun getBoolean(key: String, default: Boolean): Boolean {
        return safeGetRunner(key, default) { k, defaultValue ->
            dataStore.getBoolean(k, defaultValue)
        }
    }

    fun <T : Parcelable> getParcelable(key: String, tClass: Class<T>, default: T): T {
        // As with getByteArray, a null from the store falls back to the default. tClass tells the
        // store which Parcelable type to rebuild.
        return safeGetRunner(key, default) { k, defaultValue ->
            dataStore.getParcelable(k, tClass, defaultValue) ?: defaultValue
        }
    }

    /**
     * Not wrapped in safeGetRunner, so an exception from the store reaches the caller here.
     */
    override fun contains(key: String): Boolean {
        return dataStore.contains(key)
    }

    override fun edit(): SharedPreferences.Editor {
        // getEditor always yields the shared editor, so the fallback Editor(this) is only a guard
        // against a null return.
        return getEditor() ?: Editor(this)
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // disabled
    override fun registerOnSharedPreferenceChangeListener(
        p0: SharedPreferences.OnSharedPreferenceChangeListener?
    ) {
        // not implemented
    }

    override fun unregisterOnSharedPreferenceChangeListener(
        p0: SharedPreferences.OnSharedPreferenceChangeListener?
    ) {
        // not implemented
    }

    // endregion

    fun putBoolean(key: String, value: Boolean): DataStore {
        // Every typed put wraps the value in a StoreValue and writes it through putValue inside
        // safeSetRunner. The value is included in the log message.
        return safeSetRunner(message = "putBoolean(key=$key, value=$value)") {
            dataStore.putValue(key, StoreValue(value))
        }
    }

    fun putByteArray(key: String, value: ByteArray): DataStore {
        return safeSetRunner(message = "putByteArray(key=$key, value=$value)") {
            dataStore.putValue(key, StoreValue(value))
        }
    }

    fun putDouble(key: String, value: Double): DataStore {
        return safeSetRunner(message = "putDouble(key=$key, value=$value)") {
            dataStore.putValue(key, StoreValue(value))
        }
    }

    fun putFloat(key: String, value: Float): DataStore {
        return safeSetRunner(message = "putFloat(key=$key, value=$value)") {
            dataStore.putValue(key, StoreValue(value))
        }
    }

    fun putInt(key: String, value: Int): DataStore {
        return safeSetRunner(message = "putInt(key=$key, value=$value)") {
            dataStore.putValue(key, StoreValue(value))
        }
    }

    fun putLong(key: String, value: Long): DataStore {
        return safeSetRunner(message = "putLong(key=$key, value=$value)") {
            dataStore.putValue(key, StoreValue(value))
        }
    }

    fun putParcelable(key: String, value: Parcelable): DataStore {
        return safeSetRunner(message = "putParcelable(key=$key, value=$value)") {
            dataStore.putValue(key, StoreValue(value))
        }
    }

    fun putString(key: String, value: String?): DataStore {
        return safeSetRunner(message = "putString(key=$key, value=$value)") {
            dataStore.putValue(key, StoreValue(value))
        }
    }

    companion object {
        private const val TAG = "DataStore"
        /**
         * Stored in the same key space as the caller's data, so a caller key with this name would
         * affect migration.
         */
        private const val KEY_IS_MIGRATE = "key_is_migrated"

        @JvmStatic
        fun getInstance(baseContext: BaseContext, name: String): DataStore {
            // Fails with a plain Exception until DataStoreProvider has a factory set.
            val factory = DataStoreProvider.dataStoreFactory
                ?: throw Exception("need to initialize first")
            // The !! throws if the factory returns null. Each call returns a new wrapper, which
            // also repeats the migration-flag check.
            val store = factory.create(baseContext, InstanceConfig(name, 1, null, null))!!
            return DataStore(store, name)
        }

        @JvmStatic
        fun getInstance(name: String): DataStore {
            // Uses the shared base context from BaseContextUtil. Otherwise it behaves like the
            // two-argument overload.
            return getInstance(BaseContextUtil.baseContext, name)
        }
    }
}
