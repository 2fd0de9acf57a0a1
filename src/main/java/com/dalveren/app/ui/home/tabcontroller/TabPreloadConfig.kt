/*
 * Holds tuning values for preloading React Native home tabs, each read from the
 * "spp_platform-android" remote config namespace. The third argument to each getter is the
 * fallback value. Most values are lazy, so each is read once on first access and then kept for the
 * life of the process. Most of them also log the resolved value at that point.
 */
package com.dalveren.app.ui.home.tabcontroller

import android.os.Build
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.deeplink.DeepLinkConfig
import text.LogHelper

object TabPreloadConfig {

    /**
     * The fallback is 32. The current SDK level is logged beside it for comparison.
     */
    val showRnTabLoadingMinSdkVersion by lazy {
        ShopeeApplication.get().appComponent.remoteConfig().getInt(
            "spp_platform-android",
            "show_rn_tab_loading_min_sdk_version",
            32
        ).also {
            LogHelper.logInfo("RnTabPreloader", "showRnTabLoadingMinSdkVersion: $it, currentSdkVersion:${Build.VERSION.SDK_INT}")
        }
    }

    val shouldLoadRnFirstWhenTabShow by lazy {
        ShopeeApplication.get().appComponent.remoteConfig().getBoolean(
            "spp_platform-android",
            "should_load_rn_first_when_tab_show",
            true
        )
    }

    /**
     * This is private and only picks which delay key tabInitDelaySec reads, so it is resolved on
     * that value's first access.
     */
    private val rnTabMinSdkVersion by lazy {
        ShopeeApplication.get().appComponent.remoteConfig().getInt(
            "spp_platform-android",
            "home_preload_rn_tab_min_sdk_version",
            30
        ).also {
            LogHelper.logInfo("RnTabPreloader", "minSdkVersion: $it, currentSdkVersion:${Build.VERSION.SDK_INT}")
        }
    }

    @JvmField
    val tabInitDelaySec: Lazy<Int> = lazy {
        (if (Build.VERSION.SDK_INT >= rnTabMinSdkVersion) {
            ShopeeApplication.get().appComponent.remoteConfig()
                .getInt("spp_platform-android", "home_lazy_load_tab_delay_sec_high", 5)
        } else {
            ShopeeApplication.get().appComponent.remoteConfig()
                .getInt("spp_platform-android", "home_lazy_load_tab_delay_sec_low", 10)
        }).also {
            LogHelper.logInfo("RnTabPreloader", "tabInitDelaySec: $it")
        }
    }

    val startReactDelaySecInitialValue by lazy {
        ShopeeApplication.get().appComponent.remoteConfig()
            .getInt("spp_platform-android", "home_tab_preload_rn_delay_initial_sec", 5).also {
                LogHelper.logInfo("RnTabPreloader", "startReactDelaySecInitialValue: $it")
            }
    }

    val startReactDelaySecInterval by lazy {
        ShopeeApplication.get().appComponent.remoteConfig()
            .getInt("spp_platform-android", "home_tab_preload_rn_delay_interval_sec", 3).also {
                LogHelper.logInfo("RnTabPreloader", "startReactDelaySecInterval: $it")
            }
    }

    /**
     * Unlike the other members, this map is created eagerly with the object and shared by every
     * caller.
     */
    val rnTabCache: MutableMap<String, Any> = mutableMapOf()

    val preLoadRnPageList by lazy {
        // The fallback list for parseStringList is empty here, while the blocking list below falls
        // back to a single finance-circle page.
        DeepLinkConfig.parseStringList(
            ShopeeApplication.get().appComponent.remoteConfig()
                .getString("spp_platform-android", "home_tab_preload_rn_pages", null),
            arrayListOf<String>()
        ).also {
            LogHelper.logInfo("RnTabPreloader", "getPreLoadRnPageList: $it")
        }
    }

    val shouldBlockPreloadWhenNotInTopRnPages by lazy {
        DeepLinkConfig.parseStringList(
            ShopeeApplication.get().appComponent.remoteConfig()
                .getString("spp_platform-android", "should_block_preload_when_not_in_top_rn_pages", null),
            arrayListOf("@shopee-rn/finance-circle/HOME")
        ).also {
            LogHelper.logInfo("RnTabPreloader", "shouldBlockPreloadWhenNotInTopRnPages: $it")
        }
    }
}
