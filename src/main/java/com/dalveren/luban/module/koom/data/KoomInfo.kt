package com.dalveren.luban.module.koom.data

import com.dalveren.luban.common.model.portal.PortalInfo

/**
 * What is known of one KOOM heap dump, kept in ReportHelper.infoCache under its report key: why
 * and when the dump was taken, the leak candidates, the dump's cost and the process's fd and thread
 * lists at that time. It is written as the report's json file and feeds the upload's metadata.
 */
class KoomInfo {
    var reportKey: String = ""
    var reportType: String = ""
    var dumpReason: List<String> = listOf()
    var dumpTime: Long = 0L
    var leakObjectKeys: List<String> = listOf()
    var leakObjClassName: List<String> = listOf()
    var leakPageId: List<String> = listOf()
    var dumpCost: Long = 0L
    var strip: Boolean = false
    var runningInfo: RunningInfo = RunningInfo()

    /** The crash-style report whose first entry gives the upload's app, device and session. */
    var portalInfo: PortalInfo? = null

    /** The process's open file descriptors and threads, as comma-separated lists and counts. */
    class RunningInfo {
        var fdList: String = ""
        var threadList: String = ""
        var fdCount: Int = 0
        var threadCount: Int = 0
    }
}
