package com.ixbevo.scan.protocol

import com.google.gson.annotations.SerializedName

/**
 * The metrics of one scan session; it starts at the scan index given.
 */
class HmsScanMetrics(scanIndex: Int = 0) {

    @SerializedName("eventType")
    private val eventType = 9101

    @SerializedName("startCameraTime")
    var startCameraTime: Long = -1L

    @SerializedName("openCameraTime")
    var openCameraTime: Long = -1L

    @SerializedName("finishScanTime")
    var finishScanTime: Long = -1L

    @SerializedName("errorMessage")
    var errorMessage: String = ""

    @SerializedName("scanError")
    var scanError: Int = 0

    @SerializedName("isReported")
    var isReported: Boolean = false
        /**
         * Only markReported changes this, and only to true.
         */
        private set

    @SerializedName("scanIndex")
    var scanIndex: Int = scanIndex

    @SerializedName("pauseNum")
    var pauseNum: Int = 0

    /** When scanning was last switched to another mode. */
    @SerializedName("switchModeTime")
    var switchModeTime: Long = -1L

    /** The view was built and its camera started. */
    fun recordInitTime(time: Long) {
        startCameraTime = time
    }

    /** Scanning started on the open camera. */
    fun setStartTime(time: Long) {
        openCameraTime = time
    }

    fun setSwitchTime(time: Long) {
        switchModeTime = time
    }

    fun recordMessage(message: String) {
        errorMessage = message
    }

    fun recordErrorCode(code: Int) {
        scanError = code
    }

    fun markReported() {
        isReported = true
    }

    /**
     * Only eventType is compared, and it is fixed at 9101, so any two instances are equal and
     * share one hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HmsScanMetrics) return false
        return eventType == other.eventType
    }

    override fun hashCode(): Int {
        return eventType
    }

    override fun toString(): String {
        return "HmsScanMetrics(eventType=$eventType)"
    }
}
