/*
 * Holds toggle and remote-config values for APM, each read once under synchronization, then cached
 * for the process.
 */
package com.dalveren.app.apm.ccms

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.luban.common.utils.lazy.synchronizedLazy

/**
 * 从CCMS和功能开关获取配置的地方
 */
internal object CcmsToggles {
    val fluencyTestEnabled: Boolean by synchronizedLazy {
        FeatureToggle2.getToggleValue("local_fluency_test", false)
    }

    /**
     * Yields -1 when the user component, config or key is missing; callers treat negative values
     * as unset.
     */
    val looperSampleRate: Int by synchronizedLazy {
        ShopeeApplication.getInstance().userComponent?.ccmsConfig()?.getIntConfig(
            "spp_toggle-android",
            "looper_monitor_sample_rate",
            -1,
        ) ?: -1
    }
}
