/*
 * Decides which React Native context, either a base bundle name or "base", each bundle and page
 * runs in, using AB-test configuration. loadConfig parses a mother config through ReactConfigUtil,
 * merges in every listed sub-experiment that is enabled, and registers one hot-update listener per
 * experiment. createSnapshot turns the result into a bundle-to-base map held in the volatile
 * snapshot. The callback methods and isRNPage read only the current snapshot, which a listener
 * replaces whole when an experiment value changes. The gate multiContextEnabled is computed
 * lazily, once, from the first loaded config, and createSnapshot leaves both maps empty while it
 * is false.
 */
package com.dalveren.app.react.context

import androidx.annotation.Keep
import com.facebook.shopee.react.ReactInstanceManager
import com.ixtefen.reactpush.v8.load.ReactBundleLoader
import com.ixtefen.reactpush.v8.utils.MultiContextCallback
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.dalveren.abt.AbtManager
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.hermes.HermesLoader
import com.dalveren.app.react.ReactManager
import com.dalveren.app.react.config.ReactConfigManager
import com.dalveren.app.react.util.ReactConfigUtil
import com.dalveren.app.tracking.splogger.entity.BCIData
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.util.ExperimentManager
import com.dalveren.app.web.WebRegister
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

/**
 * Properties initialize in declaration order. experimentValues must exist before defaultConfig
 * calls loadConfig, and the lazy gates and reactHolder must be declared before snapshot calls
 * createSnapshot.
 */
object MultiContextManager : MultiContextCallback {
    /**
     * An immutable view of one loaded config. Readers copy the reference once, so a hot update
     * cannot change the maps in the middle of a call.
     */
    data class ConfigSnapshot(
        val multiContextConfig: MultiContextConfig,
        val bundleConfigs: Map<String, String>,
        val baseConfigs: Map<String, String>
    ) {
        /** The config, under the name Java callers read its flags by. */
        @JvmField
        val appContext: MultiContextConfig = multiContextConfig
    }

    /**
     * Example: base "base74" with plugins ["pay"] and minRNVersion "0.74" gives bundleConfigs
     * {base74: base74, pay: base74} and baseConfigs {base74: 0.74}. If the feature gate is off,
     * both maps are empty, and every lookup falls back to "base".
     */
    private fun createSnapshot(config: MultiContextConfig): ConfigSnapshot {
        // 构建映射表：库名 -> ContextName
        val bundleConfigs = mutableMapOf<String, String>()
        val baseConfigs = mutableMapOf<String, String>()
        if (isFeatureEnabled()) {
            val baseConfig = config.config
            if (baseConfig != null) {
                // 1. 处理 base 库 (映射自身)
                val baseName = baseConfig.base
                bundleConfigs[baseName] = baseName

                // 2. 处理 plugins 列表 (映射到 base)
                baseConfig.plugins?.forEach { pluginName ->
                    bundleConfigs[pluginName] = baseName
                }

                // 3 记录minRNVersionConfig
                baseConfigs[baseName] = baseConfig.minRNVersion
            }
        }
        return ConfigSnapshot(config, bundleConfigs, baseConfigs)
    }

