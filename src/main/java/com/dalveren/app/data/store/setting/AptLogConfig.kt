/*
 * Immutable log settings where any field a caller omits takes its default, so logging is off
 * unless enabled.
 */
package com.dalveren.app.data.store.setting

data class AptLogConfig(
    val isEnabled: Boolean = false,
    val fileSplitSizeThreshold: Long = 3 * 1024,
    val fileCleanTimeThreshold: Long = 7 * 24 * 60,
    val fileSplitTimeThreshold: Long = 24 * 60,
    val fileUploadCoolDownTime: Long = 180,
    val maxSizeForSingleEvent: Long = 100,
    val totalLogSizeThreshold: Long = 20 * 1024,
    val totalLogSizeThresholdWithCompression: Long = 10 * 1024,
    val maxSizeForSingleEventXlog: Long = 10,
) {
    companion object {
        @JvmField
        val DEFAULT = AptLogConfig()
    }
}
