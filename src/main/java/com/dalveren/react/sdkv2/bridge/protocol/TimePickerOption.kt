/*
 * Holds time picker settings and can scale initialTime by 1000 on request.
 */
package com.dalveren.react.sdkv2.bridge.protocol

data class TimePickerOption(
    val initialTime: Long,
    val minuteInterval: Int,
    val timeFormat: Int
) {
    /**
     * return a timestamp
     */
    fun getTimestamp(): Long {
        // For example, initialTime 90 yields 90000.
        return initialTime * 1000
    }
}