    /**
     * Builds the config from the mother toggle plus its sub-experiments. The listener below also
     * calls this method on each changed value, so it must re-read every experiment from scratch
     * rather than depend on earlier results.
     */
    private fun loadConfig(): MultiContextConfig {
        return runCatching {
            val motherConfig = ReactConfigUtil.getStringConfig(KEY_MOTHER_AB_TEST)
            log("total abTestingValue: $motherConfig")
            // motherConfig如果没配，默认不开启
            val originalConfig =
                WebRegister.gson.fromJson<MultiContextConfig?>(
                    motherConfig,
                    object : TypeToken<MultiContextConfig>() {}.type
                ) ?: MultiContextConfig()

            val abTestingValue = ReactConfigUtil.getStringConfig(KEY_SUB_AB_TEST)
            var enableMultiBundle = false
            // Sub-experiments are read and merged only when the mother config is enabled.
            // Otherwise the parsed config is returned as it is.
            if (originalConfig.enable) {
                originalConfig.config?.experiments?.forEach { experimentName ->
                    runCatching {
                        // An experiment value is read only when the session holder is the current
                        // user component. In every other case the content is "", which parses to a
                        // disabled BusinessContextConfig.
                        val content = if (ExperimentManager.sessionHolder != null
                            && ExperimentManager.sessionHolder === ShopeeApplication.get()?.userComponent
                        ) {
                            ShopeeApplication.get()?.userComponent?.appUtils?.getExperimentValue(experimentName)?.ifEmpty { "" } ?: ""
                        } else {
                            ""
                        }
                        log("child abTestingValue [$experimentName]: $content")
                        val businessConfig =
                            WebRegister.gson.fromJson<BusinessContextConfig?>(
                                content,
                                object : TypeToken<BusinessContextConfig>() {}.type
                            ) ?: BusinessContextConfig()
                        // Merging adds to the parsed lists in place. If the mother config has no
                        // config, or a null blockPage or plugins list, those parts of the
                        // experiment are dropped.
                        if (businessConfig.enable) {
                            enableMultiBundle = true
                            // 合并子实验的配置
                            businessConfig.blockPage?.let {
                                originalConfig.config?.blockPage?.addAll(it)
                            }
                            businessConfig.plugins?.let {
                                originalConfig.config?.plugins?.addAll(it)
                            }
                            businessConfig.tabBlockPlugin?.let {
                                originalConfig.tabBlockPlugin.addAll(it)
                            }
                            businessConfig.flagConfig?.let {
                                originalConfig.flagConfig.putAll(it)
                            }

                            // 注册实验监听器，仅允许注册一次，忽略同一个实验的其他配置
                            if (!experimentValues.containsKey(experimentName)) {
                                ShopeeApplication.get()?.userComponent?.appUtils?.addListener(experimentName) { hotUpdateValue ->
                                    val preExperimentValue = experimentValues[experimentName]
                                    // The stored value is the one recorded by the most recent
                                    // loadConfig, so a repeated push of the same value does not
                                    // rebuild the snapshot.
                                    if (hotUpdateValue == preExperimentValue) {
                                        log("hotUpdateMultiContextConfig() return. value not change. \nexperiment=$experimentName, value=$hotUpdateValue")
                                    } else {
                                        log("hotUpdateMultiContextConfig() start---->. \nexperiment=$experimentName, value=$hotUpdateValue")
                                        // Rebuilds from the full toggle and all experiments, then
                                        // publishes the new snapshot in one volatile write.
                                        snapshot = createSnapshot(loadConfig())
                                        log("hotUpdateMultiContextConfig() end<----.")
                                    }
                                }
                            }
                            // 记录所有对应的实验值，用于热更新时比较是否有变化
                            experimentValues[experimentName] = content
                        } else if (experimentValues.containsKey(experimentName)) {
                            // A tracked experiment that is now disabled still records its value.
                            // This lets the listener compare against the latest value when the
                            // experiment is turned back on.
                            experimentValues[experimentName] = content
                        }
                    }.onFailure {
                        log("$it")
                    }
                }
                // 既没有插件也没有生效的子实验时，关闭多容器
                if (originalConfig.config?.plugins.isNullOrEmpty() && enableMultiBundle.not()) {
                    // Example: the mother config is enabled with plugins [], and its only
                    // experiment is disabled, so the result is turned off.
                    originalConfig.enable = false
                }
            }
            log("final AbTestValue: $originalConfig")
            ReactConfigManager.getInstance()
            log("ForceRN63: false")
            originalConfig
        }.getOrElse {
            // Any exception during parsing or merging falls back to a disabled default config.
            MultiContextConfig()
        }
    }

    @JvmField
    var initialized = false
    private val experimentValues = ConcurrentHashMap<String, String>()

    private val defaultConfig = loadConfig()

    /**
     * Fixed to false, so it never blocks multiContextEnabled.
     */
    private val forceRN63 by lazy {
        false
    }

