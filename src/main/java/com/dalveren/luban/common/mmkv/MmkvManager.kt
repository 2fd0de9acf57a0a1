/*
 * Holds one process-wide MMKV store and wraps its typed put and get calls. init must run before
 * anything else: until it sets mmkv, every put and remove does nothing and every get returns null.
 * On its first call, init schedules removal of a leftover "mmkv" directory at the path provider's
 * location on the IO dispatcher. It then initializes MMKV if no root directory is set yet and
 * takes the default instance. Later init calls return at once.
 */
package com.dalveren.luban.common.mmkv

import android.content.Context
import com.dalveren.luban.base.filecache.path.PathProvider
import com.dalveren.luban.base.filecache.path.PathProviders
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectUtils
import com.dalveren.luban.threads.ThreadDispatcher
import com.dalveren.luban.threads.ThreadType
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

internal object MmkvManager {
    private const val TAG = "MMKVMgr"
    var mmkv: MMKV? = null
    /**
     * compareAndSet lets only the first init call, from any thread, run the setup. The flag stays
     * true after a failed setup, so that setup is never retried.
     */
    private val initialized = AtomicBoolean(false)
    fun init(context: Context) {
        if (initialized.compareAndSet(false, true)) {
            try {
                val pathProvider: PathProvider = PathProviders.PATH_PROVIDER.value
                val storagePath = "mmkv"
                val oldLocation = pathProvider.resolvePath(storagePath, true)
                val file = File(oldLocation)
                if (file.exists() && file.isDirectory) {
                    // The deletion runs asynchronously, so init does not wait for the old
                    // directory to be gone before opening the store.
                    ThreadDispatcher.dispatchLaunch(ThreadType.IO) { File(oldLocation).deleteRecursively() }
                } else {
                    LLog.verbose(TAG, "old mmkv not exists")
                }
                if (mmkv == null) {
                    // initialize is called only when MMKV has no root directory yet, so an
                    // existing root directory is kept.
                    if (MMKV.getRootDir() == null) {
                        MMKV.initialize(context)
                    }
                    mmkv = MMKV.defaultMMKV()
                }
                val nativeHandle: Long = ReflectUtils.get<Any>(MMKV::class.java, mmkv, "nativeHandle") as Long
            } catch (e: Throwable) {
                // Any throwable is only logged, including a failed cast of the reflected value,
                // and mmkv may then stay null.
                LLog.error(TAG, e, "init mmkv failed!")
            }
        }
    }

    fun putValue(key: String, value: Any) {
        // Value types not listed here are dropped without notice.
        when (value) {
            is String -> mmkv?.encode(key, value)
            is Double -> mmkv?.encode(key, value)
            is Float -> mmkv?.encode(key, value)
            is Boolean -> mmkv?.encode(key, value)
            is Int -> mmkv?.encode(key, value)
            is Long -> mmkv?.encode(key, value)
            is ByteArray -> mmkv?.encode(key, value)
        }
    }

    fun putString(key: String, value: String) = putValue(key, value)

    fun putLong(key: String, value: Long) = putValue(key, value)

    /**
     * Returns null only when mmkv is unset. Otherwise it returns the stored value or defaultValue.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean? {
        return mmkv?.decodeBool(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long): Long? {
        return mmkv?.decodeLong(key, defaultValue)
    }

    /**
     * decodeString is given "" as the fallback for a missing key. A null result means either that
     * mmkv is unset or that decodeString itself returned null.
     */
    fun getString(key: String): String? {
        return mmkv?.decodeString(key, "")
    }

    fun remove(key: String) {
        mmkv?.removeValueForKey(key)
    }
}
