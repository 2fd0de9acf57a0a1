package com.dalveren.luban.module.fullload.business.monitor

import com.dalveren.luban.api.fullload.LoadTimeStage

/**
 * A page's id with the load stages recorded for it up to the moment the snapshot was taken.
 */
class LoadTimeStageSnapshot(
        val pageId: String,
        val stages: List<LoadTimeStage>
)
