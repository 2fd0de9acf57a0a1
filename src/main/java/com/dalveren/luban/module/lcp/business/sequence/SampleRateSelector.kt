/*
 * Selector reading sequenceSampleRate from LcpMonitor config, passed to a_2.h for sampled.
 */
package com.dalveren.luban.module.lcp.business.sequence

import com.dalveren.luban.ccms.CcmsApmConfig

val SampleRateSelector: CcmsApmConfig.LcpMonitor.() -> Any? = { sequenceSampleRate }
