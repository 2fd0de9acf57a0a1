/*
 * Reads sequenceScreenShotSampleRate from LcpMonitor config; LcpSequence passes it to a_2.h for
 * screenshotEnabled.
 */
package com.dalveren.luban.module.lcp.business.sequence

import com.dalveren.luban.ccms.CcmsApmConfig

val ScreenShotSampleRateSelector: CcmsApmConfig.LcpMonitor.() -> Any? = { sequenceScreenShotSampleRate }
