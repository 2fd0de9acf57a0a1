package com.dalveren.luban.module.fullload.data

import com.dalveren.luban.api.fullload.FullLoadRecord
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
