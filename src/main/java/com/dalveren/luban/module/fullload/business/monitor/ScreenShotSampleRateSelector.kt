/*
 * Reads screenShotSampleRate from a FullLoadMonitor config; FullLoadTracker passes it to a_2.x,
 * and null passes through.
 */
package com.dalveren.luban.module.fullload.business.monitor

import com.dalveren.luban.ccms.CcmsApmConfig

object ScreenShotSampleRateSelector : (CcmsApmConfig.FullLoadMonitor) -> Int? {

    override fun invoke(monitor: CcmsApmConfig.FullLoadMonitor): Int? {
        return monitor.screenShotSampleRate
    }
}
