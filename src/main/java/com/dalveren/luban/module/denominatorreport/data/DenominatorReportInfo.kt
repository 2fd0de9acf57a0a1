package com.dalveren.luban.module.denominatorreport.data

import com.dalveren.luban.ccms.BaseSampleCcmsConfig
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.MonitorType

/** One DRE bundle's version info; dreState is a DreState value (init or error occurred). */
class DenominatorReportInfo(
    val dreBundleVersion: String,
    val dreBundleName: String,
    val dreEngineVersion: String,
    val dreState: Int,
) : EventInfo(MonitorType.UNKNOWN) {
    // guess: no file gives this report's event type; the next one after page exit's 9102.
    val eventType = 9103

    override val extraConfig: BaseSampleCcmsConfig?
        get() = CcmsApmConfig.denominatorReportMonitor
}
