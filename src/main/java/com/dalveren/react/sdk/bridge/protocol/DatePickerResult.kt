package com.dalveren.react.sdk.bridge.protocol

/**
 * The date picked (milliseconds), or cancelled when the picker was closed without a date.
 */
class DatePickerResult {
    var timestamp: Long = 0L
    var cancelled: Boolean = false
}
