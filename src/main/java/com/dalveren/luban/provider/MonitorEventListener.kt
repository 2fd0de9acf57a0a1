package com.dalveren.luban.provider

import androidx.annotation.Keep
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.MonitorType
import com.dalveren.luban.common.observer.MonitorListener

@Keep
interface MonitorEventListener: MonitorListener {
    /**
     * Every method here has an empty body, including both inherited from MonitorListener, so a
     * listener overrides only the callbacks it needs.
     */
    @Keep
    fun onEventStart(eventType: MonitorType, data: EventInfo?) {

    }

    @Keep
    fun onEventEnd(eventType: MonitorType, data: EventInfo?) {

    }

    @Keep
    override fun onMonitorStart(eventType: MonitorType) {

    }

    @Keep
    override fun onPreReport(eventType: MonitorType, eventInfo: EventInfo?) {

    }

}
