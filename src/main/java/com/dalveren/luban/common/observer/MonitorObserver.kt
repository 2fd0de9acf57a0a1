/*
 * A singleton that is both a MonitorListener and a registry of them, forwarding each monitor-start
 * and pre-report callback to every registered listener through dispatch.
 */
package com.dalveren.luban.common.observer

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.MonitorType

object MonitorObserver : ObserverBase<MonitorListener>(), MonitorListener {
    override fun onMonitorStart(monitorName: MonitorType) {
        dispatch {
            it.onMonitorStart(monitorName)
        }
    }

    override fun onPreReport(eventType: MonitorType, eventInfo: EventInfo?) {
        dispatch {
            it.onPreReport(eventType, eventInfo)
        }
    }
}
