/*
 * Reads the gateway's body-encryption switches and three path lists from the global config once,
 * when this object is first used. Kotlin runs the property initializers and the init block in the
 * order they are declared. Each path list may start with built-in entries and is then extended
 * from a config string holding a JSON array. A parse failure is logged, and the list keeps
 * whatever entries were added before the failure.
 */
package com.ixbevo.network.gateway.manager.bodyencrypt.ccms

import com.google.gson.JsonParser
import com.ixbevo.network.gateway.api.GatewayManager
import com.ixbevo.network.gateway.manager.LocalConfigHolder
import com.ixbevo.network.gateway.util.GatewayLogger

object BodyEncryptCcmsConfig {
    val enableEncryptOpt = GatewayManager.getGlobalConfig().getBoolean("enable_spp_gateway_encrypt_opt", false)

    val configVersion = GatewayManager.getGlobalConfig().int

    val encryptEnabled = GatewayManager.getGlobalConfig()
        .getBoolean("spp_gateway_encrypt_enable", true)

    val blackListEnabled = GatewayManager.getGlobalConfig()
        .getBoolean("spp_gateway_encrypt_black_list_enable", false)

    // 紧急秘钥
    val urgentSecret = GatewayManager.getGlobalConfig()
        ?.getString("spp_gateway_encrypt_urgent_secret", null)

    /**
     * Filled by the init block below from the "spp_gateway_encrypt_whitelist_path" JSON array. It
     * stays empty when that key is missing or fails to parse.
     */
    val whitelistPaths = arrayListOf<String>()

    init {
        try {
            val whitelistStr =
                GatewayManager.getGlobalConfig().getString("spp_gateway_encrypt_whitelist_path", null)
            whitelistStr?.let {
                // parse throws when the string is not a JSON array, and asString throws on a
                // non-string element. For example, ["/a", {}] adds "/a" and then logs the failure.
                JsonParser().parse(it).asJsonArray.forEach { item ->
                    whitelistPaths.add(item.asString)
                }
            }

        } catch (e: Exception) {
            GatewayLogger.error("BodyEncryptCCMS", "parse ccms err:${e.message}")
        }
    }

    /**
     * Starts with one built-in path, then appends the entries of the
     * "spp_gateway_encrypt_exchange_blacklist_path" array.
     */
    val exchangeBlacklistPaths = arrayListOf<String>(
        "/acquiring/v1/alipay/availability/get"
    ).also { list ->
        try {
            val exchangeBlacklistStr =
                GatewayManager.getGlobalConfig().getString("spp_gateway_encrypt_exchange_blacklist_path", null)
            exchangeBlacklistStr?.let {
                JsonParser().parse(it).asJsonArray.forEach { item ->
                    list.add(item.asString)
                }
            }
        } catch (e: Exception) {
            GatewayLogger.error("BodyEncryptCCMS", "parse ccms err:${e.message}")
        }
    }

    // 不加密
    val blacklistPaths = arrayListOf<String>(
        "/user/v1/app/force_upgrade/check",
        "/base/v1/exchange_sk"
    ).also { list ->
        list.addAll(LocalConfigHolder.Singleton.instance.manager.securityKeys)
        try {
            val blacklistStr =
                GatewayManager.getGlobalConfig().getString("spp_gateway_encrypt_blacklist_path", null)

            blacklistStr?.let {
                JsonParser().parse(it).asJsonArray.forEach { item ->
                    list.add(item.asString)
                }
            }
        } catch (e: Exception) {
            GatewayLogger.error("BodyEncryptCCMS", "parse ccms err:${e.message}")
        }
    }
}
