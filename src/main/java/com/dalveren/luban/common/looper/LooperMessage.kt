package com.dalveren.luban.common.looper

/**
 * An entry of a LimitLinkedQueue. The queue drops entries from its head while the time between
 * its head and its tail exceeds maxAge, measured on getCompareTime (uptime milliseconds).
 */
interface LooperMessage {
    fun getCompareTime(): Long
}
