package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

public class CcmsApmConfig {

    // Config for the LCP monitor: sampling, sequence, screenshot, fully-rendered and page list settings.
    public data class LcpMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("banner_toggle")
        var bannerToggle: Boolean = true,
        @SerializedName("diff_percent_width")
        var diffPercentWidth: Double = 0.0,
        @SerializedName("diff_percent_height")
        var diffPercentHeight: Double = 0.0,
        @SerializedName("diff_percent_y")
        var diffPercentY: Double = 0.0,
        @SerializedName("sample_white_list")
        var sampleWhiteList: MutableList<String> = mutableListOf(),
        @SerializedName("lcp_sequence_sample_rate")
        var sequenceSampleRate: Int = 0,
        @SerializedName("lcp_sequence_time_interval")
        var sequenceTimeInterval: Long = 150L,
        @SerializedName("lcp_sequence_collect_interval")
        var sequenceCollectInterval: Long = 150L,
        @SerializedName("lcp_sequence_max_count")
        var sequenceMaxCount: Int = 8,
        @SerializedName("lcp_sequence_period_enable")
        var sequencePeriodEnable: Boolean = true,
        @SerializedName("lcp_sequence_period_interval")
        var sequencePeriodInterval: Long = 5L,
        @SerializedName("screenshot_sample_rate")
        var sequenceScreenShotSampleRate: Int = 0,
        @SerializedName("screenshot_page_id_white_list")
        var sequenceScreenShotWhiteList: MutableList<String> = mutableListOf(),

        @SerializedName("remove_image_sdk_restriction")
        var removeImageSdkRestriction: Boolean = false,
        @SerializedName("collect_text_view")
        var collectTextView: Boolean = true,
        @SerializedName("collect_video_view")
        var collectVideoView: Boolean = true,
        @SerializedName("collect_web_view")
        var collectWebView: Boolean = true,
        @SerializedName("blank_screen_time")
        var blankScreenTime: Long = 10L,
        @SerializedName("not_collect_sequence_repeatedly")
        var notCollectSequenceRepeatedly: Boolean = false,
        @SerializedName("force_collect_last_sequence")
        var forceCollectLastSequence: Boolean = false,
        @SerializedName("accuracy_optimization")
        var accuracyOptimization: Boolean = false,
        @SerializedName("listen_edit_text_changed")
        var listenEditTextChanged: Boolean = true,
        @SerializedName("cal_overlapping_area")
        var calOverlappingArea: Boolean = true,
        @SerializedName("fully_rendered_white_list")
        var fullyRenderedWhiteList: MutableList<String> = mutableListOf(),
        @SerializedName("fully_rendered_sample_rate")
        var fullyRenderedSampleRate: Int = 0,
        @SerializedName("fully_rendered_overlapping_area")
        var fullyRenderedOverlappingArea: Boolean = false,
        @SerializedName("fully_rendered_config")
        var fullyRenderedConfig: MutableMap<String, Long> = mutableMapOf(),
        @SerializedName("tab_view_black_list")
        var tabViewBlackList: MutableList<String> = mutableListOf(),

        @SerializedName("router_info_sample_rate")
        var routerInfoSampleRate: Int = 0,

        @SerializedName("transfer_page_list")
        var transferPageList: MutableList<String> = mutableListOf(),

        @SerializedName("upload_launch2")
        var uploadLaunch2: Boolean = true,

        @SerializedName("lcp_black_list")
        var lcpBlackList: MutableList<String> = mutableListOf(),
    ) : BaseSampleCcmsConfig()
}
