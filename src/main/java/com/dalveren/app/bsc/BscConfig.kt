/*
 * Exposes remote-config JSON objects and boolean toggles as lazy properties, each backed by a
 * Function0 object, so every value is computed once on first access and then cached for the life
 * of the process. Most toggles read one key from the native preload config, which falls back to a
 * hard-coded default object chosen by country: in Indonesia independentThreadPool defaults to
 * true, elsewhere to false. A null config or a thrown exception turns a toggle false, except
 * parallel, which turns true. preloadEnabled also needs mainToggle plus enablePreload from the
 * separate preload config.
 */
package com.dalveren.app.bsc

import com.google.gson.JsonObject
import com.dalveren.app.apm.utils.JsonHelper
import com.dalveren.app.application.ShopeeApplication
import com.ixbevo.merge_common.utils.EnvUtils

object BscConfig {
    val alipayConfig: JsonObject? by lazy(AlipayConfigFactory)
    // PinlessOptimizationConfig
    val pinlessOptimizationConfig: JsonObject? by lazy(PinlessOptimizationConfigFactory)
    /**
     * Despite its name this holds the JSON value built by PinlessSettingConfigFactory, not a
     * factory.
     */
    val pinlessSettingConfigFactory: JsonObject? by lazy(PinlessSettingConfigFactory)
    // 需要 mainToggle 与 enablePreload 同时开启
    val preloadEnabled: Boolean by lazy(PreloadEnabled)
    /**
     * The only toggle that falls back to true when the config is null, the key is missing or
     * reading throws.
     */
    val parallelEnabled: Boolean by lazy(ParallelEnabled)
    /**
     * Unlike preloadEnabled, this does not check mainToggleEnabled first.
     */
    val preloadInHomeEnabled: Boolean by lazy(PreloadInHomeEnabled)
    /**
     * Fallback for Indonesia: all thirteen keys set to true, including independentThreadPool.
     */
    val defaultToggles: JsonObject by lazy(DefaultToggles)
    // 在线配置 bsc_native_preload_config (带默认兜底)
    val nativePreloadConfigValue: JsonObject? by lazy(NativePreloadConfigFactory)
    
    // 独立开关 - preload 内的各项功能
    val bscPrecheckEnabled: Boolean by lazy(BscPrecheckEnabled)
    val forceTransparentPageEnabled: Boolean by lazy(ForceTransparentPageEnabled)

    /**
     * Separate remote entry that supplies enablePreload and enablePreloadInHome; the other toggles
     * never read it.
     */
    val preloadConfig: JsonObject? by lazy(PreloadConfigFactory)

    // 不使用线程池版本的 defaultToggles (非印尼使用)
    val defaultTogglesNoThreadPool: JsonObject by lazy(DefaultTogglesNoThreadPool)

    /**
     * These toggles all go through getCheckEnabledInternal, so a key absent from the native
     * preload config reads as false even though both default objects set it to true.
     */
    val nfcCheckEnabled: Boolean by lazy(NfcCheckEnabled)
    val thirdPartyCheckEnabled: Boolean by lazy(ThirdPartyCheckEnabled)
    val pinlessConfigEnabled: Boolean by lazy(PinlessConfigEnabled)
    val pinlessCheckEnabled: Boolean by lazy(PinlessCheckEnabled)
    val greyscaleConfigEnabled: Boolean by lazy(GreyscaleConfigEnabled)
    val pinlessSettingConfigEnabled: Boolean by lazy(PinlessSettingConfigEnabled)
    val locationEnabled: Boolean by lazy(LocationEnabled)
    val wifiInfoEnabled: Boolean by lazy(WifiInfoEnabled)
    /**
     * Gates only preloadEnabled; the other toggles do not consult it.
     */
    val mainToggleEnabled: Boolean by lazy(MainToggleEnabled)

    // 独立线程池开关
    val independentThreadPoolEnabled: Boolean by lazy(IndependentThreadPoolEnabled)

    // 在线配置，带默认兜底
    fun getNativePreloadConfig(): JsonObject? {
        // Returns the cached value, so remote changes after the first read are not picked up until
        // the process restarts.
        return nativePreloadConfigValue
    }

