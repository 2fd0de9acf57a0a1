/*
 * Holds the current LiteWindow config and exposes each of its fields as a separate property
 * delegated to synchronizedLazy.
 */
package com.dalveren.luban.module.litewindow.data

import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.log.LuBanLog

internal object LiteWindowConfig {
    /**
     * Holds a default LiteWindow until LiteWindowTask.run assigns the task's config, and every
     * delegate block below reads this var, so reads should follow that assignment.
     */
    internal var liteWindowConfig = CcmsApmConfig.LiteWindow()

    internal val enable by synchronizedLazy {
        // The "not enable" message is logged from inside the block, so it appears only when the
        // delegate evaluates it and the value is false.
        liteWindowConfig.enable.also {
            if (it.not()) {
                LuBanLog.i("LiteWindow") { "not enable" }
            }
        }
    }

    internal val maxClickTimes by synchronizedLazy { liteWindowConfig.maxClickTimes }

    internal val maxShowTimes by synchronizedLazy { liteWindowConfig.maxShowTimes }

    internal val alive by synchronizedLazy { liteWindowConfig.alive }

    internal val delayShow by synchronizedLazy { liteWindowConfig.delayShow }

    internal val interval by synchronizedLazy { liteWindowConfig.interval }

    internal val onRestart by synchronizedLazy { liteWindowConfig.onRestart }

    internal val pageIds by synchronizedLazy { liteWindowConfig.pageIds }

    internal val osVersions by synchronizedLazy { liteWindowConfig.osVersions }

    internal val brandBlackList by synchronizedLazy { liteWindowConfig.brandBlackList }

    internal val modelBlackList by synchronizedLazy { liteWindowConfig.modelBlackList }
}
