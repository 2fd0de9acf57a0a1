package com.dalveren.leego.adapter.tracker

/**
 * A custom metric for the host's tracker: an event name, two text dimensions and two values.
 */
class CustomReportData(val eventName: String) {
    var dimension1: String? = null
    var dimension2: String? = null
    var value0: Long = 0
    var value1: Long = 0

    override fun toString(): String =
        "CustomReportData(eventName=$eventName, dimension1=$dimension1, dimension2=$dimension2, value0=$value0, value1=$value1)"
}
