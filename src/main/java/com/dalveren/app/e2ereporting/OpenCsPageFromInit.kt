/*
 * Labels the open-CS-page metric the same way as the home-finish variant, but with type
 * "fromProcessInit" and no status label.
 */
package com.dalveren.app.e2ereporting

import com.dalveren.app.application.launch.LaunchFlags
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.record.Metric

class OpenCsPageFromInit(private val startTime: Long) : ((Metric, LabelMap) -> Unit) {
    override fun invoke(metric: Metric, params: LabelMap) {
        // The start time given at construction becomes the metric value unchanged.
        metric.value = startTime
        params.apply {
            put("flow", "openCsBPage")
            put("type", "fromProcessInit")
            // Same flag order: sampled, then reported, then firstLaunch, else "autologin".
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
        }
    }
}
