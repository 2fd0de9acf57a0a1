/*
 * Decides whether a URL's host may be opened as a deeplink, and exposes a JS bridge host list.
 * Both lists are read from the config manager under the "spp_platform-android" namespace and
 * parsed with Gson as JSON string arrays. Each list is parsed once, on first access.
 * isDeeplinkWhitelisted parses the URL, takes its host, and matches it through isHostInDomain
 * against two fixed domains first and then against the configured list.
 */
package com.dalveren.app.data.store

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.util.AppConfig
import com.dalveren.app.util.datastore.DataStoreBase
import com.dalveren.app.web.WebRegister
import com.dalveren.core.datastore.DataStore2

class DeeplinkWhitelistStore(dataStore: DataStore2) : DataStoreBase(dataStore) {
    companion object {
        // Used when no deeplink whitelist is configured or the configured one cannot be parsed
        @JvmField
        val defaultDeeplinkWhiteList = listOf(
            "shopeepay.co.id",
            "renreren.co.id",
            "akulaku.com",
            "surveymonkey.com",
            "",
            "spinjam-h5.lenteradana.co.id",
            "",
            "uc-h5.lenteradana.co.id",
            "",
            "",
            "",
            "protection.seainsurebroker.co.th",
            "protection.moneeinsurebroker.co.th",
            "protection.seainsurebroker.co.th",
            "moneeinsureagency.sg",
            "protection.moneeinsurebroker.com.ph"
        )
    }

    /**
     * Built on first read only, so later config changes are not seen by this instance. A blank
     * config gives the default list, and malformed JSON is logged and also gives the default list.
     */
    private val deeplinkWhiteList: List<String> by lazy {
        SpLoggerHelper.log("DeeplinkWhitelistStore ccmsV2 初始化deeplink列表 ")
        // The !! throws NullPointerException if no user component exists at first access.
        val conf = ShopeeApplication.getInstance().userComponent!!.configManager().getString(
            "spp_platform-android",
            "deeplink_whitelist",
            ""
        )
        if (conf.isNullOrBlank()) defaultDeeplinkWhiteList else {
            val type = object : TypeToken<List<String>>() {}.type
            try {
                WebRegister.GSON.fromJson<List<String>>(conf, type)
            } catch (e: Exception) {
                SpLoggerHelper.logThrowable(e)
                defaultDeeplinkWhiteList
            }
        }
    }

    /**
     * Parsed the same way as the deeplink list but from the JS bridge key. A blank or malformed
     * config gives an empty list instead of defaults.
     */
    val jsBridgeWhiteList: List<String> by lazy {
        SpLoggerHelper.log("DeeplinkWhitelistStore ccmsV2 js brdige white list ")
        val conf = ShopeeApplication.getInstance().userComponent!!.configManager().getString(
            "spp_platform-android",
            "webview_jsbridge_whitelist",
            ""
        )
        if (conf.isNullOrBlank()) emptyList() else {
            val type = object : TypeToken<List<String>>() {}.type
            try {
                WebRegister.GSON.fromJson<List<String>>(conf, type)
            } catch (e: Exception) {
                SpLoggerHelper.logThrowable(e)
                emptyList()
            }
        }
    }

    fun isDeeplinkWhitelisted(url: String): Boolean {
        var ret = false
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            null
        }
        if (uri != null) {
            val host = uri.host
            if (host != null) {
                val supportedLanguages = AppConfig.supportedLanguages
                ret = when {
                    isHostInDomain(host, "shopeepay.vn") -> true
                    isHostInDomain(host, "shopee.vn") -> true
                    // A configured list that is empty, such as JSON "[]", denies every host except
                    // the two matched above.
                    deeplinkWhiteList.isEmpty() -> false
                    else -> {
                        // The host has to be one of the whitelisted domains or a subdomain of one
                        deeplinkWhiteList.any { isHostInDomain(host, it) }
                    }
                }
            }
        }

        return ret
    }

    /**
     * Example: domain " .akulaku.com" becomes "akulaku.com", so host "m.akulaku.com" matches by
     * suffix. "xakulaku.com" does not match, because the leading dot is required. Entries that are
     * empty after trimming never match.
     */
    private fun isHostInDomain(host: String, domain: String): Boolean {
        val d = domain.trim().trimStart('.')
        if (d.isEmpty()) return false
        return host.equals(d, ignoreCase = true) || host.endsWith(".$d", ignoreCase = true)
    }
}
