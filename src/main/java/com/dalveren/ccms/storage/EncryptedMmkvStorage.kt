package com.dalveren.ccms.storage

import com.dalveren.ccms.CcmsConfig
import com.dalveren.ccms.interfaces.KvStore
import com.dalveren.ccms.util.CcmsLog
import com.tencent.mmkv.MMKV

/**
 * Unlike MmkvStorage, the file name is used without a prefix and dirPath is passed on to MMKV.D.
 */
class EncryptedMmkvStorage(
    fileName: String,
    dirPath: String,
    secureMode: Boolean
) : KvStore {
    private val mmkv: MMKV

    init {
        // This stays null, so MMKV.D always receives a null key and the log line shows "null".
        val cryptKey: String? = null

        if (CcmsConfig.initialized) {
            CcmsLog.debug(
                "KvStorage",
                "Kv file name:" + fileName + ", dirPath=" + dirPath + ", cryptKey=" +
                    cryptKey.toString()
            )
        }

        // secureMode changes only the first argument, 2 or 1. Name, key and directory are the same
        // in both branches.
        mmkv = if (secureMode) {
            MMKV.D(
                2,
                fileName,
                cryptKey,
                dirPath
            )
        } else {
            MMKV.D(
                1,
                fileName,
                cryptKey,
                dirPath
            )
        }
    }

    override fun writeString(key: String, value: String?): Boolean {
        return mmkv.v(key, value)
    }

    /**
     * This reads the fixed key "server_time"; there is no key parameter.
     */
    override fun readLong(): Long {
        return mmkv.i("server_time")
    }

    override fun allKeys(): Array<String>? {
        return mmkv.allKeys()
    }

    override fun remove(key: String) {
        mmkv.G(key)
    }

    override fun containsKey(key: String): Boolean {
        return mmkv.b(key)
    }

    override fun getString(key: String, defaultValue: String): String? {
        return mmkv.l(key, defaultValue)
    }

    override fun getText(key: String): String? {
        return mmkv.k(key)
    }

    override fun isValid(key: String): Boolean {
        return mmkv.c(key, false)
    }

    override fun getDouble(key: String): Double {
        return mmkv.e(-3.0, key)
    }

    override fun getLongOr(defaultValue: Long, key: String): Long {
        return mmkv.h(defaultValue, key)
    }

    override fun putFloat(key: String, value: Float): Boolean {
        return mmkv.u(key, value)
    }

    override fun putBoolean(key: String, value: Boolean): Boolean {
        return mmkv.x(key, value)
    }

    override fun getFloat(key: String): Float {
        return mmkv.f(key, -3f)
    }

    override fun putLong(value: Long, key: String): Boolean {
        return mmkv.t(value, key)
    }

    override fun getInt(key: String): Int {
        return mmkv.g(-3, key)
    }

    override fun putDouble(value: Double, key: String): Boolean {
        return mmkv.r(value, key)
    }

    override fun putInt(value: Int, key: String): Boolean {
        return mmkv.s(value, key)
    }

    override fun clearAll() = mmkv.clearAll()
}
