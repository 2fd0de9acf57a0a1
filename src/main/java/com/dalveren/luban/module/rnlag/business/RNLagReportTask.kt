/*
 * Runnable that RNLagModule posts when a tracked tab hides. Running it stops the fps collector's
 * monitor for that page and passes along the page it came from.
 */
package com.dalveren.luban.module.rnlag.business

import android.app.Activity
import android.content.Context
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider

/**
 * RN 卡顿上报任务
 */
class RNLagReportTask(
    val task: RNLagTask,
    val context: Context,
    val pageTracking: PageTrackingInfoProvider,
    val fromPage: String,
) :
    Runnable {
    /**
     * context must be an Activity; RNLagModule only builds this with one.
     */
    override fun run() {
        // The scenario is left to stopMonitor's default.
        task.fpsCollector?.stopMonitor(
            context as Activity,
            pageTracking,
            fromPage = fromPage)
    }
}
