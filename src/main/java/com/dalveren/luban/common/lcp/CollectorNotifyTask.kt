/*
 * Runs as a no-argument callback that hands every collection's meet and not-meet view lists and
 * collectors to its tracker, with the stored timestamp and flag true.
 */
package com.dalveren.luban.common.lcp

internal class CollectorNotifyTask(
    private val collections: ArrayList<LcpCollection>,
    private val timestamp: Long
) : () -> Unit {

    override fun invoke() {
        collections.forEach { collection ->
            val monitor = collection.monitor
            monitor.record(
                collection.meetConditionViews,
                collection.collectors,
                collection.notMeetConditionViews,
                timestamp,
                true
            )
        }
    }
}
