/*
 * Holds one tracker's working lists, which traversals fill in place, and seeds its collectors with
 * the tracker's ViewCollector records.
 */
package com.dalveren.luban.common.lcp

import com.dalveren.luban.common.lcp.collectors.ViewCollector

internal class LcpCollection(
    val monitor: LcpTracker
) {

    val meetConditionViews = ArrayList<ViewInfo>()
    val collectors = ArrayList<ViewCollector>()
    val notMeetConditionViews = ArrayList<ViewInfo>()

    init {
        try {
            // If getRecords throws, the error is swallowed and collectors stays empty.
            collectors.addAll(monitor.getRecords().filterIsInstance<ViewCollector>())
        } catch (t: Throwable) {
            // ignore
        }
    }
}
