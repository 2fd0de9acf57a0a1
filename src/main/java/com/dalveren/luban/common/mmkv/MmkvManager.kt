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

/**
 * Holds one store for the process. Every accessor below does nothing or returns null until init
 * has set it.
 */
internal object MmkvManager {
    private const val TAG = "MMKVMgr"
    var mmkv: MMKV? = null
    private val initialized = AtomicBoolean(false)
    fun init(context: Context) {
        // Only the first call gets past this check. The flag stays set even if init throws, so a
        // failed init is never retried.
        if (initialized.compareAndSet(false, true)) {
            try {
                val pathProvider: PathProvider = PathProviders.PATH_PROVIDER.value
                val storagePath = "mmkv"
                val oldLocation = pathProvider.getPath(storagePath, true)
                val file = File(oldLocation)
                if (file.exists() && file.isDirectory) {
                    // Removal of the old directory is handed to the IO dispatcher, so init goes on
                    // without waiting for it.
                    ThreadDispatcher.dispatchLaunch(ThreadType.IO) { File(oldLocation).deleteRecursively() }
                } else {
                    LLog.verbose(TAG, "old mmkv not exists")
                }
                if (mmkv == null) {
                    if (MMKV.e == null) {
                        MMKV.z(context)
                    }
                    mmkv = MMKV.n()
                }
                val nativeHandle: Long = ReflectUtils.get<Any>(MMKV::class.java, mmkv, "nativeHandle") as Long
            } catch (e: Throwable) {
                LLog.error(TAG, e, "init mmkv failed!")
            }
        }
    }

    fun putValue(key: String, value: Any) {
        // Value types not listed here are dropped without notice. The argument order differs
        // between calls and must be kept as written.
        when (value) {
            is String -> mmkv?.v(key, value)
            is Double -> mmkv?.r(value, key)
            is Float -> mmkv?.u(key, value)
            is Boolean -> mmkv?.x(key, value)
            is Int -> mmkv?.s(value, key)
            is Long -> mmkv?.t(value, key)
            is ByteArray -> mmkv?.q(key, value)
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean? {
        return mmkv?.c(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long): Long? {
        return mmkv?.h(defaultValue, key)
    }

    fun getString(key: String): String? {
        // A missing key comes back as an empty string, the same as a stored empty value.
        return mmkv?.l(key, "")
    }

    fun remove(key: String) {
        mmkv?.G(key)
    }
}
