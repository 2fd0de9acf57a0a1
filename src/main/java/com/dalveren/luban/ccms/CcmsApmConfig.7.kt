package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps
 * these defaults for absent keys. An explicit JSON null is still written into the non-null
 * properties.
 */
data class CcmsApmConfig(
    @SerializedName("page_monitor") val pageMonitor: PageMonitor = PageMonitor(),
    @SerializedName("network_monitor") val networkMonitor: NetworkMonitor = NetworkMonitor(),
    @SerializedName("biz_monitor") val bizMonitor: BizMonitor = BizMonitor(),
) {
    /**
     * The property initializers run in the no-arg constructor, so any key missing from the JSON
     * keeps the value set here.
     */
    class PageMonitor : BaseSampleCcmsConfig() {

        /**
         * Each empty subclass carries only BaseSampleCcmsConfig's fields. The distinct types give
         * every key its own instance.
         */
        class LaunchSampleRate : BaseSampleCcmsConfig()

        class BannerShowSampleRate : BaseSampleCcmsConfig()

        class FinishSampleRate : BaseSampleCcmsConfig()

        class ScreenshotThresholdConfig: BaseSampleCcmsConfig() {
            @SerializedName("specific_page_threshold")
            var specificPageThreshold: List<ScreenshotThresholdSpecific> = listOf()
        }

        class TabFinishSampleRate : BaseSampleCcmsConfig()

        class LongTaskDrawThreshold : BaseSampleCcmsConfig()

        class LongTaskThreshold : BaseSampleCcmsConfig()

        @SerializedName("launch")
        var launch: LaunchSampleRate = LaunchSampleRate()

        @SerializedName("banner_show")
        var bannerShow: BannerShowSampleRate = BannerShowSampleRate()

        @SerializedName("screenshot")
        var screenshot: FinishSampleRate = FinishSampleRate()

        @SerializedName("screenshot_threshold")
        var screenshotThreshold = ScreenshotThresholdConfig()

        @SerializedName("tab")
        var tab: TabFinishSampleRate = TabFinishSampleRate()

        @SerializedName("white_list")
        var whiteList: List<String> = emptyList()

        @SerializedName("black_list")
        var blackList: List<String> = emptyList()

        @SerializedName("long_task_draw_threshold")
        var longTaskDrawThreshold: LongTaskDrawThreshold = LongTaskDrawThreshold()

        @SerializedName("long_task_threshold")
        var longTaskThreshold: LongTaskThreshold = LongTaskThreshold()

        /**
         * Defaults to true, so omitting the key leaves it on, unlike the flags that default to
         * false.
         */
        @SerializedName("ignore_ad_screenshot")
        var ignoreADScreenshot: Boolean = true

        @SerializedName("full_screen_white_list")
        var fullScreenWhiteList: List<String> = emptyList()

        @SerializedName("close_capture_page_tti")
        var closeCapturePageTti: Boolean = false

        @SerializedName("close_screen_shot_check")
        var closeScreenShortCheck: Boolean = false

        @SerializedName("screenshot_detection_config")
        var screenShotDetectionConfig = ScreenShotDetectionConfig()

        /**
         * Also defaults to true when the key is absent.
         */
        @SerializedName("enable_ccms_launch_rate")
        var enableCcmsLaunchRate: Boolean = true

        @SerializedName("close_capture_page_in_fullscreen")
        var closeCapturePageFullScreen: Boolean = false

        @SerializedName("close_capture_page_in_normal_page")
        var closeCapturePageNormal: Boolean = false

        @SerializedName("page_screenshot")
        var pageScreenShot: ScreenShotDetectionConfig = ScreenShotDetectionConfig()

        /**
         * This type is used by both screenshot_detection_config and page_screenshot, and each key
         * gets its own instance. The default grid is widthSegCount 3 by heightSegCount 3, which
         * gives 9 segments.
         */
        data class ScreenShotDetectionConfig(
            @SerializedName("deviation")
            var deviation: Int = 0,

            @SerializedName("mini_valid_count")
            var miniValidCount: Int = 1,

            @SerializedName("main_color_ratio")
            var mainColorRatioThreshold: Double = 0.8, // 允许主色调占比，超过则认为不合法，默认80%时主色调

            @SerializedName("width_seg_count")
            var widthSegCount: Int = 3,

            @SerializedName("height_seg_count")
            var heightSegCount: Int = 3
        )

        /**
         * pageId stays null when an entry omits it, and rate defaults to 0.8 per entry.
         */
        data class ScreenshotThresholdSpecific(
            @SerializedName("page_id")
            var pageId: String? = null,

            @SerializedName("rate")
            var rate: Double = 0.8
        )

    }

    /**
     * sampleRate overrides the base class property, so its key and 0 default come from this
     * constructor. url_white_list keys are JSON object keys, and a repeated key fails the parse.
     */
    data class NetworkMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("crucial_sample_rate")
        var crucialSampleRate: Int = 0,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("url_white_list")
        var urlWhiteList: Map<String, Int> = HashMap(),
    ) : BaseSampleCcmsConfig()

    /**
     * Not a property of CcmsApmConfig, so none of its keys are read from that object's JSON. The
     * anr_version_sample_rate value is a JSON object whose string keys Gson converts to Int; a
     * non-numeric or repeated key makes the whole parse fail. Every rate, duration and threshold
     * defaults to 0 when its key is absent.
     */
    class BugsnagMonitor(

        @SerializedName("java_sample_rate")
        var javaSampleRate : Int = 0,

        @SerializedName("crash_attribute_sample_rate")
        var crashAttributeSampleRate : Int = 0,

        @SerializedName("java_log_sample_rate")
        var javaLogSampleRate : Int = 0,

        @SerializedName("native_sample_rate")
        var nativeSampleRate : Int = 0,
        
        @SerializedName("native_log_sample_rate")
        var nativeLogSampleRate : Int = 0,

        @SerializedName("anr_sample_rate")
        var anrSampleRate : Int = 0,

        @SerializedName("anr_attribute_sample_rate")
        var anrAttributeSampleRate : Int = 0,

        @SerializedName("anr_log_sample_rate")
        var anrLogSampleRate : Int = 0,

        @SerializedName("anr_version_sample_rate")
        var anrVersionSampleList: Map<Int, Int> = HashMap(),

        @SerializedName("anr_google_call")
        var anrGoogleCall: Boolean = false,

        @SerializedName("rn_sample_rate")
        var rnSampleRate: Int = 0,

        @SerializedName("non_fatal_rate")
        var nonFatalRate: Int = 0,

        @SerializedName("non_fatal_critical_rate")
        var nonFatalCriticalRate: Int = 0,

        @SerializedName("non_fatal_video_thermal_rate")
        var nonFatalVideoThermalRate: Int = 0,

        @SerializedName("non_fatal_video_thermal_attribute_rate")
        var nonFatalVideoThermalAttributeRate: Int = 0,

        @SerializedName("non_fatal_attribute_sample_rate")
        var nonFatalAttributeSampleRate: Int = 0,

        @SerializedName("non_fatal_critical_attribute_sample_rate")
        var nonFatalCriticalAttributeSampleRate: Int = 0,

        @SerializedName("non_fatal_critical_log_rate")
        var nonFatalCriticalLogRate: Int = 0,

        @SerializedName("java_sample_white_list")
        var javaSampleWhiteList : List<String> = emptyList(),

        @SerializedName("native_sample_white_list")
        var nativeSampleWhiteList : List<String> = emptyList(),

        @SerializedName("anr_sample_white_list")
        var anrSampleWhiteList : List<String> = emptyList(),

        @SerializedName("rn_sample_white_list")
        var rnSampleWhiteList : List<String> = emptyList(),

        @SerializedName("non_fatal_sample_white_list")
        var nonFatalSampleWhiteList : List<String> = emptyList(),

        @SerializedName("anr_dump_java_stacktrace_blacklist")
        var anrDumpJavaStacktraceBlackList : List<String> = emptyList(),

        @SerializedName("disable_anr_dump_main_stacktrace")
        var disableAnrDumpMainStackTrace: Boolean = false,

        @SerializedName("get_time_of_error_start")
        var getTimeOfErrorStart : Long = 0L,

        @SerializedName("main_thread_block_fg_threshold")
        var mainThreadBlockFgThreshold : Long = 0L,

        @SerializedName("main_thread_block_bg_threshold")
        var mainThreadBlockBgThreshold : Long = 0L,

        @SerializedName("close_short_message")
        var closeShortMessage: Boolean = false,

        @SerializedName("not_report_unreal_anr")
        var notReportUnrealAnr: Boolean = false,

        @SerializedName("short_message_in_child_thread")
        var shortMessageInChildThread: Boolean = false,

        @SerializedName("repeat_from_my_pid")
        var repeatFromMyPid: Boolean = false,

        @SerializedName("anr_log_duration")
        var anrLogDuration : Long = 0L,

        @SerializedName("anr_log_tags")
        var anrLogTags: List<String> = emptyList()
    ) : ICcmsConfig

}