    /**
     * All conditions must hold, evaluated left to right with short-circuiting, so the bundle file
     * is checked only after the other conditions pass. Because it is lazy, later hot updates do
     * not change this result.
     */
    private val multiContextEnabled by lazy {
        (!forceRN63) && defaultConfig.enable
            && HermesLoader.defaultType == HermesLoader.HermesType.NewHermes
            && ReactConfigManager.getInstance().useMultiInstance()
            && baseBundleExists
    }
    /**
     * Checks for the base bundle file once. It uses the configured base name, or "base73" when the
     * config is null, and returns false if anything throws.
     */
    private val baseBundleExists by lazy {
        try {
            val startTime = System.currentTimeMillis()
            val reactConfig = ReactManager.getInstance().reactComponent.reactConfig
            val baseName = if (defaultConfig.config != null) {
                defaultConfig.config!!.base
            } else {
                "base73"
            }
            // Example: bundleDir "/data/rn/" and base "base74" give "/data/rn/base74.bundle".
            val baseBundlePath = reactConfig.bundleDir + baseName + ".bundle"
            val checktStart = System.currentTimeMillis()
            val fileExists = File(baseBundlePath).exists()
            val checktEnd = System.currentTimeMillis()
            log("[checkBaseBundleExists]: File(bundlePath).exists() timecost=" + (System.currentTimeMillis() - checktStart))
            fileExists
        } catch (e: Exception) {
            log("[checkBaseBundleExists] failed: ${e.message}")
            false
        }
    }

    var reactHolder = ReactContextProvider()

    /** Told of an experiment's new value when the AB-test config is hot-updated. */
    fun interface AbtExpListener : AbtManager.HotUpdateListener

    /**
     * Replaced whole by hot-update listeners on whatever thread calls them. Volatile makes each
     * new snapshot visible to readers.
     */
    @JvmField
    @Volatile
    var snapshot: ConfigSnapshot = createSnapshot(defaultConfig)

    /** The current config snapshot; its multiContextConfig holds the feature flags. */
    @JvmStatic
    fun getSnapshot(): ConfigSnapshot = snapshot

    //---- REACT_NATIVE_PUBLIC_ANNOTATED_API_START -----

    @Keep
    data class BusinessContextConfig(
        @SerializedName("enable") val enable: Boolean = false,
        @SerializedName("flagConfig") val flagConfig: Map<String, Any>? = emptyMap(),
        @SerializedName("plugins") val plugins: List<String>? = emptyList(),
        @SerializedName("tabBlockPlugin") val tabBlockPlugin: List<String>? = emptyList(),
        @SerializedName("blockPage") val blockPage: List<String>? = emptyList()
    )

    /**
     * Plugins listed here map to base in createSnapshot. Each blockPage entry is matched in
     * resolveContextName by checking whether the entry contains the page name.
     */
    @Keep
    data class ContextConfig(
        // 容器名
        @SerializedName("base") var base: String = "",
        // 插件列表
        @SerializedName("plugins") val plugins: MutableList<String>? = mutableListOf(),
        // 黑名单，这些页面的调用此RN版本API需要回退到base版本
        @SerializedName("blockPage") val blockPage: MutableList<String>? = mutableListOf(),
        // 该base包支持的最低RN版本
        @SerializedName("minRNVersion") var minRNVersion: String = "",
        // 子实验列表
        @SerializedName("experiments") val experiments: List<String>? = emptyList()
    )

