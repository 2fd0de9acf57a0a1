/*
 * Opens a multi-process MMKV instance under the library's default root and forwards each KvStore
 * call to it, with the same fixed fallbacks as EncryptedMmkvStorage.
 */
package com.dalveren.ccms.storage

import com.dalveren.ccms.interfaces.KvStore
import com.dalveren.ccms.util.CcmsLog
import com.tencent.mmkv.MMKV

class MmkvStorage constructor(fileName: String, dirPath: String) : KvStore {

    private val mmkv: MMKV

    init {
        CcmsLog.info(
            "KvStorage2",
            "Kv file name:$fileName, dirPath=$dirPath"
        )
        // The id gets the "ccms_v2_" prefix and dirPath appears only in the log. So "foo" is
        // stored as "ccms_v2_foo" in the directory MMKV was initialized with, and a caller passing
        // "ccms_v2_module" ends up with "ccms_v2_ccms_v2_module".
        mmkv = MMKV.mmkvWithID("ccms_v2_$fileName", MMKV.MULTI_PROCESS_MODE)
    }

    override fun writeString(key: String, value: String?): Boolean {
        return mmkv.encode(key, value)
    }

    /**
     * This always reads "server_time" and gives 0 when that key is absent.
     */
    override fun readLong(): Long = mmkv.decodeLong("server_time")

    override fun allKeys(): Array<String>? = mmkv.allKeys()

    override fun remove(key: String) {
        mmkv.removeValueForKey(key)
    }

    override fun containsKey(key: String): Boolean = mmkv.containsKey(key)

    override fun getString(key: String, defaultValue: String?): String? = mmkv.decodeString(key, defaultValue)

    override fun getText(key: String): String? = mmkv.decodeString(key)

    override fun isValid(key: String): Boolean = mmkv.decodeBool(key, false)

    override fun getDouble(key: String): Double = mmkv.decodeDouble(key, -3.0)

    override fun getLongOr(defaultValue: Long, key: String): Long = mmkv.decodeLong(key, defaultValue)

    override fun putFloat(key: String, value: Float): Boolean = mmkv.encode(key, value)

    override fun putBoolean(key: String, value: Boolean): Boolean = mmkv.encode(key, value)

    override fun getFloat(key: String): Float = mmkv.decodeFloat(key, -3.0f)

    override fun putLong(value: Long, key: String): Boolean = mmkv.encode(key, value)

    /**
     * An absent key reads as -3 here, as it does in getFloat and getDouble, while getText returns
     * null and isValid returns false.
     */
    override fun getInt(key: String): Int = mmkv.decodeInt(key, -3)

    override fun putDouble(value: Double, key: String): Boolean = mmkv.encode(key, value)

    override fun putInt(value: Int, key: String): Boolean = mmkv.encode(key, value)

    override fun clearAll() = mmkv.clearAll()
}
