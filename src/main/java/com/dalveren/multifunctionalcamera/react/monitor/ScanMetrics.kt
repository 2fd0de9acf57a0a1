/*
 * Holds one scan session's metrics as mutable fields, each mapped by a Gson SerializedName to a
 * JSON key so the whole object can be serialized into a report. firstScan and isReported have
 * private setters and change only from false to true, through markFirstScan and markReported.
 * Counters, timestamps and strings are set directly by callers; timestamps start at -1 and
 * counters at 0. Equality and hashing depend only on the constant eventType.
 */
package com.dalveren.multifunctionalcamera.react.monitor

import com.google.gson.annotations.SerializedName

class ScanMetrics {
    // 扫描命中时，是否已上报
    @SerializedName("isReported")
    var isReported = false
        /**
         * Callers can set this only through markReported; ScanMonitor.finish checks it so that at
         * most one report is sent.
         */
        private set

    // 是否可忽略类的指标
    @SerializedName("ignoredMetrics")
    var isIgnoredMetrics = false
        private set

    // 扫描命中时，是否为冷启后的首次扫描
    @SerializedName("isFirstScan")
    var firstScan = false
        private set

    // 图片上传错误
    @SerializedName("uploadError")
    private var uploadError = 0

    // 扫描过程中失败次数
    @SerializedName("failCount")
    var failCount = 0

    // 扫描完成时次数
    @SerializedName("scanIndex")
    var scanIndex = 0

    // 扫描过程中中断次数
    @SerializedName("pauseNum")
    var pauseNum = 0

    // 扫描过程中失败总时长
    @SerializedName("failDruation")
    var failDuration = ""

    // 最后扫描完成的结果
    @SerializedName("scanError")
    var scanError = 0

    // 错误信息
    @SerializedName("errorMessage")
    var errorMessage = ""

    // 首次扫描时间
    @SerializedName("firstScanTime")
    var firstScanTime = -1L

    // GMSCore 是否可用
    @SerializedName("googlePlayServiceEnabled")
    private var googlePlayEnabled = false

    // startCameraTime
    @SerializedName("startCameraTime")
    var startCameraTime = -1L

    // openCameraTime
    @SerializedName("openCameraTime")
    var openCameraTime = -1L

    // collectImages
    @SerializedName("collectImages")
    private var collectImages: MutableList<String> = mutableListOf()

    // 扫描结果的二维码
    @SerializedName("qrCodeInfo")
    var qrCodeInfo = ""

    // 备用方式开始扫描时间
    @SerializedName("backupMethodStartScanTime")
    var backupMethodStartScanTime = -1L

    // 统计 scanImage 的上传
    @SerializedName("uploadImages")
    private var uploadImages: MutableMap<String, String> = mutableMapOf()

    // 结束扫描的方式
    @SerializedName("finishMethod")
    var finishMethod = -1

    // 开始扫描
    @SerializedName("startScanTime")
    var startScanTime = -1L

    // 开始解码
    @SerializedName("startDecodeTime")
    private var startDecodeTime = -1L

    // 结束扫描
    @SerializedName("finishScanTime")
    var finishScanTime = -1L

    @SerializedName("extraInfo")
    private var extraInfo = ""

    /**
     * The constant 9101 is serialized under eventType, and it is the only input to toString,
     * equals and hashCode.
     */
    @SerializedName("eventType")
    private val eventType = 9101

    fun markFirstScan() {
        firstScan = true
    }

    fun markReported() {
        isReported = true
    }

    override fun toString(): String {
        return "ScanMetrics(eventType=$eventType)"
    }

    /**
     * Only eventType is compared, and it is always 9101, so any two ScanMetrics instances are
     * equal whatever their counters or timestamps hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScanMetrics) return false

        return eventType == other.eventType
    }

    override fun hashCode(): Int {
        return eventType
    }
}
