package com.dalveren.app.offline.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.CcmsConfigManager

/**
 * CCMS 配置读取
 */
object OfflineCcmsConfig {

    private val gson by lazy { Gson() }

    // 缓存的配置
    val generalConfig: OfflineConfig by lazy {
        // Read once per process. If the config manager is unavailable then, the default is kept
        // for the rest of the process. Missing, empty or unparsable JSON also gives the default
        // OfflineConfig.
        runCatching {
            getConfigManager()?.getStringConfig(
                "spp_web_offline",
                "web_offline_general_config",
                null
            )?.let { json ->
                if (json.isEmpty()) null else {
                    gson.fromJson(json, OfflineConfig::class.java)
                }
            } ?: OfflineConfig()
        }.getOrDefault(OfflineConfig())
    }

    /**
     * Cached for the process lifetime, like generalConfig.
     */
    val bannedPackages: Set<String> by lazy {
        getConfigList("web_offline_banned_packages").toSet()
    }

    val expiryDays: Map<String, Int> by lazy {
        runCatching {
            getConfigManager()?.getStringConfig(
                "spp_web_offline",
                "web_offline_package_expiry_days",
                null
            )?.let { json ->
                if (json.isEmpty()) emptyMap() else {
                    val type = object : TypeToken<Map<String, Int>>() {}.type
                    gson.fromJson<Map<String, Int>>(json, type)
                }
            } ?: emptyMap()
        }.getOrDefault(emptyMap())
    }

    /**
     * Whether the package is in the banned list (served from the network, never offline).
     */
    fun isBannedPackage(bizId: String): Boolean = bannedPackages.contains(bizId)

    /**
     * The package's expiry in days from the expiry config, or null when it has none.
     */
    fun getExpiryDays(bizId: String): Int? = expiryDays[bizId]

    /**
     * How long a page's main document waits for the realtime manifest before it is served from
     * the network (realtime_manifest_timeout_ms of the general config).
     */
    fun getDefaultFreshnessTimeout(): Long = generalConfig.realtimeManifestTimeoutMs

    // 是否启用离线方案（总开关）
    @JvmStatic
    fun isOfflineEnabled(): Boolean = getConfigManager()?.getBooleanConfig(
            "spp_web_offline",
            "web_offline_switch",
            false
        ) ?: false
    // CCMS 冷启动与后台自动更新白名单（默认包名）
    private val defaultWhiteList = setOf("spl-h5", "digital-product-h5")

    // 离线包资源文件类型
    val offlineTypes: Set<String> = setOf("html", "js", "css")

    /**
     * Any exception here is swallowed and yields null, which callers treat as no config.
     */
    @JvmStatic
    fun getConfigManager(): CcmsConfigManager? = runCatching {
        ShopeeApplication.getInstance()?.userComponent?.ccmsConfig
    }.getOrNull()

    internal fun getConfigList(key: String): List<String> {
        return runCatching {
            getConfigManager()?.getJsonObjectConfigOrNull(
                "spp_web_offline",
                key
            )?.let { jsonStr ->
                if (jsonStr.size() > 0) {
                    // A parse failure falls back to an empty list through getOrDefault.
                    val type = object : com.google.gson.reflect.TypeToken<List<String>>() {}.type
                    gson.fromJson<List<String>>(jsonStr, type)
                } else {
                    emptyList()
                }
            } ?: emptyList()
        }.getOrDefault(emptyList())
    }

    /**
     * 获取 CCMS 冷启动与后台自动更新白名单
     * CCMS 未获取成功或返回为空时，使用默认白名单
     * @return 白名单包名集合
     */
    fun getColdstartWhiteList(): Set<String> {
        // Not cached, so each call sees the latest CCMS value.
        val whiteList = getConfigList("web_offline_coldstart_and_auto_update_white_list").toSet()
        // An empty CCMS list cannot turn off the whitelist. The defaults apply instead.
        return if (whiteList.isEmpty()) defaultWhiteList else whiteList
    }
}
