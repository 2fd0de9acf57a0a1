/*
 * Runs on the FpsHandler thread when queued by FpsMonitor.stopMonitor. It passes the record to the
 * monitor's uploadRecord only when every check passes, and otherwise logs the page as invalid.
 */
package com.dalveren.luban.common.fps

import com.dalveren.luban.base.logger.LLog

class PageRecordTask(
    private val monitor: FpsMonitor,
    private val pageId: String?,
    private val fromPage: String,
    private val record: FpsRecord?,
    private val scenario: String?,
    private val dreVersion: String
) : Runnable {

    override fun run() {
        val finalScenario = scenario ?: ""

        // The record is dropped if FPS is disabled when this runs, the page id or record is null,
        // no scrolling was seen or no frames were counted.
        if (
            !FpsHandler.isFpsEnabled ||
            pageId == null ||
            record == null ||
            record.scrolling.not() ||
            record.frameCount <= 0
        ) {
            if (LLog.enabled) {
                LLog.verbose(monitor.tag, "page:$pageId scenario:$finalScenario invalid")
            }
        } else {
            monitor.uploadRecord(record, pageId, fromPage, finalScenario, dreVersion)
        }
    }
}
