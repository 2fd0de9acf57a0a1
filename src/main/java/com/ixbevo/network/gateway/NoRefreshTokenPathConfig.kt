/*
 * Lazily reads two path whitelists and one toggle from the gateway's global key-value store, each
 * computed on first access and then cached. Whitelists are JSON string arrays parsed with Gson. A
 * missing, null, empty or malformed value falls back to an empty default set.
 */
package com.ixbevo.network.gateway

import com.google.gson.reflect.TypeToken
import com.ixbevo.network.gateway.api.GatewayManager
import com.ixbevo.network.gateway.util.GatewayLogger
import com.ixbevo.network.gateway.util.GsonUtils2

object NoRefreshTokenPathConfig {

    // 默认配置
    private val defaultNoRefreshTokenPaths: Collection<String> = LinkedHashSet<String>()

    // 白名单路径列表
    val noRefreshTokenPaths: Collection<String> by lazy {
        try {
            val data = GatewayManager.instance.globalConfig.keyValueStore?.getString("no_refresh_token_whitelist_path", null)
            // 从 CCMS 获取配置
            GatewayLogger.debug("NoRefreshTokenPathConfig", "noRefreshTokenPaths load ccms value: " + data)
            // Gson returns null for a null string, so a missing key reaches the elvis default, and
            // an empty array maps to the default as well.
            GsonUtils2.getGson().fromJson<Set<String>>(data, object : TypeToken<HashSet<String>>() {}.type)?.let {
                if (it.isNullOrEmpty()) {
                    defaultNoRefreshTokenPaths
                } else {
                    it
                }
            } ?: defaultNoRefreshTokenPaths
        } catch (e: Exception) {
            // Malformed JSON or a store failure lands here, and because the exception is caught,
            // the lazy value keeps this fallback and is not retried.
            defaultNoRefreshTokenPaths
        }
    }


    // 默认配置
    private val defaultNeedCheckForceAuthWhitePaths: Collection<String> = LinkedHashSet<String>()

    // 白名单路径列表
    val needCheckForceAuthWhitePaths: Collection<String> by lazy {
        try {
            val data = GatewayManager.instance.globalConfig.keyValueStore?.getString("need_check_force_auth_white_paths", null)
            // 从 CCMS 获取配置
            GatewayLogger.debug("NoRefreshTokenPathConfig", "needCheckForceAuthWhitePaths load ccms value: " + data)
            GsonUtils2.getGson().fromJson<Set<String>>(data, object : TypeToken<HashSet<String>>() {}.type)?.let {
                if (it.isNullOrEmpty()) {
                    defaultNeedCheckForceAuthWhitePaths
                } else {
                    it
                }
            } ?: defaultNeedCheckForceAuthWhitePaths
        } catch (e: Exception) {
            defaultNeedCheckForceAuthWhitePaths
        }
    }

    // CCMS 总开关
 val needCheckForceAuthEnabled: Boolean by lazy {
  // A missing store also yields true, so checking stays on unless the key is explicitly set to
  // false.
  GatewayManager.instance.globalConfig.keyValueStore?.getBoolean("need_check_force_auth_toggle", true) ?: true
}

}
