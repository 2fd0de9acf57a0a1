/*
 * Holds LCP event fields on an EventInfo typed MonitorType.LCP; most setters are internal, while
 * startTime and force are publicly writable.
 */
package com.dalveren.luban.api.lcp

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.MonitorType

abstract class LcpEventModel : EventInfo(MonitorType.LCP) {
    var lcpUserTime = 0.0
        internal set

    var lcpSequenceInfo = ""
        internal set
    var reportSource = 0.0
        internal set
    var startTime = 0L
    var force = false

    var fromPage = ""
        internal set

    var toPage = ""
        internal set
}