    /**
     * Root of the mother toggle JSON. Its lists and flag map are mutable so that loadConfig can
     * merge enabled sub-experiments into them, and later keys in flagConfig overwrite earlier
     * ones.
     */
    @Keep
    data class MultiContextConfig(
        @SerializedName("enable") var enable: Boolean = false,
        @SerializedName("config") var config: ContextConfig? = null,
        @SerializedName("tabBlockPlugin") val tabBlockPlugin: MutableList<String> = mutableListOf(),
        @SerializedName("flagConfig") val flagConfig: MutableMap<String, Any> = mutableMapOf()
    ) {
        /**
         * A missing key uses the elvis default. A value that is not a Boolean, such as the string
         * "true", makes the cast throw, and runCatching returns the same default instead.
         */
        fun enableBridgeLess(): Boolean {
            return runCatching {
                (flagConfig["isBridgelessV2"] ?: false) as Boolean
            }.getOrDefault(false)
        }

        fun enableFabricSharedEventPipeline(): Boolean {
            return runCatching {
                (flagConfig["enableFabricSharedEventPipeline"] ?: false) as Boolean
            }.getOrDefault(false)
        }

        fun enableTextMeasureCache(): Boolean {
            return runCatching {
                (flagConfig["enableTextMeasureCache"] ?: false) as Boolean
            }.getOrDefault(false)
        }

        fun enableFabricPendingEventQueue(): Boolean {
            return runCatching {
                (flagConfig["enableFabricPendingEventQueue"] ?: true) as Boolean
            }.getOrDefault(true)
        }

        fun enableClonelessStateProgression(): Boolean {
            return runCatching {
                (flagConfig["enableClonelessStateProgression"] ?: false) as Boolean
            }.getOrDefault(false)
        }

        fun useRuntimeShadowNodeReferenceUpdate(): Boolean {
            return runCatching {
                (flagConfig["enableRuntimeShadowNodeReferenceUpdate"] ?: true) as Boolean
            }.getOrDefault(true)
        }

        fun enableI18nCache(): Boolean {
            return runCatching {
                (flagConfig["enableI18nCache"] ?: true) as Boolean
            }.getOrDefault(true)
        }

        fun enableEagerRootViewAttachment(): Boolean {
            return runCatching {
                (flagConfig["enableEagerRootViewAttachment"] ?: true) as Boolean
            }.getOrDefault(true)
        }

        /**
         * This flag has no elvis. A missing key makes the cast of null throw, which is caught, so
         * it still yields true.
         */
        fun enableEarlyScheduledMountItemExecution(): Boolean {
            return runCatching {
                flagConfig["enableEarlyScheduledMountItemExecution"] as Boolean
            }.getOrDefault(true)
        }

        fun enableFixCameraSize(): Boolean {
            return runCatching {
                (flagConfig["enableFixCameraSize"] ?: true) as Boolean
            }.getOrDefault(true)
        }

        fun enableFixSoftKeyboard(): Boolean {
            return runCatching {
                flagConfig["enableFixSoftKeyboard"] as Boolean
            }.getOrDefault(true)
        }

        fun enableFixDoubleTextMeasure(): Boolean {
            return runCatching {
                (flagConfig["enableFixDoubleTextMeasure"] ?: true) as Boolean
            }.getOrDefault(true)
        }

        fun enableFixMapTracksViewChanges(): Boolean {
            return runCatching {
                (flagConfig["enableFixMapTracksViewChanges"] ?: true) as Boolean
            }.getOrDefault(true)
        }

        fun enableViewPreload(): Boolean {
            return runCatching {
                (flagConfig["enableViewPreload"] ?: true) as Boolean
            }.getOrDefault(true)
        }

        fun enableViewRecycling(): Boolean {
            return runCatching {
                flagConfig["enableViewRecycling"] as Boolean
            }.getOrDefault(true)
        }

        fun enableTextSpannableCache(): Boolean {
            return runCatching {
                flagConfig["enableTextSpannableCache"] as Boolean
            }.getOrDefault(true)
        }

        fun enableCleanParagraphYogaNode(): Boolean {
            return runCatching {
                (flagConfig["enableCleanParagraphYogaNode"] ?: true) as Boolean
            }.getOrDefault(true)
        }
    }

    //---- REACT_NATIVE_PUBLIC_ANNOTATED_API_END -----

    private const val KEY_MOTHER_AB_TEST = "SPP_Android_RN_Upgrade_Toggle"

    private const val KEY_SUB_AB_TEST = "SPP_Android_RN_Upgrade_Shopeepay"

    /**
     * These are the type codes used by resolveContextName. Types 2 and 3 are handled there as
     * literals.
     */
    private const val TYPE_APP = 0

    private const val TYPE_TAB = 1

    /**
     * Looks for bundleDir + pluginName + ".bundle". A blank name, or any exception while reading
     * the config, gives false.
     */
    fun isPluginDownloaded(pluginName: String): Boolean {
        return try {
            if (pluginName.isBlank()) {
                return false
            }
            val startTime = System.currentTimeMillis()
            val reactConfig = ReactManager.getInstance().reactComponent.reactConfig
            val baseBundlePath = reactConfig.bundleDir + pluginName + ".bundle"
            val fileExists = File(baseBundlePath).exists()
            val endTime = System.currentTimeMillis()
            endTime - startTime
            fileExists
        } catch (e: Exception) {
            log("[isPluginDownloaded] failed: ${e.message}")
            false
        }
    }

