/*
 * Abstract base for full-load events, bound to MonitorType.FULL_LOAD, carrying mutable
 * page-transition, timing and stage fields that start at zero, empty, null or UNKNOWN.
 */
package com.dalveren.luban.api.fullload

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.MonitorType

abstract class FullLoadRecord : EventInfo(MonitorType.FULL_LOAD) {
    var fullLoadTimeByBusiness: Long = 0
    var fromPage: String = ""
    var toPage: String = ""
    var fullLoadTime: Long = 0
    var blankScreenTime: Long = 0
    var interactionTime: Long = 0
    var loadInfo: LoadTimeStage? = null
    var loadTimeStages: ArrayList<LoadTimeStage> = arrayListOf()
    var userAction: UserAction = UserAction.UNKNOWN
    var dreVersion: String = ""
}