    // 内部开关提取逻辑 - 读取在线配置
    fun getCheckEnabledInternal(key: String): Boolean {
        // Any exception from loading the config or reading the key yields false instead of
        // propagating.
        return try {
            val config = getNativePreloadConfig()
            config != null && JsonHelper.getBooleanOrDefault(config, key, false)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Raw config objects pass an empty JsonObject as the fallback argument to getJsonConfig.
     */
    object AlipayConfigFactory : Function0<JsonObject?> { override fun invoke(): JsonObject? = ShopeeApplication.getInstance().userComponent.getConfigManager().getJsonConfig("spprnshopeepay_acquiring", "alipay_config", JsonObject()) }
    object PinlessOptimizationConfigFactory : Function0<JsonObject?> { override fun invoke(): JsonObject? = ShopeeApplication.getInstance().userComponent.getConfigManager().getJsonConfig("spprnshopeepay_acquiring", "bsc_pinless_optimization_config", JsonObject()) }
    object PinlessSettingConfigFactory : Function0<JsonObject?> { override fun invoke(): JsonObject? = ShopeeApplication.getInstance().userComponent.getConfigManager().getJsonConfig("spprnshopeepay_acquiring", "pinless_setting_config", JsonObject()) }
    /**
     * Example: with mainToggle false this returns false without reading preloadConfig; with
     * mainToggle true and preloadConfig {"enablePreload": true} it returns true.
     */
    object PreloadEnabled : Function0<Boolean> { override fun invoke(): Boolean { if (!mainToggleEnabled) return false; return try { val config = preloadConfig; config != null && JsonHelper.getBooleanOrDefault(config, "enablePreload", false) } catch (e: Exception) { false } } }
    // parallel 默认开启
    object ParallelEnabled : Function0<Boolean> { override fun invoke(): Boolean { return try { val config = getNativePreloadConfig(); if (config != null) JsonHelper.getBooleanOrDefault(config, "parallel", true) else true } catch (e: Exception) { true } } }
    object PreloadInHomeEnabled : Function0<Boolean> { override fun invoke(): Boolean { return try { val config = preloadConfig; config != null && JsonHelper.getBooleanOrDefault(config, "enablePreloadInHome", false) } catch (e: Exception) { false } } }
    object PreloadConfigFactory : Function0<JsonObject?> { override fun invoke(): JsonObject? = ShopeeApplication.getInstance().userComponent.getConfigManager().getJsonConfig("spprnshopeepay_acquiring", "bsc_preload_config", JsonObject()) }
    /**
     * Builds the object that getNativePreloadConfig returns and that every getCheckEnabledInternal
     * toggle reads.
     */
    object NativePreloadConfigFactory : Function0<JsonObject?> {
        override fun invoke(): JsonObject? {
            val app = ShopeeApplication.getInstance()
            val configManager = app.userComponent.getConfigManager()
            val pattern1 = "spp_p2m_module"
            val pattern2 = "bsc_native_preload_config"

            // 国家判断：印尼默认全开（包含 independentThreadPool），其他国家 independentThreadPool 默认关闭
            val defaultConfig = if (EnvUtils.isIndonesia()) {
                defaultToggles // 使用包含 independentThreadPool: true 的版本
            } else {
                defaultTogglesNoThreadPool // 使用 independentThreadPool: false 的版本
            }

            // 直接使用 configManager 的 getJsonConfig 方法读取配置
            return configManager.getJsonConfig(pattern1, pattern2, defaultConfig)
        }
    }

    /**
     * Reads forceTransparentPage from the native preload config, defaulting to false.
     */
    object ForceTransparentPageEnabled : Function0<Boolean> { override fun invoke(): Boolean { return try { val config = getNativePreloadConfig(); config != null && JsonHelper.getBooleanOrDefault(config, "forceTransparentPage", false) } catch (e: Exception) { false } } }
    // BSC 预检独立开关
    object BscPrecheckEnabled : Function0<Boolean> { override fun invoke(): Boolean { return try { val config = getNativePreloadConfig(); config != null && JsonHelper.getBooleanOrDefault(config, "bscPrecheck", false) } catch (e: Exception) { false } } }
    
    // 独立线程池开关
    object IndependentThreadPoolEnabled : Function0<Boolean> { override fun invoke(): Boolean = getCheckEnabledInternal("independentThreadPool") }

    object NfcCheckEnabled : Function0<Boolean> { override fun invoke(): Boolean = getCheckEnabledInternal("nfcCheck") }

     object ThirdPartyCheckEnabled : Function0<Boolean> { override fun invoke(): Boolean = getCheckEnabledInternal("thirdPartyCheck") }

    object PinlessConfigEnabled : Function0<Boolean> { override fun invoke(): Boolean = getCheckEnabledInternal("pinlessConfig") }

     object PinlessCheckEnabled : Function0<Boolean> { override fun invoke(): Boolean = getCheckEnabledInternal("pinlessCheck") }

     object GreyscaleConfigEnabled : Function0<Boolean> { override fun invoke(): Boolean = getCheckEnabledInternal("greyscaleConfig") }

    object PinlessSettingConfigEnabled : Function0<Boolean> { override fun invoke(): Boolean = getCheckEnabledInternal("pinlessSettingConfig") }

    object LocationEnabled : Function0<Boolean> { override fun invoke(): Boolean = getCheckEnabledInternal("location") }

     object WifiInfoEnabled : Function0<Boolean> { override fun invoke(): Boolean = getCheckEnabledInternal("wifiInfo") }
    
    object MainToggleEnabled : Function0<Boolean> { override fun invoke(): Boolean = getCheckEnabledInternal("mainToggle") }
    
    /**
     * If building the object throws, an empty JsonObject is used; every getCheckEnabledInternal
     * toggle then reads false while parallel still reads true.
     */
    object DefaultToggles : Function0<JsonObject> { override fun invoke(): JsonObject { return try { JsonObject().apply { addProperty("mainToggle", true); addProperty("bscPrecheck", true); addProperty("nfcCheck", true); addProperty("thirdPartyCheck", true); addProperty("pinlessConfig", true); addProperty("pinlessCheck", true); addProperty("greyscaleConfig", true); addProperty("pinlessSettingConfig", true); addProperty("location", true); addProperty("wifiInfo", true); addProperty("parallel", true); addProperty("forceTransparentPage", true); addProperty("independentThreadPool", true) } } catch (e: Exception) { JsonObject() } } }
    // 不使用线程池版本的默认配置 (非印尼使用)
    object DefaultTogglesNoThreadPool : Function0<JsonObject> { override fun invoke(): JsonObject { return try { JsonObject().apply { addProperty("mainToggle", true); addProperty("bscPrecheck", true); addProperty("nfcCheck", true); addProperty("thirdPartyCheck", true); addProperty("pinlessConfig", true); addProperty("pinlessCheck", true); addProperty("greyscaleConfig", true); addProperty("pinlessSettingConfig", true); addProperty("location", true); addProperty("wifiInfo", true); addProperty("parallel", true); addProperty("forceTransparentPage", true); addProperty("independentThreadPool", false) } } catch (e: Exception) { JsonObject() } } }
}
