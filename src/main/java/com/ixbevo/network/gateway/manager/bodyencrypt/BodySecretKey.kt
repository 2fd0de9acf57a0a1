/*
 * Supplies the RSA secrets that the body-encryption code looks up by version, plus the storage
 * behind them. loadSecretMap merges the environment's built-in map with an urgent JSON map from
 * config, and the urgent entries win. getSecret and getLatestSecret rebuild that map on every
 * call. Each instance opens MMKV-backed preferences for the saved version, falling back to
 * platform SharedPreferences. On API 23+ with the option on, it lazily creates keystore storage,
 * whose two entries clearStoredBean removes.
 */
package com.ixbevo.network.gateway.manager.bodyencrypt

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.ixbevo.network.gateway.api.GatewayManager
import com.ixbevo.network.gateway.manager.bodyencrypt.ccms.BodyEncryptCcmsConfig
import com.ixbevo.network.gateway.util.GatewayLogger
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import java.util.TreeMap

class BodySecretKey {

    /**
     * MMKV is initialized only if its root dir is unset. Any Throwable switches to platform
     * preferences with the same file name, so the saved version then lives in a different store.
     */
    val sharedPreferences: SharedPreferences = run {
        val context: Context = GatewayManager.instance.globalConfig.context
        try {
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(context)
            }
            MMKV.mmkvWithID("body_encrypt_secret_version_file")
        } catch (ex: Throwable) {
            GatewayLogger.error("BodySecretKey", "init mmkv error: $ex")
            context.getSharedPreferences("body_encrypt_secret_version_file", Context.MODE_PRIVATE)
        }
    }

    /**
     * The lazy condition is evaluated once, on first access; later config changes do not alter the
     * result.
     */
    val keystoreStorage: AndroidKeystoreStorage? by lazy {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !BodyEncryptCcmsConfig.enableEncryptOpt){
            null
        }else {
            val context: Context = GatewayManager.instance.globalConfig.context
            AndroidKeystoreStorage(context)
        }
    }

    companion object {
        /**
         * TreeMap.lastKey gives the largest version number and throws NoSuchElementException on
         * an empty map.
         */
        fun getLatestSecret(): Pair<Int, String> {
            val latestKey = loadSecretMap().lastKey()
            return Pair(latestKey, loadSecretMap()[latestKey]!!)
        }

        fun getSecret(version: Int): Pair<Int, String>? {
            val secretMap = loadSecretMap()
            // Returns null for an unknown version, which lets callers choose their own fallback.
            val rsa = secretMap[version] ?: return null
            return Pair(version, rsa)
        }

        fun loadSecretMap(): TreeMap<Int, String> {
            val clientInstance = GatewayManager.instance
            // The TreeMap constructor copies the environment map, so merging below leaves the
            // original untouched.
            val builtInSecretMap = TreeMap<Int, String>(clientInstance.environment.currentEnvironment.messageMap)
            val urgentSecretMap = TreeMap<Int, String>()
            try {
                val urgentSecret = BodyEncryptCcmsConfig.urgentSecret
                if (urgentSecret != null){
                    val body = JSONObject(urgentSecret)
                    val iterator = body.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        // A non-numeric key throws NumberFormatException, which the catch below
                        // handles. Entries parsed before the failing key are still merged.
                        val keyInt = Integer.parseInt(key)
                        val value = body.getString(key)
                        urgentSecretMap[keyInt] = value
                    }
                }
            } catch (e: Exception) {
                GatewayLogger.logException("BodyEncryptCCMS_getUrgentSecret", e)
            }
            // Example: built-in {1:a, 2:b} plus urgent {2:c, 3:d} gives {1:a, 2:c, 3:d}, so
            // version 3 is the latest.
            builtInSecretMap.putAll(urgentSecretMap)
            return builtInSecretMap
        }
    }

    /**
     * Does nothing when keystoreStorage is null, but touching it here creates the storage if it
     * was not yet accessed.
     */
    fun clearStoredBean() {
        keystoreStorage?.apply {
            try {
                mmkv.removeValueForKey("body_encrypt_bean_data")
                mmkv.removeValueForKey("body_encrypt_bean_checksum")
                GatewayLogger.info("AndroidKeystoreStorage", "Cleared stored data")
            } catch (e: Exception) {
                GatewayLogger.error("AndroidKeystoreStorage", "Failed to clear stored data: ${e.message}")
            }
        }
    }
}
