package com.dalveren.leego.adapter.tracker

/**
 * One tracking record of the engine (download, install, render, jump, error ...), filled by the
 * trackXxx helpers and handed to the host's tracker adapter. The na/js fields carry the route
 * tracking data of the page (native side and JS side).
 */
class DRETrackData {
    /** What the record is about, for example "dre_download" or "dre_key_error". */
    var type: String = ""

    /** 1 for success, 0 for a failure or a begin event. */
    var success: Int = 1
    var errorCode: Int = 0
    var begin: Int = 0
    var preload: Int = 0
    var pageId: String = ""
    var timeStamp: Long = 0
    var duration: Long = 0

    var dreModuleName: String? = null
    var dreVersion: String? = null
    var dreVersionCode: Int = 0

    var exception: Exception? = null
    var exceptionStack: String? = null
    var ccmsNode: String? = null

    var naFrom: String = ""
    var naTo: String = ""
    var naEventType: String = ""
    var naEventId: String = ""
    var naSessionId: String = ""
    var naStartStep: String = ""
    var naEndStep: String = ""
    var naStartTime: Long = 0
    var naRenderStartTime: Long = 0
    var naSourceModuleName: String = ""
    var naSourceVersion: String = ""
    var naSourceVersionCode: Int = 0

    var jsFrom: String = ""
    var jsTo: String = ""
    var jsSource: String = ""
    var jsTargetType: String = ""

    override fun toString(): String =
        "DRETrackData(type=$type, success=$success, errorCode=$errorCode, module=$dreModuleName, " +
            "version=$dreVersion($dreVersionCode), pageId=$pageId, duration=$duration)"
}
