package com.dalveren.react.sdk.bridge.protocol

/**
 * The picker's options as JS sends them: the initial date and the bounds in seconds (a bound of 0
 * or less means none), and whether the day field is hidden (month and year only).
 */
data class DatePickerOption(
    val initialDate: Long,
    val minimumDate: Long,
    val maximumDate: Long,
    val hideDay: Boolean) {

    fun getTimestamp(): Long {
        return initialDate * 1000
    }

    fun getMinDate(): Long {
        return minimumDate * 1000
    }

    fun getMaxDate(): Long {
        return maximumDate * 1000
    }

    fun isHideDay(): Boolean {
        return hideDay
    }
}
