package com.dalveren.luban.module.fullload.data

import com.dalveren.luban.api.fullload.FullLoadRecord
import com.dalveren.luban.ccms.BaseSampleCcmsConfig
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.api.fullload.LoadTimeStage
import com.dalveren.luban.module.fullload.business.FullLoadGestureListener

/**
 * The full-load record of one page visit, filled while its loading is tracked and reported once.
 */
class FullLoadInfo : FullLoadRecord() {
    var hasReported: Boolean = false
    var lastUpdateTime: Long = 0
    var firstFullLoadTime: Long = 0
    var stagesEnabled: Boolean = false
    var screenShotImageString: String? = null
    var gestureListener: FullLoadGestureListener? = null

    /**
     * Uptime in ms when the record was made ready to report; a user action within 1 s after it
     * still counts for this record.
     */
    var reportTime: Long = 0

    /**
     * The page visit's id (LcpHelper.getPageUUID).
     */
    var eventId: String = ""

    /**
     * True for the first report of its page in this process.
     */
    var firstReported: Boolean = false

    override val extraConfig: BaseSampleCcmsConfig?
        get() = CcmsApmConfig.fullLoadMonitor

    /**
     * The newest stage becomes loadInfo; the stage list keeps every stage only when stages are
     * recorded for this page.
     */
    fun addLoadStageTime(stage: LoadTimeStage) {
        loadInfo = stage
        if (stagesEnabled) {
            loadTimeStages.add(stage)
        }
    }
}
