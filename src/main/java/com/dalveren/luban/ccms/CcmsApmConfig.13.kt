package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

class CcmsApmConfig {

    // LCP monitor settings; defaults apply to any key missing from the remote config.
    data class LcpMonitor(
        @SerializedName("sample_rate") override var sampleRate: Int = 0,
        @SerializedName("banner_toggle") var bannerToggle: Boolean = false,
        @SerializedName("diff_percent_width") var diffPercentWidth: Double = 0.9,
        @SerializedName("diff_percent_height") var diffPercentHeight: Double = 0.9,
        @SerializedName("diff_percent_y") var diffPercentY: Double = 0.9,
        @SerializedName("sample_white_list") var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("lcp_sequence_sample_rate") var sequenceSampleRate: Int = 100,
        @SerializedName("lcp_sequence_time_interval") var sequenceTimeInterval: Long = 100L,
        @SerializedName("lcp_sequence_collect_interval") var sequenceCollectInterval: Long = 5L,
        @SerializedName("lcp_sequence_max_count") var sequenceMaxCount: Int = 100,
        @SerializedName("lcp_sequence_period_enable") var sequencePeriodEnable: Boolean = true,
        @SerializedName("lcp_sequence_period_interval") var sequencePeriodInterval: Long = 300L,
        @SerializedName("screenshot_sample_rate") var sequenceScreenShotSampleRate: Int = 0,
        @SerializedName("screenshot_page_id_white_list") var sequenceScreenShotWhiteList: List<String> = emptyList(),
        @SerializedName("remove_image_sdk_restriction") var removeImageSdkRestriction: Boolean = true,
        @SerializedName("collect_text_view") var collectTextView: Boolean = true,
        @SerializedName("collect_video_view") var collectVideoView: Boolean = true,
        @SerializedName("collect_web_view") var collectWebView: Boolean = false,
        @SerializedName("blank_screen_time") var blankScreenTime: Long = 5000L,
        @SerializedName("not_collect_sequence_repeatedly") var notCollectSequenceRepeatedly: Boolean = false,
        @SerializedName("force_collect_last_sequence") var forceCollectLastSequence: Boolean = false,
        @SerializedName("accuracy_optimization") var accuracyOptimization: Boolean = false,
        @SerializedName("listen_edit_text_changed") var listenEditTextChanged: Boolean = false,
        @SerializedName("cal_overlapping_area") var calOverlappingArea: Boolean = false,
        @SerializedName("fully_rendered_white_list") var fullyRenderedWhiteList: List<String> = emptyList(),
        @SerializedName("fully_rendered_sample_rate") var fullyRenderedSampleRate: Int = 0,
        @SerializedName("fully_rendered_overlapping_area") var fullyRenderedOverlappingArea: Boolean = false,
        @SerializedName("fully_rendered_config") var fullyRenderedConfig: Map<String, Long> = HashMap(),
        @SerializedName("tab_view_black_list") var tabViewBlackList: List<String> = ArrayList(),
        @SerializedName("router_info_sample_rate") var routerInfoSampleRate: Int = 0,
        @SerializedName("transfer_page_list") var transferPageList: List<String> = emptyList(),
        @SerializedName("upload_launch2") var uploadLaunch2: Boolean = false,
        @SerializedName("lcp_black_list") var lcpBlackList: List<String> = emptyList(),
    ) : BaseSampleCcmsConfig()
}
