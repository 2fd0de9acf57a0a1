/*
 * Carries retry rules as lists of error codes, methods, allowed hosts and blocked paths, plus
 * timing values that default to -1 and a 60000 time limit.
 */
package com.dalveren.cronet.config

import androidx.annotation.Keep

@Keep
data class CronetRetryConfig(
    val errorCode: List<Int> = ArrayList(),
    val methods: List<String> = ArrayList(),
    val duration: Long = -1,
    val interval: Long = -1,
    val canRetryTaskTimeLimit: Long = 60000L,
    val hostWhiteList: List<String> = ArrayList(),
    val pathBlackList: List<String> = ArrayList()
) {
    fun string(): String {
        // With all defaults the result is "[] [] duration:-1 [] []"; the value shown after
        // "duration:" is interval.
        return "${errorCode.toString()} " +
                "${methods.toString()} duration:${interval.toString()} " +
                "${hostWhiteList.toString()} ${pathBlackList.toString()}"
    }
}
