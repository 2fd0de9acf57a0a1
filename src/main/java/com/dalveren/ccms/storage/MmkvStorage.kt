package com.dalveren.ccms.storage

import com.dalveren.ccms.interfaces.KvStore
import com.dalveren.ccms.util.CcmsLog
import com.tencent.mmkv.MMKV

/**
 * dirPath is only logged. The file name gets a "ccms_v2_" prefix, so module "home" is stored as
 * "ccms_v2_home".
 */
class MmkvStorage constructor(fileName: String, dirPath: String) : KvStore {

    private val mmkv: MMKV

    init {
        CcmsLog.info(
            "KvStorage2",
            "Kv file name:$fileName, dirPath=$dirPath"
        )
        mmkv = MMKV.C(2, "ccms_v2_$fileName")
    }

    override fun writeString(key: String, value: String?): Boolean {
        return mmkv.v(key, value)
    }

    /**
     * This takes no key and always reads "server_time".
     */
    override fun readLong(): Long = mmkv.i("server_time")

    override fun allKeys(): Array<String>? = mmkv.allKeys()

    override fun remove(key: String) {
        mmkv.G(key)
    }

    override fun containsKey(key: String): Boolean = mmkv.b(key)

    override fun getString(key: String, defaultValue: String): String? = mmkv.l(key, defaultValue)

    override fun getText(key: String): String? = mmkv.k(key)

    override fun isValid(key: String): Boolean = mmkv.c(key, false)

    override fun getDouble(key: String): Double = mmkv.e(-3.0, key)

    /**
     * Unlike writeString, getLongOr, putLong, putDouble and putInt take the value before the key.
     */
    override fun getLongOr(defaultValue: Long, key: String): Long = mmkv.h(defaultValue, key)

    override fun putFloat(key: String, value: Float): Boolean = mmkv.u(key, value)

    override fun putBoolean(key: String, value: Boolean): Boolean = mmkv.x(key, value)

    override fun getFloat(key: String): Float = mmkv.f(key, -3.0f)

    override fun putLong(value: Long, key: String): Boolean = mmkv.t(value, key)

    override fun getInt(key: String): Int = mmkv.g(-3, key)

    override fun putDouble(value: Double, key: String): Boolean = mmkv.r(value, key)

    override fun putInt(value: Int, key: String): Boolean = mmkv.s(value, key)

    override fun clearAll() = mmkv.clearAll()
}
