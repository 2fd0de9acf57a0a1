/*
 * Fills a metric for opening the CS page after the home page finishes. The metric's value is set
 * to the start time given at construction, and the labels give flow, type, source and current
 * status.
 */
package com.dalveren.app.e2ereporting

import com.dalveren.app.application.launch.LaunchFlags
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.record.Metric

class OpenCsPageFromHomeFinish(private val startTime: Long) : ((Metric, LabelMap) -> Unit) {
    override fun invoke(metric: Metric, params: LabelMap) {
        // The value is the raw start time passed in, not an elapsed duration.
        metric.value = startTime
        params.apply {
            put("flow", "openCsBPage")
            put("type", "fromHomePageFinish")
            // Checked in order: sampled beats reported, reported beats firstLaunch, and no flag
            // set gives "autologin".
            put(
                "source",
                when{
                    com.dalveren.app.application
                        .launch.LaunchFlags.sampled -> "deeplink"
                    LaunchFlags.reported -> "PN"
                    LaunchFlags.firstLaunch ->"manuallogin"
                    else ->"autologin"
                }
            )
            // The status is read from QrScanReporter at invoke time.
            put(
                "status",
                QrScanReporter.rnStatus.status
            )
        }
    }
}
