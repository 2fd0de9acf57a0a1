/*
 * Reads remote A/B feature strings, parses them as JSON into config data classes, and exposes them
 * as lazily built values plus per-page and per-module gate checks. Each lazy value is computed
 * once, on first access. A missing toggle instance, an absent string or a parse failure falls back
 * to the default-constructed class, so callers always get a non-null config. dataBindingQueue
 * reads from renderOptConfig, so both share one parse.
 */
package com.dalveren.leego.renderv3.util

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.leego.dre.base.toggle.SimpleToggle
import com.dalveren.leego.js.core.util.HMGsonUtil

object DREABConfig {

    private const val TAG = "DREABConfig"

    @Keep
    data class RenderOptConfig(
        @SerializedName("dataBindingQueue") val dataBindingQueue: DataBindingQueueConfig = DataBindingQueueConfig(),
        @SerializedName("vv_pre_create") val vvPreCreateConfig: VvPreCreateConfig = VvPreCreateConfig()
    )

    data class VvPreCreateConfig(
        @SerializedName("enabled") val enabled: Boolean = false,
        @SerializedName("poolSize") val poolSize: Int = 2,
        @SerializedName("pageList") val pageList: Map<String, List<String>> = mapOf(),
        @SerializedName("useHistory") val useHistory: Boolean = false,
        @SerializedName("historyMaxTemplate") val historyMaxTemplate: Int = 3,
        @SerializedName("historyMaxCount") val historyMaxCount: Int = 6
    )

    data class DataBindingQueueConfig(
        @SerializedName("enabled") val enabled: Boolean = false,
        @SerializedName("poolSize") val poolSize: Int = 8,
        @SerializedName("pageList") val pageList: List<String> = listOf(),
        @SerializedName("threadPriority") val threadPriority: Int = 0
    )

    /**
     * runCatching catches any exception from the toggle lookup or from Gson, and getOrNull turns
     * it into null, which yields RenderOptConfig() with every feature disabled.
     */
    internal val renderOptConfig: RenderOptConfig by lazy {
        runCatching {
            SimpleToggle.INSTANCE.get()?.getABFeatureString("app_performance.opt_dre_render_lcp_toggle_config")
                ?.let { HMGsonUtil.fromJson(it, RenderOptConfig::class.java) }
        }.getOrNull() ?: RenderOptConfig()
    }


    data class BundlePreloadConfig(
        @SerializedName("sdp_template_prefetch") val prefetchSDPTemplate: Boolean = false,
        @SerializedName("js_load_ahead") val jsLoadAhead: Boolean = false,
        @SerializedName("preload_bundle_list") val preloadBundleList: List<String> = listOf(),
    )

    val bundlePreloadConfig: BundlePreloadConfig by lazy {
        val config = runCatching {
            SimpleToggle.INSTANCE.get()?.getABFeatureString("app_performance.dre_preload_config")
                ?.let { HMGsonUtil.fromJson(it, BundlePreloadConfig::class.java) }
        }.getOrNull() ?: BundlePreloadConfig()
        config
    }

    /**
     * Cached separately, but its first access triggers the renderOptConfig parse if that has not
     * run yet.
     */
    val dataBindingQueue: DataBindingQueueConfig by lazy {
        renderOptConfig.dataBindingQueue
    }

    /**
     * 全局总开关，每个页面独立ab控制
     */
    fun isDataBindingQueueOptEnabled(page: String): Boolean {
        // Both checks must pass. For example, enabled=true with an empty pageList returns false
        // for every page.
        return dataBindingQueue.enabled && dataBindingQueue.pageList.contains(page)
    }

    val vvPreCreateConfig: VvPreCreateConfig by lazy {
        runCatching {
            SimpleToggle.INSTANCE.get()?.getABFeatureString("app_performance.dre_vv_pre_create_config")
                ?.let { HMGsonUtil.fromJson(it, VvPreCreateConfig::class.java) }
        }.getOrNull()
            .run {
                // A null result becomes the defaults, for example enabled=false and poolSize=2.
                this ?: VvPreCreateConfig()
            }
    }

    /**
     * 预先下载业务bundle的开关
     */
    fun enableBundlePreload(moduleName: String): Boolean {
        // An empty name returns false before bundlePreloadConfig is read, so it never triggers the
        // lazy parse.
        if (moduleName.isEmpty()) {
            return false
        }
        // 搜索模块始终预下载
        if (moduleName == "searchModule") {
            return true
        }
        return bundlePreloadConfig.preloadBundleList.contains(moduleName)
    }
}
