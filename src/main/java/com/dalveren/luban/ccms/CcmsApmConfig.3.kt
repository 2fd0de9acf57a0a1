package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

class CcmsApmConfig {

    /**
     * Every parameter has a default, so Kotlin generates a no-arg constructor; Gson can use it,
     * keeping these defaults for any key missing from the JSON.
     */
    data class Launch2Monitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 100,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("sample_rate_extra1")
        var sampleRateExtra1: Int = -1,
        @SerializedName("sample_rate_extra2")
        var sampleRateExtra2: Int = 100,
        @SerializedName("sample_rate_livestream")
        var sampleRateLiveStream: Int = 0,
        @SerializedName("sample_rate_debug")
        var sampleRateDebug: Int = 100,
        @SerializedName("delay_time")
        var delayTime: Long = 30000,
        @SerializedName("enable_sdk_34_launch_type")
        var enableLaunchTypeFor34: Boolean = false,
        @SerializedName("prefetch_message_for_34")
        var prefetchMessageFor34: Boolean = false,
        @SerializedName("activity_black_list")
        var activityBlackList: List<String> = emptyList(),
    ) : BaseSampleCcmsConfig()

}
