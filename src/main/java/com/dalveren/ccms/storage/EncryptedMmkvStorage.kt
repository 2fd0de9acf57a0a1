/*
 * Wraps one MMKV instance, opened by name in a given directory, and maps each KvStore read and
 * write straight onto an MMKV encode or decode call. The instance is opened once in the
 * constructor and every method then goes directly to it, so state is shared with any other handle
 * on the same name and directory. The typed getters return fixed fallback values when a key is
 * absent.
 */
package com.dalveren.ccms.storage

import com.dalveren.ccms.CcmsConfig
import com.dalveren.ccms.interfaces.KvStore
import com.dalveren.ccms.util.CcmsLog
import com.tencent.mmkv.MMKV

/**
 * Unlike MmkvStorage, the file name is used without a prefix and dirPath is passed on to MMKV.mmkvWithID.
 */
class EncryptedMmkvStorage(
    fileName: String,
    dirPath: String,
    secureMode: Boolean
) : KvStore {
    private val mmkv: MMKV

    init {
        // This stays null, so MMKV.mmkvWithID always receives a null key and the log line shows "null".
        val cryptKey: String? = null

        // The debug line is written only after CcmsConfig reports that it is initialized.
        // Construction itself does not depend on that flag.
        if (CcmsConfig.initialized) {
            CcmsLog.debug(
                "KvStorage",
                "Kv file name:" + fileName + ", dirPath=" + dirPath + ", cryptKey=" +
                    cryptKey.toString()
            )
        }

        // secureMode changes only the process mode, multi-process or single. Name, key and
        // directory are the same in both branches.
        mmkv = if (secureMode) {
            MMKV.mmkvWithID(
                fileName,
                MMKV.MULTI_PROCESS_MODE,
                cryptKey,
                dirPath
            )
        } else {
            MMKV.mmkvWithID(
                fileName,
                MMKV.SINGLE_PROCESS_MODE,
                cryptKey,
                dirPath
            )
        }
    }

    override fun writeString(key: String, value: String?): Boolean {
        return mmkv.encode(key, value)
    }

    /**
     * This reads the fixed key "server_time" rather than a key from the caller. No default is
     * given, so MMKV returns 0 when the key is absent.
     */
    override fun readLong(): Long {
        return mmkv.decodeLong("server_time")
    }

    override fun allKeys(): Array<String>? {
        return mmkv.allKeys()
    }

    override fun remove(key: String) {
        mmkv.removeValueForKey(key)
    }

    override fun containsKey(key: String): Boolean {
        return mmkv.containsKey(key)
    }

    override fun getString(key: String, defaultValue: String?): String? {
        return mmkv.decodeString(key, defaultValue)
    }

    override fun getText(key: String): String? {
        return mmkv.decodeString(key)
    }

    override fun isValid(key: String): Boolean {
        return mmkv.decodeBool(key, false)
    }

    /**
     * An absent key reads as -3.0 here, and as -3 in getFloat and getInt, so a stored -3 can only
     * be told apart from no value by calling containsKey.
     */
    override fun getDouble(key: String): Double {
        return mmkv.decodeDouble(key, -3.0)
    }

    override fun getLongOr(defaultValue: Long, key: String): Long {
        return mmkv.decodeLong(key, defaultValue)
    }

    override fun putFloat(key: String, value: Float): Boolean {
        return mmkv.encode(key, value)
    }

    override fun putBoolean(key: String, value: Boolean): Boolean {
        return mmkv.encode(key, value)
    }

    override fun getFloat(key: String): Float {
        return mmkv.decodeFloat(key, -3f)
    }

    /**
     * Unlike the String, Float and Boolean writers, putLong, putDouble and putInt take the value
     * before the key.
     */
    override fun putLong(value: Long, key: String): Boolean {
        return mmkv.encode(key, value)
    }

    override fun getInt(key: String): Int {
        return mmkv.decodeInt(key, -3)
    }

    override fun putDouble(value: Double, key: String): Boolean {
        return mmkv.encode(key, value)
    }

    override fun putInt(value: Int, key: String): Boolean {
        return mmkv.encode(key, value)
    }

    override fun clearAll() = mmkv.clearAll()
}
