/*
 * Wraps a KvStore as one named module and parses its text values into typed results, returning
 * null when a key is missing, empty or unparsable.
 */
package com.dalveren.ccms

import com.dalveren.ccms.interfaces.KvStore
import com.dalveren.ccms.util.CcmsLog

class ConfigModule(
    val moduleName: String,
    val kvStorage: KvStore
) {
    /**
     * False when the store reports no key set.
     */
    fun containsKey(key: String?): Boolean {
        val keySet = kvStorage.allKeys()
        return keySet != null && keySet.contains(key)
    }

    /**
     * Numeric text wins: "0" gives false and "2" gives true. Other text falls back to toBoolean
     * after the failed int parse is logged, so "TRUE" gives true and "yes" gives false.
     */
    fun getBoolean(key: String): Boolean? {
        val value = kvStorage.getText(key)
        if (value == null || value.isEmpty()) {
            return null
        }
        return try {
            value.toInt() != 0
        } catch (e: Exception) {
            CcmsLog.error("internal", e)
            try {
                value.toBoolean()
            } catch (e2: Exception) {
                CcmsLog.error("internal", e2)
                null
            }
        }
    }

    fun getFloat(key: String): Float? {
        val value = kvStorage.getText(key)
        if (value == null || value.isEmpty()) {
            return null
        }
        return try {
            value.toFloat()
        } catch (e: Exception) {
            CcmsLog.error("internal", e)
            null
        }
    }

    fun getInt(key: String): Int? {
        val value = kvStorage.getText(key)
        if (value == null || value.isEmpty()) {
            return null
        }
        // Text such as "1.5" fails here and returns null.
        return try {
            value.toInt()
        } catch (e: Exception) {
            CcmsLog.error("internal", e)
            null
        }
    }
}
