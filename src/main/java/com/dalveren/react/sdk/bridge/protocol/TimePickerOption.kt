package com.dalveren.react.sdk.bridge.protocol

data class TimePickerOption(
    val initialTime: Long, // Seconds while timestamp javascript is ms
    val minuteInterval: Int,
    val timeFormat: Int) {
    /**
     * Converts seconds to milliseconds, e.g. 90 becomes 90000.
     */
    fun getTimestamp(): Long {
        return initialTime * 1000
    }
}
