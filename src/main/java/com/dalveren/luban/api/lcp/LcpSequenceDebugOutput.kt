/*
 * A sample list plus an LCP start time and a time index.
 */
package com.dalveren.luban.api.lcp

data class LcpSequenceDebugOutput(
        val data: List<LcpSequenceDebugItem>,
        val lcpStartTime: Long,
        val lcpTimeIndex: Int)
