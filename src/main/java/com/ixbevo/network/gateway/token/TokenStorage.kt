/*
 * Persists a single TokenInfo as Base64-encoded Gson JSON under the key "ti_". It uses an MMKV
 * store, or a SharedPreferences file of the same name when MMKV cannot be opened. The store, the
 * encoder value and the Gson instance are all lazy, so the first method call performs the setup.
 * saveToken, getTokenInfo and clearToken each touch only that one key and catch exceptions instead
 * of throwing.
 */
package com.ixbevo.network.gateway.token

import android.app.Application
import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.ixbevo.network.gateway.util.GatewayLogger
import com.ixbevo.network.luna.LunaIconEncoder
import com.tencent.mmkv.MMKV

class TokenStorage constructor(private val context: Application) {
    private val tag = "AuthCenter"
    private val mmkvName = "AuthCenterMMKV"

    /**
     * Reuses the shared encoder instance or creates and registers one from the application
     * context. The result of encodeIcon is passed as the second argument when opening MMKV.
     */
    private val mRadiXVal by lazy {
        val encoder = com.ixbevo.network.luna.LunaIconEncoder.instance ?: LunaIconEncoder(context.applicationContext ?: context).also {
            com.ixbevo.network.luna.LunaIconEncoder.instance = it
        }
        encoder.encodeIcon()
    }

    /** sp file */
    private val spStore by lazy { context.getSharedPreferences(tag, Context.MODE_PRIVATE) }

    private val mmkvSpStore by lazy {
        // MMKV is initialized only if no root directory is set yet. Any Throwable while opening it
        // switches storage to SharedPreferences, so tokens saved to one store are not visible in
        // the other.
        try {
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(context)
            }
            MMKV.mmkvWithID(mmkvName, mRadiXVal)
        } catch (t: Throwable) {
            GatewayLogger.error("TokenStorage", "init mmkv error: $t")
            context.getSharedPreferences(mmkvName, Context.MODE_PRIVATE)
        }
    }

    private val gson by lazy { Gson() }

    fun saveToken(tokenInfo: TokenInfo?) {
        // A null token is ignored. commit writes synchronously, and any exception is caught so the
        // method returns normally.
        tokenInfo ?: return
        try {
            val save = gson.toJson(tokenInfo).encodeToByteArray()
            val encodeToString = Base64.encodeToString(save, Base64.NO_WRAP)
            val el = mmkvSpStore.edit()
            el.putString("ti_", encodeToString)
            el.commit()
        } catch (t: Exception) {
        }
    }

    /**
     * Reads back what saveToken stored; null when nothing is stored or it cannot be decoded.
     */
    fun getTokenInfo(): TokenInfo? {
        return try {
            val encoded = mmkvSpStore.getString("ti_", null) ?: return null
            // Decoding must use the same NO_WRAP flag as saveToken.
            val json = Base64.decode(encoded, Base64.NO_WRAP).decodeToString()
            gson.fromJson(json, TokenInfo::class.java)
        } catch (t: Exception) {
            GatewayLogger.error("TokenStorage", "read token error: $t")
            null
        }
    }

    fun clearToken() {
        // Removes only the "ti_" entry, written synchronously through commit.
        try {
            val el = mmkvSpStore.edit()
            el.remove("ti_")
            el.commit()
        } catch (t: Exception) {
        }
    }
}
