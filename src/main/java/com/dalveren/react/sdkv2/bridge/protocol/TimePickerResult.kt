package com.dalveren.react.sdkv2.bridge.protocol

/**
 * The time picked (milliseconds), or cancelled when the picker was closed without a time.
 */
class TimePickerResult {
    var timestamp: Long = 0L
    var cancelled: Boolean = false
}
