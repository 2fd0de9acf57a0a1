package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

object CcmsApmConfig {

    /**
     * Every parameter has a default, so Kotlin adds a no-arg constructor; Gson uses it, so keys
     * missing from the JSON keep these defaults.
     */
    data class LockMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("wait_lock_num")
        var waitLockNum: Int = 1,
        @SerializedName("wait_lock_time")
        var waitLockTime: Long = 20L,
        @SerializedName("thread_white_list")
        var threadWhiteList: List<String> = emptyList(),
    ) : BaseSampleCcmsConfig()

    /**
     * Same rule as LockMonitor: omitted keys keep the defaults here.
     */
    data class FullLoadMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("sample_rate_with_uuid")
        var sampleRateWithUUID: Int = 0,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("period_interval")
        var periodInterval: Long = 200L,
        @SerializedName("detection_duration")
        var detectionDuration: Long = 0L,
        @SerializedName("collect_web_view")
        var collectWebView: Boolean = false,
        @SerializedName("cal_overlapping_area")
        var calOverlappingArea: Boolean = false,
        @SerializedName("stages_sample_rate")
        var stagesSampleRate: Int = 0,
        @SerializedName("screenshot_sample_rate")
        var screenShotSampleRate: Int = 0,
        @SerializedName("screenshot_page_id_white_list")
        var screenShotWhiteList: Map<String, Int> = HashMap(),
        @SerializedName("tab_view_black_list")
        var tabViewBlackList: List<String> = ArrayList()
    ) : BaseSampleCcmsConfig()

}
