/*
 * Holds login settings in a lazily opened MMKV store: a version mark that one method writes and a
 * property reads back, plus a new-login-flow flag. app must be assigned before the store is first
 * used, because opening the store calls MMKV.initialize(app) when MMKV has no root directory.
 */
package com.ixbevo.login.common

import android.app.Application
import com.tencent.mmkv.MMKV
import text.LogHelper

object LoginConfig {
    lateinit var app: Application

    /**
     * Each constant's mark is the string saved under STORE_KEY; NONE saves an empty string, which
     * is also what a missing key reads back as.
     */
    enum class ShopeeVersion(val mark: String) {
        NONE(""), V1("link_shopee_version_v1"), V2("link_shopee_version_v2");

        companion object {
            const val CCMS_NODE = "enable_fix_thvn_link_shopee_crash"
            const val STORE_KEY = "thvn_link_shopee_version"
        }
    }
    
    /**
     * If setting up or opening MMKV throws, the lazy value stays null for good, so every later
     * write is skipped and every read returns its default.
     */
    private val mmkvStore by lazy(
        fun (): MMKV? = runCatching {
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(app)
        }
        MMKV.mmkvWithID("new_login_flow_store")
    }.getOrNull()
    )
    fun markShopeeVersion(mark: ShopeeVersion) {
        LogHelper.logInfo("LoginConfig", "markThVnLinkShopeeVersion, mark:$mark")
        mmkvStore?.putString(ShopeeVersion.STORE_KEY, mark.mark)
    }

    /**
     * The version last stored by markShopeeVersion; NONE when nothing matches or the store is null.
     */
    val thVnLinkShopeeVersion: ShopeeVersion
        get() {
            val mark = mmkvStore?.getString(ShopeeVersion.STORE_KEY, "") ?: ""
            return ShopeeVersion.values().firstOrNull { it.mark == mark } ?: ShopeeVersion.NONE
        }

    fun isLoginV2Enable(): Boolean {
        return useLoginV2Flag
    }

    fun setNewLoginFlowEnabled(enable: Boolean) {
        LogHelper.logInfo("LoginConfig", "updateConfig, nodeName:enable_new_login_flow, value:$enable")
        mmkvStore?.putBoolean("enable_new_login_flow", enable)
    }

    /**
     * The value is computed once and cached, so later calls to setNewLoginFlowEnabled do not
     * change what isLoginV2Enable returns in this process.
     */
    val useLoginV2Flag by lazy(
        fun():Boolean {
            // Defaults to true when the key is absent, and the branch below also returns true when
            // the store is null.
            val b = mmkvStore?.getBoolean("enable_new_login_flow", true)
            LogHelper.logInfo("LoginConfig", "useLoginV2:$b")
            return when {
                b != null -> b
                else -> {
                    LogHelper.logError("LoginConfig", "useLoginV2, store is null")
                    true
                }
            }
        }
    )
}