    private fun log(content: String) {
        // 打一些 Log 方便排查问题
        SpLoggerHelper.logEvent(
            "BCI",
            BCIData("MultiContextManager, $content")
        )
    }

    /**
     * Returns the base names that createSnapshot recorded. There is at most one, and none when the
     * feature is off.
     */
    override fun getAllExperimentNames(): List<String> {
        val currentSnapshot = snapshot
        return currentSnapshot.baseConfigs.keys.toList()
    }

    override fun onMultiContextVerified(message: String, isSuccess: Boolean) {
        log("multiContextVerifiedSuccess: isSuccess = $isSuccess, message=$message")
    }

    /**
     * The order of checks sets the priority: a blocked page wins over everything, then a blocked
     * tab plugin, then the type-specific rule.
     */
    override fun resolveContextName(type: Int, input: String, pageName: String): String {
        val currentSnapshot = snapshot
        val currentConfigs = currentSnapshot.multiContextConfig.config
        if (currentConfigs != null) {
            // 检查容器级别的 (黑名单 )blockPage
            for (block in currentConfigs.blockPage.orEmpty()) {
                // An empty pageName is skipped, because every string contains "" and would
                // otherwise match every entry.
                if (pageName != "" && block.contains(pageName)) {
                    return "base"
                }
            }
        }
        // Tab plugins listed in tabBlockPlugin always fall back to "base", even when bundleConfigs
        // maps them.
        if (type == TYPE_TAB &&
            currentSnapshot.multiContextConfig.tabBlockPlugin.contains(input)
        ) {
            // tab插件一直使用base版本
            return "base"
        }
        // 检查普通容器的 custom (插件配置)
        val targetBundle = currentSnapshot.bundleConfigs[input]
        // Example with bundleConfigs {pay: base74}: type 0 with input "pay" gives "base74", type 0
        // with "cart" gives "base", type 2 gives config.base "base74", and type 3 gives "base".
        return when (type) {
            // 类型 2 使用容器配置的 base，类型 3 固定使用 "base"
            2 -> currentConfigs?.base ?: "base"
            3 -> "base"
            else -> targetBundle ?: "base"
        }
    }

    /**
     * Uses the same bundle-to-base map as resolveContextName, but without the blockPage or tab
     * checks.
     */
    override fun getBaseForBundle(bundleName: String): String {
        return snapshot.bundleConfigs[bundleName] ?: "base" // 默认兜底
    }

    fun isRNPage(pageName: String): Boolean {
        if (!isFeatureEnabled()) {
            return false
        }
        // Example: "@shopee-rn/pay/Home" splits to ["@shopee-rn", "pay", "Home"], which yields
        // plugin "pay". Any other shape leaves the plugin as "", which maps to "base" and so
        // returns false.
        val nameList = pageName.split(Pattern.quote("/").toRegex()).dropLastWhile { it.isEmpty() }
        var pluginName = ""
        if (nameList.size == 3 && "@shopee-rn" == nameList[0]) {
            pluginName = nameList[1]
        }
        // The page name is passed as well, so a blockPage match can force "base" even for a mapped
        // plugin.
        val contextName = resolveContextName(TYPE_APP, pluginName, pageName)
        val reactInstanceManager = reactHolder!!.reactInstanceManagerLazy.value
        return "base" != contextName
    }

    @JvmStatic
    @JvmName("isFeatureEnabled")
    fun isFeatureEnabled(): Boolean {
        return multiContextEnabled
    }

    /** isFeatureEnabled, under the name Java callers use. */
    @JvmStatic
    fun isEnabled(): Boolean = isFeatureEnabled()

    /** The default React instance manager and bundle loader of reactHolder, as Java reads them. */
    object Holder {
        // The lazy reads reactHolder on first access. Reassigning reactHolder affects this value
        // only if it happens before that first read.
        @JvmField
        val defaultManager: Lazy<ReactInstanceManager> = lazy { reactHolder.reactInstanceManagerLazy.value }

        @JvmField
        val bundleLoader: Lazy<ReactBundleLoader> = lazy { reactHolder.bundleLoaderLazy.value }
    }

    @JvmField
    val loaderHolder = Holder
}
