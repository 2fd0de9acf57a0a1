/*
 * Declares the shape of a monitoring configuration as Gson-annotated Kotlin types. The
 * CcmsApmConfig object holds one nullable property per top-level JSON section, and each nested
 * class lists the keys of one section through @SerializedName. A section stays null until
 * something assigns it, so readers must handle a missing section. A key missing inside a present
 * section keeps its Kotlin default: every constructor parameter here has a default, which makes
 * Kotlin emit a no-argument constructor, and Gson builds objects through such a constructor when
 * one exists. Many sections extend BaseSampleCcmsConfig or implement ISampleCcmsConfig and
 * override its sampleRate, while others implement ICcmsConfig or nothing and keep their own rate
 * fields; data classes compare by primary-constructor properties only, and BugsnagMonitor and
 * FocusWindowMonitor compare through hand-written equals.
 */
package com.dalveren.luban.ccms

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.HashMap
import kotlin.collections.emptyList

// Holder for the monitor and config sections, each tagged with its JSON key.
object CcmsApmConfig {
    @SerializedName("launch_monitor")
    var launchMonitor: LaunchMonitor? = null

    /**
     * A section of its own, keyed "launch_monitor2", not a replacement for launchMonitor. The two
     * are filled and null-checked independently, and Launch2Monitor carries extra rate keys and
     * API-34 switches that LaunchMonitor lacks.
     */
    @SerializedName("launch_monitor2")
    var launch2Monitor: Launch2Monitor? = null

    /**
     * CommonConfig has no supertype, so unlike the sampled sections it has no sampleRate. Its only
     * rate-like keys are bgFgReportRate (default 100), foldingStateChangedSampleRate and
     * newClassSampleRate (both 0).
     */
    @SerializedName("common_config")
    var commonConfig: CommonConfig? = null

    /**
     * CrashProtectConfig keeps extra_sample_rate and extra_max_size in its class body, outside the
     * data-class constructor, so two instances that differ only in those values still compare
     * equal.
     */
    @SerializedName("crash_protector_config")
    var crashProtectorConfig: CrashProtectConfig? = null

    /**
     * UiMonitor and BlockMonitor both map the key "lag_threshold" onto a property named
     * uiLagThreshold with a default of 1000. The two sections are read separately, so changing one
     * value leaves the other unchanged.
     */
    @SerializedName("ui_monitor")
    var uiMonitor: UiMonitor? = null

    /**
     * PageMonitor is a plain class, not a data class, so Kotlin generates no equals, toString or
     * copy for it. Each of its sub-sections is a fresh instance per PageMonitor.
     */
    @SerializedName("page_monitor")
    var pageMonitor: PageMonitor? = null

    @SerializedName("memory_usage_monitor")
    var memoryUsageMonitor: MemoryUsageMonitor? = null

    @SerializedName("page_exit_monitor")
    var pageExitMonitor: PageExitMonitor? = null

    /**
     * LogReport has no supertype and declares its own sampleRate, which defaults to 100 rather
     * than 0.
     */
    @SerializedName("log_report")
    var logReport: LogReport? = null

    /**
     * DenominatorReportMonitor and PageExitMonitor (pageExitMonitor above) have the same two keys,
     * but their sampleRate defaults are 100 and 0.
     */
    @SerializedName("denominator_report_monitor")
    var denominatorReportMonitor: DenominatorReportMonitor? = null

    /**
     * In ApplicationExitMonitor, reportReasonList holds bare Int reason codes, not ReasonTypeRate
     * entries.
     */
    @SerializedName("application_exit_monitor")
    var applicationExitMonitor: ApplicationExitMonitor? = null

    @SerializedName("rn_crash2_monitor")
    var rnCrash2Monitor: RnCrash2Monitor? = null

    /**
     * RNLagMonitor and RNBlockMonitor (rnBlockMonitor below) are separate sections with separate
     * keys, "rnlag_monitor" and "rnblock_monitor". The only properties they share are sampleRate
     * and sampleWhiteList.
     */
    @SerializedName("rnlag_monitor")
    var rnlagMonitor: RNLagMonitor? = null

    /**
     * KoomMonitor's five sub-sections default to new instances. A "koom_monitor" object without,
     * say, an "upload" key still gets an Upload holding that class's defaults.
     */
    @SerializedName("koom_monitor")
    var koomMonitor: KoomMonitor? = null

    @SerializedName("lite_window")
    var liteWindow: LiteWindow? = null

    /**
     * DreErrorMonitor, DreNonFatalMonitor and DreCriticalNonFatalMonitor have the same four keys.
     * Their sampleRate defaults differ: 100, 1 and 10.
     */
    @SerializedName("dre_error_monitor")
    var dreErrorMonitor: DreErrorMonitor? = null

    /**
     * FocusWindowMonitor writes its equals by hand. A property added to that class has to be
     * compared there as well, or two instances differing in it will still compare equal.
     */
    @SerializedName("focus_window_monitor")
    var focusWindowMonitor: FocusWindowMonitor? = null

    @SerializedName("lock_monitor")
    var lockMonitor: LockMonitor? = null

    @SerializedName("dre_non_fatal_monitor")
    var dreNonFatalMonitor: DreNonFatalMonitor? = null

    /**
     * CustomDashboardMonitor and CustomEventMonitor (customEventMonitor below) each nest their own
     * EventTypeRate type. The two types are not interchangeable, and eventType defaults to 0 here
     * but to -1 in the other.
     */
    @SerializedName("custom_dashboard_monitor")
    var customDashboardMonitor: CustomDashboardMonitor? = null

    @SerializedName("rnblock_monitor")
    var rnBlockMonitor: RNBlockMonitor? = null

    /**
     * FullLoadMonitor and LcpMonitor both have "collect_web_view" and "cal_overlapping_area" keys
     * with opposite defaults: false in FullLoadMonitor, true in LcpMonitor.
     */
    @SerializedName("full_load_monitor")
    var fullLoadMonitor: FullLoadMonitor? = null

    /**
     * BugsnagMonitor is a plain class whose hand-written equals compares all 34 of its properties.
     * A new property needs a matching comparison there.
     */
    @SerializedName("bugsnag_monitor")
    var bugsnagMonitor: BugsnagMonitor? = null

    /**
     * HermesMemory's own sampleRate is separate from heapInfoSampleRate and dreHeapInfoSampleRate,
     * and all three default to 0.
     */
    @SerializedName("hermes_memory")
    var hermesMemory: HermesMemory? = null

    @SerializedName("image_monitor")
    var imageMonitor: ImageMonitor? = null

    @SerializedName("custom_event_monitor")
    var customEventMonitor: CustomEventMonitor? = null

    @SerializedName("js_profile_monitor")
    var jsProfileMonitor: JSProfileMonitor? = null

    /**
     * FastProfileMonitor and JSProfileMonitor (jsProfileMonitor above) both read
     * "sampling_interval" into a property named interval, with a default of 50 in each.
     */
    @SerializedName("fast_profile_monitor")
    var fastProfileMonitor: FastProfileMonitor? = null

    /**
     * NativeMonitor fills its metric, log, ceiling, upload and maps sub-sections with NMMetric,
     * NMLog, NMCeiling, NMUpload and MAPS. Those classes are declared at this object's level
     * rather than inside NativeMonitor.
     */
    @SerializedName("native_monitor")
    var nativeMonitor: NativeMonitor? = null

    /**
     * TcpNetworkMonitor mirrors NetworkMonitor's four keys. It exposes urlWhiteList as a
     * MutableMap, while NetworkMonitor types its HashMap default as a read-only Map.
     */
    @SerializedName("tcp_network_monitor")
    var tcpNetworkMonitor: TcpNetworkMonitor? = null

    @SerializedName("dre_critical_non_fatal_monitor")
    var dreCriticalNonFatalMonitor: DreCriticalNonFatalMonitor? = null

    @SerializedName("device_label_monitor")
    var deviceLabelMonitor: DeviceLabelMonitor? = null

    /**
     * This is the CpuMonitor declared at this object's level. Inside PowerMonitor, the name
     * CpuMonitor resolves to PowerMonitor's nested class instead, so "power_monitor"."cpu_monitor"
     * and this "cpu_monitor" parse into different types with different keys.
     */
    @SerializedName("cpu_monitor")
    var cpuMonitor: CpuMonitor? = null

    /**
     * Each nested block of PowerMonitor defaults to a new instance, so missing keys inside
     * "power_monitor" fall back one field at a time, not one whole block at a time.
     */
    @SerializedName("power_monitor")
    var powerMonitor: PowerMonitor? = null

    /**
     * IOMonitor and StorageMonitor (storageMonitor below) both use the key "monitoring_URLs". Here
     * it is a list of strings; there it is a list of MonitoringUrl objects. JSON shaped for one
     * makes Gson throw a JsonSyntaxException when parsed into the other.
     */
    @SerializedName("io_monitor")
    var ioMonitor: IOMonitor? = null

    /**
     * Several LooperMonitor keys are camelCase ("onlyTop", "forceRemove", "checkTime"), while the
     * rest are snake_case. Gson matches keys case-sensitively, exactly as written.
     */
    @SerializedName("looper_monitor")
    var looperMonitor: LooperMonitor? = null

    @SerializedName("block_monitor")
    var blockMonitor: BlockMonitor? = null

    /**
     * LcpMonitor keeps its lists and map as MutableList and MutableMap, each a fresh instance per
     * section, so callers can change them in place.
     */
    @SerializedName("lcp_monitor")
    var lcpMonitor: LcpMonitor? = null

    @SerializedName("network_monitor")
    var networkMonitor: NetworkMonitor? = null

    @SerializedName("storage_monitor")
    var storageMonitor: StorageMonitor? = null

    /**
     * The first four list keys default to fresh mutable lists, and newClassList and sslPinList to
     * the shared empty list; all are typed as read-only List. useSslPin defaults to true while
     * sslPinList defaults to empty, so a section that omits "ssl_pin_list" holds useSslPin true
     * with no pin entries.
     */
    data class CommonConfig(
        @SerializedName("use_out_httpclient_tpl")
        var useOutHttpClientTpl: Boolean = false,
        @SerializedName("force_http1_1")
        var forceHttp11: Boolean = false,
        @SerializedName("bgFgReportRate")
        var bgFgReportRate: Int = 100,
        @SerializedName("folding_state_changed_sample_rate")
        var foldingStateChangedSampleRate: Int = 0,
        @SerializedName("tab_view_black_list")
        var tabViewBlackList: List<String> = mutableListOf(),
        @SerializedName("class_black_list")
        var classBlackList: List<String> = mutableListOf(),
        @SerializedName("page_black_list")
        var pageBlackList: List<String> = mutableListOf(),
        @SerializedName("visited_page_list")
        var visitedPageList: List<String> = mutableListOf(),
        @SerializedName("new_class_list")
        var newClassList: List<String> = emptyList(),
        @SerializedName("new_class_sample_rate")
        var newClassSampleRate: Int = 0,
        @SerializedName("use_ssl_pin")
        var useSslPin: Boolean = true,
        @SerializedName("ssl_pin_list")
        var sslPinList: List<SslPinItem> = emptyList()
    ) {
        /**
         * One host name paired with one pin string. Both default to empty, so an entry missing
         * either key still parses, with "" in that property.
         */
        data class SslPinItem(
            @SerializedName("host_name")
            var hostName: String = "",
            @SerializedName("ssl_pin")
            var sslPin: String = ""
        )
    }

    /**
     * sampleRate overrides the supertype's and defaults to 100, so a "launch_monitor" object that
     * omits "sample_rate" keeps 100 rather than the 0 many other sections use. launchingDuration
     * defaults to 30,000.
     */
    data class LaunchMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 100,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("launching_duration")
        var launchingDuration: Long = 30000L
    ) : BaseSampleCcmsConfig()

    /**
     * Carries four rates besides sampleRate. sampleRateExtra1 defaults to -1, sampleRateExtra2 and
     * sampleRateDebug to 100, and sampleRateLiveStream to 0. delayTime defaults to 30,000, and
     * both API-34 switches default to false.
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

    // Storage monitoring settings and their nested entries for monitored URLs and path items.
    data class StorageMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        // One day in milliseconds
        @SerializedName("sample_interval")
        var sampleInterval: Long = 86400000L,
        @SerializedName("monitoring_URLs")
        var monitorPaths: List<MonitoringUrl> = emptyList(),
        @SerializedName("monitor_all_folder")
        var monitorAllFolder: Boolean = true,
        @SerializedName("folder_paths")
        var folderPaths: List<PathItem> = emptyList(),

        @SerializedName("report_black_list")
        var reportBlackList: List<PathItem> = emptyList(),
        @SerializedName("report_max_count")
        var reportMaxCount: Int = 10,
        @SerializedName("report_disk_size_threshold")
        var reportDiskSizeThreshold: Int = 0,
        @SerializedName("pageid_summary_folders")
        var pageIdSummaryFolders: List<PathItem> = emptyList(),
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList()
    ) : BaseSampleCcmsConfig() {
        // One monitored location with a depth. url is read from the upper-case key "URL", and
        // depth defaults to 0.
        data class MonitoringUrl(
            @SerializedName("URL")
            var url: String = "",
            @SerializedName("depth")
            var depth: Int = 0,
        )

        // Pairs an Int rootType with a path string. folderPaths, reportBlackList and
        // pageIdSummaryFolders all hold this type, and each defaults to an empty list.
        data class PathItem(
            @SerializedName("root_type")
            var rootType: Int = 0,
            @SerializedName("path")
            var path: String = ""
        )
    }

    /**
     * fpsMinThreshold is read from "fps_threshold" (default 60) and fpsCollectInternal from
     * "fps_collect_interval" (default 5,000). At 60 fps one frame lasts 1000 / 60 ≈ 16.7 ms, so
     * the 167 default for triggerFrameGraphThreshold equals about ten frames.
     */
    data class UiMonitor(
        @SerializedName("sample_rate") override var sampleRate: Int = 0,
        @SerializedName("fps_threshold") var fpsMinThreshold: Int = 60,
        @SerializedName("fps_collect_interval") var fpsCollectInternal: Long = 5000L,
        @SerializedName("lag_threshold") var uiLagThreshold: Long = 1000L,
        /**
         * 定义丢帧卡顿的阈值（默认认为167ms就定义为掉帧卡顿）
         */
        @SerializedName("trigger_frame_graph_threshold") var triggerFrameGraphThreshold: Long = 167,
        @SerializedName("frame_graph_type") var frameGraphType: Int = 0,
        @SerializedName("enable_dump_fast_stack") var enableDumpFastStack: Boolean = false,
        @SerializedName("no_detect_scrolling_page_list") var noDetectScrollingPageList: List<String> = emptyList(),
        @SerializedName("sample_white_list") var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("bucket_list") var bucketList: List<Float> = emptyList(),
        @SerializedName("scenario_sample_rate_list") var scenarioSampleRates: List<FpsScenarioRate> = emptyList(),
        @SerializedName("single_scroll_pages") var singleScrollPages: List<String> = emptyList(),
        @SerializedName("single_scroll_length") var singleScrollLength: Int = 20,
        @SerializedName("single_scroll_string_length") var singleScrollStringLength: Int = 10000,
        @SerializedName("single_scroll_sample") var singleScrollSample: Int = 100
    ): BaseSampleCcmsConfig() {

        /**
         * One scenario's rate inside scenario_sample_rate_list. Its sampleRate is a plain
         * property, not the BaseSampleCcmsConfig one. sampleWhiteList is typed nullable, so
         * readers must handle null as well as an empty list.
         */
        data class FpsScenarioRate(
            @SerializedName("scenario") var scenario: String = "",
            @SerializedName("sample_rate") var sampleRate: Int = 0,
            @SerializedName("sample_white_list") var sampleWhiteList: List<String>? = emptyList()
        )
    }

    /**
     * urlWhiteList maps string keys to Int values and defaults to a new java.util.HashMap per
     * instance, typed as a read-only Map. crucialSampleRate is a second rate beside sampleRate,
     * and both default to 0.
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
     * Every setting is a body property with an initializer rather than a constructor parameter.
     * Gson can still fill these properties because it writes backing fields by reflection, and any
     * key absent from the JSON keeps its initializer value.
     */
    class PageMonitor : BaseSampleCcmsConfig() {

        /**
         * LaunchSampleRate and the other empty subclasses below add nothing to
         * BaseSampleCcmsConfig, so their JSON fills only inherited fields. Each property further
         * down gets its own instance, so changing the "launch" rate leaves "banner_show"
         * unchanged.
         */
        class LaunchSampleRate : BaseSampleCcmsConfig()

        class BannerShowSampleRate : BaseSampleCcmsConfig()

        /**
         * The "screenshot" property below is typed FinishSampleRate.
         */
        class FinishSampleRate : BaseSampleCcmsConfig()

        /**
         * Adds a per-page list and a fallback ratio to the inherited sampled fields. Both ratios
         * default to 0.8, so a page listed without a "rate" key gets the same value as
         * defaultThreshold.
         */
        class ScreenshotThresholdConfig: BaseSampleCcmsConfig() {
            /**
             * Each entry pairs a pageId with its own ratio. pageId is nullable, and the list
             * defaults to empty.
             */
            @SerializedName("specific_page_threshold")
            var specificPageThreshold: List<ScreenshotThresholdSpecific> = listOf()

            /** Main colour ratio above which a page counts as blank, where no per-page rate is set. */
            @SerializedName("default_threshold")
            var defaultThreshold: Double = 0.8
        }

        class TabFinishSampleRate : BaseSampleCcmsConfig()

        /**
         * LongTaskDrawThreshold and LongTaskThreshold are separate empty subclasses, one for each
         * of the two long-task keys below.
         */
        class LongTaskDrawThreshold : BaseSampleCcmsConfig()

        class LongTaskThreshold : BaseSampleCcmsConfig()

        /**
         * launch, banner_show, screenshot, tab and the two long-task keys each expect a JSON
         * object for a BaseSampleCcmsConfig subclass. A bare number under one of these keys makes
         * Gson throw instead of setting a rate.
         */
        @SerializedName("launch")
        var launch: LaunchSampleRate = LaunchSampleRate()

        @SerializedName("banner_show")
        var bannerShow: BannerShowSampleRate = BannerShowSampleRate()

        /**
         * "screenshot" fills a FinishSampleRate, while "screenshot_threshold" below fills the
         * ratio settings. The two keys are independent.
         */
        @SerializedName("screenshot")
        var screenshot: FinishSampleRate = FinishSampleRate()

        @SerializedName("screenshot_threshold")
        var screenshotThreshold = ScreenshotThresholdConfig()

        @SerializedName("tab")
        var tab: TabFinishSampleRate = TabFinishSampleRate()

        /**
         * whiteList and blackList are non-null lists. page_black_list and sampleWhiteList further
         * down are nullable and read from different keys.
         */
        @SerializedName("white_list")
        var whiteList: List<String> = emptyList()

        @SerializedName("black_list")
        var blackList: List<String> = emptyList()

        @SerializedName("long_task_draw_threshold")
        var longTaskDrawThreshold: LongTaskDrawThreshold = LongTaskDrawThreshold()

        @SerializedName("long_task_threshold")
        var longTaskThreshold: LongTaskThreshold = LongTaskThreshold()

        /**
         * Defaults to true. enableCcmsLaunchRate is the only other PageMonitor switch that starts
         * true; the close* switches all start false.
         */
        @SerializedName("ignore_ad_screenshot")
        var ignoreADScreenshot: Boolean = true

        @SerializedName("full_screen_white_list")
        var fullScreenWhiteList: List<String> = emptyList()

        @SerializedName("close_capture_page_tti")
        var closeCapturePageTti: Boolean = false

        @SerializedName("close_screen_shot_check")
        var closeScreenShortCheck: Boolean = false

        /**
         * screenShotDetectionConfig and pageScreenShot below share the type
         * ScreenShotDetectionConfig, but they are separate keys with separate default instances,
         * so editing one leaves the other's grid unchanged.
         */
        @SerializedName("screenshot_detection_config")
        var screenShotDetectionConfig = ScreenShotDetectionConfig()

        @SerializedName("enable_ccms_launch_rate")
        var enableCcmsLaunchRate: Boolean = true

        /**
         * closeCapturePageFullScreen and closeCapturePageNormal below are independent switches for
         * full-screen and normal pages, both false by default.
         */
        @SerializedName("close_capture_page_in_fullscreen")
        var closeCapturePageFullScreen: Boolean = false

        @SerializedName("close_capture_page_in_normal_page")
        var closeCapturePageNormal: Boolean = false

        @SerializedName("page_screenshot")
        var pageScreenShot: ScreenShotDetectionConfig = ScreenShotDetectionConfig()

        /** Time between two screenshot detections of a page, in milliseconds. */
        @SerializedName("detection_time_interval")
        var detectionTimeInterval: Long = 500L

        /** Screenshots taken at most while a page loads. */
        @SerializedName("detection_try_count")
        var detectionTryCount: Int = 10

        /** Detection grid per pageId; a page listed here does not use screenShotDetectionConfig. */
        @SerializedName("page_id_detection_config")
        var pageIdDetectionConfig: Map<String, ScreenShotDetectionConfig> = emptyMap()

        /** pageIds whose loading is not monitored. */
        @SerializedName("page_black_list")
        var page_black_list: List<String>? = emptyList()

        /**
         * Nullable, unlike whiteList above, so readers must handle null as well as an empty list.
         */
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String>? = emptyList()

        /** pageIds whose screenshot is kept when found blank, at blankPageSampleRate. */
        @SerializedName("blank_page_list")
        var blankPageList: List<String>? = emptyList()

        /**
         * Defaults to 0, the same as screenshotSampleRate and pageScreenshotSampleRate.
         */
        @SerializedName("blank_page_sample_rate")
        var blankPageSampleRate: Int = 0

        /** Scale and JPEG quality of a kept screenshot. */
        @SerializedName("compress_size")
        var compressSize: Float = 0.5f

        /**
         * With the default compressSize of 0.5, a 1080×2400 capture becomes 540×1200 before it is
         * encoded at quality 50. That is a quarter of the pixels.
         */
        @SerializedName("compress_quality")
        var compressQuality: Int = 50

        /**
         * Separate from pageScreenshotSampleRate below, which belongs to the pages in
         * pageScreenshot. Both default to 0.
         */
        @SerializedName("screenshot_sample_rate")
        var screenshotSampleRate: Int = 0

        /** Pages (parts of a pageId) whose screenshots are taken on their own schedule. */
        @SerializedName("page_screenshot_list")
        var pageScreenshot: List<String>? = emptyList()

        @SerializedName("page_screenshot_sample_rate")
        var pageScreenshotSampleRate: Int = 0

        /**
         * page_screenshot_time_interval and page_screenshot_try_count repeat the defaults of
         * detectionTimeInterval and detectionTryCount (500 and 10) under their own keys, so the
         * two schedules are set independently.
         */
        @SerializedName("page_screenshot_time_interval")
        var pageScreenshotTimeInterval: Long = 500L

        @SerializedName("page_screenshot_try_count")
        var pageScreenshotTryCount: Int = 10

        /**
         * The grid is widthSegCount × heightSegCount cells, 3 × 3 = 9 by default. miniValidCount
         * defaults to 1 and deviation to 0, and mainColorRatioThreshold is read from
         * "main_color_ratio".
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
         * rate defaults to 0.8, matching ScreenshotThresholdConfig.defaultThreshold. pageId
         * defaults to null, so an entry without "page_id" names no page.
         */
        data class ScreenshotThresholdSpecific(
            @SerializedName("page_id")
            var pageId: String? = null,

            @SerializedName("rate")
            var rate: Double = 0.8
        )

    }

  /**
   * Implements ICcmsConfig and keeps every setting as a body property. Every default is 0, false
   * or empty. The class is final, as Kotlin classes are by default.
   */
  class BugsnagMonitor : ICcmsConfig {
    /**
     * Each error kind has its own base rate plus separate attribute and log rates, each read from
     * its own key. None of these rates inherits a value from another.
     */
    @SerializedName("java_sample_rate")
    var javaSampleRate: Int = 0

    @SerializedName("crash_attribute_sample_rate")
    var crashAttributeSampleRate: Int = 0

    @SerializedName("java_log_sample_rate")
    var javaLogSampleRate: Int = 0

    @SerializedName("native_sample_rate")
    var nativeSampleRate: Int = 0

    @SerializedName("native_log_sample_rate")
    var nativeLogSampleRate: Int = 0

    @SerializedName("anr_sample_rate")
    var anrSampleRate: Int = 0

    @SerializedName("anr_attribute_sample_rate")
    var anrAttributeSampleRate: Int = 0

    @SerializedName("anr_log_sample_rate")
    var anrLogSampleRate: Int = 0

    /**
     * A map from Int to Int, read from "anr_version_sample_rate". JSON object keys are strings,
     * and Gson parses them into the Int keys.
     */
    @SerializedName("anr_version_sample_rate")
    var anrVersionSampleList: Map<Int, Int> = emptyMap()

    @SerializedName("anr_google_call")
    var anrGoogleCall: Boolean = false

    @SerializedName("rn_sample_rate")
    var rnSampleRate: Int = 0

    @SerializedName("non_fatal_rate")
    var nonFatalRate: Int = 0

    @SerializedName("non_fatal_critical_rate")
    var nonFatalCriticalRate: Int = 0

    @SerializedName("non_fatal_video_thermal_rate")
    var nonFatalVideoThermalRate: Int = 0

    @SerializedName("non_fatal_video_thermal_attribute_rate")
    var nonFatalVideoThermalAttributeRate: Int = 0

    @SerializedName("non_fatal_attribute_sample_rate")
    var nonFatalAttributeSampleRate: Int = 0

    @SerializedName("non_fatal_critical_attribute_sample_rate")
    var nonFatalCriticalAttributeSampleRate: Int = 0

    @SerializedName("non_fatal_critical_log_rate")
    var nonFatalCriticalLogRate: Int = 0

    /**
     * Each error kind has its own white list (java, native, anr, rn, non-fatal), and no list is
     * shared between kinds.
     */
    @SerializedName("java_sample_white_list")
    var javaSampleWhiteList: List<String> = emptyList()

    @SerializedName("native_sample_white_list")
    var nativeSampleWhiteList: List<String> = emptyList()

    @SerializedName("anr_sample_white_list")
    var anrSampleWhiteList: List<String> = emptyList()

    @SerializedName("rn_sample_white_list")
    var rnSampleWhiteList: List<String> = emptyList()

    @SerializedName("non_fatal_sample_white_list")
    var nonFatalSampleWhiteList: List<String> = emptyList()

    /**
     * A list of strings. The separate switch disableAnrDumpMainStackTrace below defaults to false.
     */
    @SerializedName("anr_dump_java_stacktrace_blacklist")
    var anrDumpJavaStacktraceBlackList: List<String> = emptyList()

    @SerializedName("disable_anr_dump_main_stacktrace")
    var disableAnrDumpMainStackTrace: Boolean = false

    @SerializedName("get_time_of_error_start")
    var getTimeOfErrorStart: Long = 0

    /**
     * The foreground and background main-thread block thresholds are separate keys, both 0L by
     * default.
     */
    @SerializedName("main_thread_block_fg_threshold")
    var mainThreadBlockFgThreshold: Long = 0L

    @SerializedName("main_thread_block_bg_threshold")
    var mainThreadBlockBgThreshold: Long = 0L

    @SerializedName("close_short_message")
    var closeShortMessage: Boolean = false

    @SerializedName("not_report_unreal_anr")
    var notReportUnrealAnr: Boolean = false

    @SerializedName("short_message_in_child_thread")
    var shortMessageInChildThread: Boolean = false

    @SerializedName("repeat_from_my_pid")
    var repeatFromMyPid = false

    /**
     * The 0L initializer makes anrLogDuration a Long. A plain 0 would make it Int, and Gson would
     * then reject JSON values beyond the Int range.
     */
    @SerializedName("anr_log_duration")
    var anrLogDuration = 0L

    @SerializedName("anr_log_tags")
    var anrLogTags: List<String> = emptyList()

    /**
     * Checks identity and type, then compares each property in declaration order and returns at
     * the first difference. Lists and the map compare by content, so two instances parsed from the
     * same JSON are equal.
     */
    override fun equals(other: Any?): Boolean {
      // Same reference, so the per-property walk is skipped.
      if (this === other) return true

      // BugsnagMonitor is final, so this check accepts exactly this class. Anything else,
      // including null, is unequal.
      if (other !is BugsnagMonitor) return false

      if (javaSampleRate != other.javaSampleRate) return false
      if (crashAttributeSampleRate != other.crashAttributeSampleRate) return false
      if (javaLogSampleRate != other.javaLogSampleRate) return false
      if (nativeSampleRate != other.nativeSampleRate) return false
      if (nativeLogSampleRate != other.nativeLogSampleRate) return false
      if (anrSampleRate != other.anrSampleRate) return false
      if (anrAttributeSampleRate != other.anrAttributeSampleRate) return false
      if (anrLogSampleRate != other.anrLogSampleRate) return false
      // Map equality is by entries: {1:50} equals {1:50} whatever the map class, but differs from
      // {1:50, 2:10}.
      if (anrVersionSampleList != other.anrVersionSampleList) return false
      if (anrGoogleCall != other.anrGoogleCall) return false
      if (rnSampleRate != other.rnSampleRate) return false
      if (nonFatalRate != other.nonFatalRate) return false
      if (nonFatalCriticalRate != other.nonFatalCriticalRate) return false
      if (nonFatalVideoThermalRate != other.nonFatalVideoThermalRate) return false
      if (nonFatalVideoThermalAttributeRate != other.nonFatalVideoThermalAttributeRate) return false
      if (nonFatalAttributeSampleRate != other.nonFatalAttributeSampleRate) return false
      // Written as a block only; it returns false just like the one-line checks around it.
      if (nonFatalCriticalAttributeSampleRate != other.nonFatalCriticalAttributeSampleRate) {
        return false
      }
      if (nonFatalCriticalLogRate != other.nonFatalCriticalLogRate) return false
      // List equality is by content and order: ["a","b"] differs from ["b","a"], so reordering a
      // white list in the JSON makes two configs unequal.
      if (javaSampleWhiteList != other.javaSampleWhiteList) return false
      if (nativeSampleWhiteList != other.nativeSampleWhiteList) return false
      if (anrSampleWhiteList != other.anrSampleWhiteList) return false
      if (rnSampleWhiteList != other.rnSampleWhiteList) return false
      if (nonFatalSampleWhiteList != other.nonFatalSampleWhiteList) return false
      if (anrDumpJavaStacktraceBlackList != other.anrDumpJavaStacktraceBlackList) return false
      if (disableAnrDumpMainStackTrace != other.disableAnrDumpMainStackTrace) return false
      if (getTimeOfErrorStart != other.getTimeOfErrorStart) return false
      if (mainThreadBlockFgThreshold != other.mainThreadBlockFgThreshold) return false
      if (mainThreadBlockBgThreshold != other.mainThreadBlockBgThreshold) return false
      if (closeShortMessage != other.closeShortMessage) return false
      if (notReportUnrealAnr != other.notReportUnrealAnr) return false
      if (shortMessageInChildThread != other.shortMessageInChildThread) return false
      if (repeatFromMyPid != other.repeatFromMyPid) return false
      if (anrLogDuration != other.anrLogDuration) return false
      if (anrLogTags != other.anrLogTags) return false

      // Reached only when all 34 properties matched.
      return true
    }

  }

  /**
   * Holds only a list of per-event-type rates and no section-wide sampleRate. Implements
   * ICcmsConfig.
   */
  data class CustomEventMonitor(
    @SerializedName("sample_rate_list")
    var sampleRates: List<EventTypeRate> = emptyList()
  ) : ICcmsConfig {

    /**
     * eventType defaults to -1, so an entry missing "event_type" carries -1. sampleWhiteList is
     * nullable.
     */
    data class EventTypeRate(
      @SerializedName("event_type")
      var eventType: Int = -1,
      @SerializedName("sample_rate")
      var sampleRate: Int = 0,
      @SerializedName("sample_white_list")
      var sampleWhiteList: List<String>? = emptyList()
    )
  }

    /**
     * Same shape as CustomEventMonitor, but its EventTypeRate is a separate nested type whose
     * eventType defaults to 0.
     */
    data class CustomDashboardMonitor(
        @SerializedName("sample_rate_list")
        var sampleRates: List<EventTypeRate> = emptyList()
    ): ICcmsConfig {
        /**
         * Referred to as CustomDashboardMonitor.EventTypeRate wherever the other EventTypeRate is
         * also in scope.
         */
        data class EventTypeRate (
            @SerializedName("event_type") var eventType: Int = 0,
            @SerializedName("sample_rate") var sampleRate: Int = 0,
            @SerializedName("sample_white_list") var sampleWhiteList: List<String>? = emptyList()
        )
    }

    /**
     * heapInfoInterval and forceHermesGCInterval both default to 60,000, and delayRunningTime to 3
     * × 1,000 = 3,000. Both GC switches start false.
     */
    data class HermesMemory (
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("heap_info_sample_rate")
        var heapInfoSampleRate: Int = 0,
        @SerializedName("dre_heap_info_sample_rate")
        var dreHeapInfoSampleRate: Int = 0,
        @SerializedName("heap_info_interval")
        var heapInfoInterval: Long = 60000L,
        @SerializedName("force_hermes_gc_interval")
        var forceHermesGCInterval: Long = 60000L,
        @SerializedName("enable_hermes_gc")
        var enableHermesGc: Boolean = false,
        @SerializedName("enable_dre_hermes_gc")
        var enableDreHermesGc: Boolean = false,
        @SerializedName("delay_running_time")
        var delayRunningTime: Long = 3 * 1000,
    ): BaseSampleCcmsConfig()

    /**
     * With sampleInterval 1,000 and reportInterval 60,000, one report interval spans 60 sample
     * intervals. startRecordDelay is 60 × 1,000 = 60,000, and threadCellingCount defaults to 450.
     */
    data class MemoryUsageMonitor (
        @SerializedName("sample_interval")
        var sampleInterval: Long = 1000L,
        @SerializedName("report_interval")
        var reportInterval: Long = 60000L,
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("thread_name_sample_rate")
        var threadNameSampleRate: Int = 0,
        @SerializedName("thread_celling_count")
        var threadCellingCount: Int = 450,
        @SerializedName("start_record_delay")
        var startRecordDelay: Long = 60 * 1000,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList()
    ) : BaseSampleCcmsConfig()

    /**
     * Implements ICcmsConfig with five nested sections. Only Leak and Celling implement
     * ISampleCcmsConfig; Dump and Event declare a plain sampleRate, and Upload has none, so only
     * the first two can be passed where ISampleCcmsConfig is expected.
     */
    data class KoomMonitor(
        @SerializedName("leak")
        var leak: Leak = Leak(),
        @SerializedName("celling")
        var celling: Celling = Celling(),
        @SerializedName("dump")
        var dump: Dump = Dump(),
        @SerializedName("upload")
        var upload: Upload = Upload(),
        @SerializedName("event")
        var event: Event = Event()
    ) : ICcmsConfig {
        // sampleRate overrides the ISampleCcmsConfig property and defaults to 100. sampleInterval
        // is 60 × 1,000 = 60,000, and maxDetectedCount defaults to 5.
        data class Leak(
            @SerializedName("sample_rate")
            override var sampleRate: Int = 100,
            @SerializedName("max_detected_count")
            var maxDetectedCount: Int = 5,
            @SerializedName("sample_interval")
            var sampleInterval: Long = 60 * 1000 // 60s
        ) : ISampleCcmsConfig

        // The fd, heap, thread and vm thresholds each have a matching *_max_over_threshold_count
        // key, all 3 by default. heapRatioThreshold (0.85) sits below heapMaxRatioThreshold
        // (0.95), and heapMaxDeltaThreshold is 300 × 1,024 = 307,200.
        data class Celling(
            @SerializedName("sample_rate")
            override var sampleRate: Int = 100,
            @SerializedName("sample_interval")
            var sampleInterval: Long = 15 * 1000, // 15s
            @SerializedName("heap_max_ratio_threshold")
            var heapMaxRatioThreshold: Float = 0.95F,
            @SerializedName("heap_max_delta_threshold")
            var heapMaxDeltaThreshold: Long = 300 * 1024,
            @SerializedName("fd_threshold")
            var fdThreshold: Int = 900,
            @SerializedName("fd_max_over_threshold_count")
            var fdMaxOvertThresholdCount: Int = 3,
            @SerializedName("heap_ratio_threshold")
            var heapRatioThreshold: Float = 0.85F,
            @SerializedName("heap_max_over_threshold_count")
            var heapMaxOvertThresholdCount: Int = 3,
            @SerializedName("device_available_memory_ratio_threshold")
            var deviceAvailableMemoryRatioThreshold: Float = 0.05F,
            @SerializedName("thread_threshold")
            var threadThreshold: Int = 750,
            @SerializedName("thread_max_over_threshold_count")
            var threadMaxOvertThresholdCount: Int = 3,
            @SerializedName("vm_rate_threshold")
            var vmRateThreshold: Float = 0.9F,
            @SerializedName("vm_max_over_threshold_count")
            var vmMaxOvertThresholdCount: Int = 3
        ) : ISampleCcmsConfig

        // Not an ISampleCcmsConfig. dumpPeriodPerVersion defaults to 15 × 24 × 60 × 60 × 1,000 =
        // 1,296,000,000 ms, which is fifteen days. Its key is spelled "dump_peroid_per_version"
        // and must appear in the JSON exactly that way.
        data class Dump(
            /**
             * 是否dump
             */
            @SerializedName("dump_on")
            var dumpOn: Boolean = false,
            /**
             * 采样率
             */
            @SerializedName("sample_rate")
            var sampleRate: Int = 100,
            /**
             * 同一个版本适用，检测时间段，单位：毫秒
             */
            @SerializedName("dump_peroid_per_version")
            var dumpPeriodPerVersion: Long = 15 * 24 * 60 * 60 * 1000L,
            /**
             * 同一个版本适用，检测时间段内允许dump最大次数
             */
            @SerializedName("dump_max_count_per_version")
            var dumpMaxCountPerVersion: Int = 3,
            /**
             * 白名单
             */
            @SerializedName("sample_white_list")
            var sampleWhiteList: List<String> = listOf()
        ) {
            /**
             * Prints all five constructor properties. A property added to the constructor must
             * also be added here to appear in logs.
             */
            override fun toString(): String {
                return "Dump(dumpOn=$dumpOn, sampleRate=$sampleRate, dumpPeriodPerVersion=$dumpPeriodPerVersion, dumpMaxCountPerVersion=$dumpMaxCountPerVersion, sampleWhiteList=$sampleWhiteList)"
            }
        }

        // uploadRetryInterval defaults to 5 × 60 × 1,000 = 300,000 ms (five minutes) and
        // maxLocalSaveInterval to 7 × 24 × 60 × 60 × 1,000 = 604,800,000 ms (seven days).
        // uploadFileMaxSize defaults to 100.
        data class Upload(
            /**
             * 仅wifi上传开关
             */
            @SerializedName("upload_only_wifi")
            var uploadOnlyWifi: Boolean = true,
            /**
             * 上传失败重新上传间隔，单位：毫秒
             */
            @SerializedName("upload_retry_interval")
            var uploadRetryInterval: Long = 5 * 60 * 1000,
            /**
             * 本地文件保留时间，单位：毫秒
             */
            @SerializedName("max_local_save_interval")
            var maxLocalSaveInterval: Long = 7 * 24 * 60 * 60 * 1000,
            /**
             * 上传文件的最大限制
             */
            @SerializedName("upload_file_max_size")
            var uploadFileMaxSize: Long = 100,
        ) {
            /**
             * Prints all four constructor properties; keep it in step with the constructor.
             */
            override fun toString(): String {
                return "Upload(uploadOnlyWifi=$uploadOnlyWifi, uploadRetryInterval=$uploadRetryInterval, maxLocalSaveInterval=$maxLocalSaveInterval, uploadFileMaxSize=$uploadFileMaxSize)"
            }
        }

        // Its sampleRate is a plain property defaulting to 100, not an ISampleCcmsConfig override.
        data class Event(
            /**
             * 上传采样率，默认开启
             */
            @SerializedName("sample_rate")
            var sampleRate: Int = 100,
            /**
             * 上传白名单
             */
            @SerializedName("sample_white_list")
            var sampleWhiteList: List<String> = listOf()
        ) {
            /**
             * Prints both constructor properties.
             */
            override fun toString(): String {
                return "Event(sampleRate=$sampleRate, sampleWhiteList=$sampleWhiteList)"
            }
        }
    }

    data class ImageMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = listOf()
    ) : BaseSampleCcmsConfig() {
        /**
         * Prints only the two constructor properties, just as the generated toString would.
         */
        override fun toString(): String {
            return "ImageMonitor(sampleRate=$sampleRate, sampleWhiteList=$sampleWhiteList)"
        }
    }

    /**
     * Same keys as NetworkMonitor. urlWhiteList is a new mutable HashMap per instance, so changing
     * it in place leaves other instances untouched.
     */
    data class TcpNetworkMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("crucial_sample_rate")
        var crucialSampleRate: Int = 0,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = listOf(),
        @SerializedName("url_white_list")
        var urlWhiteList: MutableMap<String, Int> = HashMap()
    ) : BaseSampleCcmsConfig() {
        /**
         * Prints all four constructor properties; keep it in step with the constructor.
         */
        override fun toString(): String {
            return "TcpNetworkMonitor(sampleRate=$sampleRate, crucialSampleRate=$crucialSampleRate, sampleWhiteList=$sampleWhiteList, urlWhiteList=$urlWhiteList)"
        }

    }

    // Config for the LCP monitor: sampling, sequence, screenshot, fully-rendered and page list settings.
    data class LcpMonitor(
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

    /**
     * attributeSampleRate defaults to 100, while sampleRate and inputSampleRate default to 0. The
     * lag_stack_threshold default of 900 sits 100 below the lag_threshold default of 1000.
     */
    data class BlockMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("attribute_sample_rate")
        var attributeSampleRate: Int = 100,
        @SerializedName("input_sample_rate")
        var inputSampleRate: Int = 0,
        @SerializedName("lag_threshold")
        var uiLagThreshold: Long = 1000L,
        @SerializedName("lag_stack_threshold")
        var uiLagStackThreshold: Long = 900L,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = listOf()
    ) : BaseSampleCcmsConfig()

    /**
     * monitorPaths is List<String>, unlike StorageMonitor's list of MonitoringUrl under the same
     * key. monitorExternalFolder is the only default here that starts true.
     */
    data class IOMonitor(
        @SerializedName(value = "sample_rate") override var sampleRate: Int = 0,
        @SerializedName(value = "monitoring_URLs") var monitorPaths: List<String> = emptyList(),
        @SerializedName(value = "monitor_external_folder")
        var monitorExternalFolder: Boolean = true,
        @SerializedName(value = "sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
    ) : BaseSampleCcmsConfig()

    /**
     * Every numeric key defaults to 0 and every switch to false. The *_v3 keys are separate keys:
     * touchEventInterceptMinIntervalV3 is read independently of touchEventInterceptMinInterval.
     */
    data class LooperMonitor(
        @SerializedName(value = "sample_rate") override var sampleRate: Int = 0,
        @SerializedName(value = "message_on") var messageOn: Boolean = false,
        @SerializedName(value = "message_sample_rate") var messageSampleRate: Int = 0,
        @SerializedName(value = "idle_handler_on") var idleHandlerOn: Boolean = false,
        @SerializedName(value = "touch_event_on") var touchEventOn: Boolean = false,
        @SerializedName(value = "message_idle_interval") var messageIdleInterval: Long = 0,
        @SerializedName(value = "message_lag_interval") var messageLagInterval: Long = 0,
        @SerializedName(value = "message_aggregate_threshold")
        var messageAggregateThreshold: Long = 0,
        @SerializedName(value = "max_monitor_length")
        var maxMonitorLength: Long = 0,
        @SerializedName(value = "max_monitor_interval")
        var maxMonitorInterval: Long = 0,
        @SerializedName(value = "idle_handler_lag_interval")
        var idleHandlerLagInterval: Long = 0,
        @SerializedName(value = "touch_event_lag_interval")
        var touchEventLagInterval: Long = 0,
        @SerializedName(value = "max_stack_trace_cache_size")
        var maxStackTraceCacheSize: Int = 0,
        @SerializedName(value = "touch_event_intercept_min_interval")
        var touchEventInterceptMinInterval: Long = 0,
        @SerializedName(value = "touch_event_intercept_max_interval")
        var touchEventInterceptMaxInterval: Long = 0,
        @SerializedName(value = "touch_event_watch_interval")
        var touchEventWatchInterval: Long = 0,
        @SerializedName(value = "touch_event_intercept_min_interval_v3")
        var touchEventInterceptMinIntervalV3: Long = 0,
        @SerializedName(value = "min_check_interval_v3")
        var minCheckIntervalV3: Long = 0,
        @SerializedName(value = "enable_sdk_34")
        var enableSdk34: Boolean = false,
        @SerializedName(value = "label_fd")
        var labelFd: Boolean = false,
        @SerializedName(value = "log_debug")
        var logDebug: Boolean = false,
        @SerializedName(value = "policy")
        var policy: Int = 0,
        @SerializedName(value = "onlyTop")
        var onlyTop: Boolean = false,
        @SerializedName(value = "forceRemove")
        var forceRemove: Boolean = false,
        @SerializedName(value = "addFd")
        var addFd: Boolean = false,
        @SerializedName(value = "checkTime")
        var checkTime: Boolean = false,
        @SerializedName(value = "adjustTimeout")
        var adjustTimeout: Boolean = false,
    ) : BaseSampleCcmsConfig()

    /**
     * noDetectScrollingPageList here and UiMonitor's property of the same name read the same key
     * name, but they belong to different sections.
     */
    data class RNLagMonitor(
        @SerializedName(value = "sample_rate") override var sampleRate: Int = 0,
        @SerializedName(value = "no_detect_scrolling_page_list")
        var noDetectScrollingPageList: List<String> = emptyList(),
        @SerializedName(value = "sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
    ) : BaseSampleCcmsConfig()

    /**
     * restartTimeInterval defaults to -1, and both protect switches to false. Only constructor
     * properties feed the generated equals, hashCode, toString and copy, so copy() resets
     * extraSampleRate and extraMaxSize to 0 instead of carrying them over.
     */
    data class CrashProtectConfig(

            @SerializedName("restartTimeInterval")
            var restartTimeInterval: Int = -1,

            @SerializedName("protectBgCrash")
            var protectBgCrash: Boolean = false,

            @SerializedName("killBgDuration")
            var killBgDuration: Long = 0,

            @SerializedName("protectChildThreadCrash")
            var protectChildThreadCrash: Boolean = false,

            @SerializedName("crashInfos")
            var crashInfos: List<CrashInfo> = emptyList()

    ) : ICcmsConfig {

        /** Rate and largest size of a report's extra info, kept as the sampled monitors keep them. */
        @SerializedName("extra_sample_rate")
        var extraSampleRate: Int = 0

        // A body property like extraSampleRate. Gson fills it through its field, but it takes no
        // part in data-class equality.
        @SerializedName("extra_max_size")
        var extraMaxSize: Int = 0

        // crashCountThreshold defaults to 3 and crashTimeInterval to 180,000 (3 × 60 × 1,000), and
        // minVersion and maxVersion both default to 0. The key "processName" fills processNames;
        // every other key matches its property name exactly, case included.
        data class CrashInfo(

                @SerializedName("minVersion")
                var minVersion: Long = 0L,

                @SerializedName("maxVersion")
                var maxVersion: Long = 0L,

                @SerializedName("id")
                var id: String = "",

                @SerializedName("message")
                var message: String = "",

                @SerializedName("topNLineToMatch")
                var topNLineToMatch: Int = 0,

                @SerializedName("stackInfoMD5")
                var stackInfoMD5: String = "",

                @SerializedName("crashCountThreshold")
                var crashCountThreshold: Int = 3,

                @SerializedName("crashTimeInterval")
                var crashTimeInterval: Long = 180000,

                @SerializedName("protectType")
                var protectType: Int = 0,

                @SerializedName("matchLineNum")
                var matchLineNum: Boolean = false,

                @SerializedName("processName")
                var processNames: String = "",

                @SerializedName("recursivelySearch")
                var recursivelySearch : Boolean = false

        ) : ICcmsConfig

    }

    /**
     * Defaults: blockThreshold 1,000, goForwardTime 1,000, blockReportInterval 10,000 and
     * maxPageBlockCount 10.
     */
    data class RNBlockMonitor(

            @SerializedName("sample_rate")
            override var sampleRate: Int = 0,

            @SerializedName("sample_white_list")
            var sampleWhiteList: List<String> = emptyList(),

            @SerializedName("max_page_block_count")
            var maxPageBlockCount: Int = 10,

            @SerializedName("block_threshold")
            var blockThreshold: Long = 1000L,

            @SerializedName("block_report_interval")
            var blockReportInterval: Long = 10000L,

            @SerializedName("go_forward_time")
            var goForwardTime: Long = 1000L

    ) : BaseSampleCcmsConfig()

    @Keep
    data class ApplicationExitMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("report_reason_list")
        var reportReasonList: List<Int> = emptyList()
    ) : BaseSampleCcmsConfig() {
        /** One exit reason's sampling (ReasonTypeRateCache stores it). */
        data class ReasonTypeRate(
            @SerializedName("reason_type")
            var reasonType: Int = 0,
            @SerializedName("sample_rate")
            var sampleRate: Int = 0,
            @SerializedName("sample_white_list")
            var sampleWhiteList: List<String>? = emptyList()
        )
    }

    /**
     * Implements ICcmsConfig rather than BaseSampleCcmsConfig, so sampleRate is a plain property.
     * updateInterval is an Int defaulting to 7, and scoreTaskOn defaults to false.
     */
    @Keep
    data class DeviceLabelMonitor(
        @SerializedName("sample_rate")
        var sampleRate: Int = 0,
        @SerializedName("update_interval")
        var updateInterval: Int = 7,
        @SerializedName("score_task_on")
        var scoreTaskOn: Boolean = false,
        @SerializedName("condition")
        var condition: ScoreTaskCondition = ScoreTaskCondition(),
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList()
    ) : ICcmsConfig {
        /**
         * Sets an hour window from startHour 2 to endHour 4 and four check switches, all true by
         * default. The checkTime key is "check_Time", with a capital T, and must match the JSON
         * exactly.
         */
        @Keep
        data class ScoreTaskCondition(
            @SerializedName("start_hour")
            var startHour: Int = 2,
            @SerializedName("end_hour")
            var endHour: Int = 4,
            @SerializedName("check_Time")
            var checkTime: Boolean = true,
            @SerializedName("check_battery")
            var checkBattery: Boolean = true,
            @SerializedName("check_screen_on")
            var checkScreenOn: Boolean = true,
            @SerializedName("check_temperature")
            var checkTemperature: Boolean = true
        )
    }

    /**
     * sampleRate and attributeSampleRate default to 100, and the two rn_non_fatal rates to 0.
     */
    @Keep
    data class RnCrash2Monitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 100,
        @SerializedName("attribute_sample_rate")
        var attributeSampleRate: Int = 100,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("record_native_threads")
        var recordNativeThreads: Boolean = false,
        @SerializedName("rn_non_fatal_sample_rate")
        var rnNonFatalSampleRate: Int = 0,
        @SerializedName("rn_non_fatal_attribute_sample_rate")
        var rnNonFatalAttributeSampleRate: Int = 0,
    ) : BaseSampleCcmsConfig()

    /**
     * Five rates (overall, ANR, block, normal FPS and scroll FPS) all default to 0. interval is
     * read from "sampling_interval" (50). The blocking and CPU groups each pair a max count of 60
     * with a threshold of 1,000.
     */
    data class FastProfileMonitor(
            @SerializedName("sample_rate")
            override var sampleRate: Int = 0,
            @SerializedName("anr_sample_rate")
            var anrSampleRate: Int = 0,
            @SerializedName("block_sample_rate")
            var blockSampleRate: Int = 0,
            @SerializedName("fps_normal_sample_rate")
            var fpsNormalSampleRate: Int = 0,
            @SerializedName("fps_scroll_sample_rate")
            var fpsScrollSampleRate: Int = 0,
            @SerializedName("sample_white_list")
            var sampleWhiteList: List<String> = emptyList(),

            @SerializedName("max_stack_count")
            var maxStackCount: Long = 600,
            @SerializedName("sampling_interval")
            var interval: Long = 50,
            @SerializedName("enable_blocking_gc")
            var enableBlockingGc: Boolean = false,
            @SerializedName("blocking_max_count")
            var blockingMaxCount: Long = 60,
            @SerializedName("blocking_threshold")
            var blockingThreshold: Long = 1000,
            @SerializedName("enable_cpu_info")
            var enableCpuInfo: Boolean = false,
            @SerializedName("cpu_max_count")
            var cpuMaxCount: Long = 60,
            @SerializedName("cpu_threshold")
            var cpuThreshold: Long = 1000,
            @SerializedName("cpu_duration")
            var cpuDuration: Long = 1000,
    ) : BaseSampleCcmsConfig()

    /**
     * interval is read from "sampling_interval" as in FastProfileMonitor, with a default of 50.
     * maxStackLength is an Int and maxStackCount a Long, both 50.
     */
    data class JSProfileMonitor(
            @SerializedName("sample_rate")
            override var sampleRate: Int = 0,
            @SerializedName("block_sample_rate")
            var blockSampleRate: Int = 0,
            @SerializedName("sample_white_list")
            var sampleWhiteList: List<String> = emptyList(),
            @SerializedName("max_stack_length")
            var maxStackLength: Int = 50,
            @SerializedName("max_stack_count")
            var maxStackCount: Long = 50,
            @SerializedName("sampling_interval")
            var interval: Long = 50,
    ) : BaseSampleCcmsConfig()

    data class PageExitMonitor(
        @SerializedName("sample_rate") override var sampleRate: Int = 0,
        @SerializedName("sample_white_list") var sampleWhiteList: List<String> = emptyList(),
    ) : BaseSampleCcmsConfig()

    /**
     * sampleRate defaults to 100, unlike PageExitMonitor's 0.
     */
    data class DenominatorReportMonitor(
        @SerializedName("sample_rate") override var sampleRate: Int = 100,
        @SerializedName("sample_white_list") var sampleWhiteList: List<String> = emptyList(),
    ) : BaseSampleCcmsConfig()

    data class DreCriticalNonFatalMonitor(
        @SerializedName("sample_rate") override var sampleRate: Int = 10,
        @SerializedName("attribute_sample_rate") var attributeSampleRate: Int = 100,
        @SerializedName("sample_white_list") var sampleWhiteList: List<String> = listOf(),
        @SerializedName("record_native_threads") var recordNativeThreads: Boolean = false,
    ) : BaseSampleCcmsConfig()

    data class DreErrorMonitor(
        @SerializedName("sample_rate") override var sampleRate: Int = 100,
        @SerializedName("attribute_sample_rate") var attributeSampleRate: Int = 100,
        @SerializedName("sample_white_list") var sampleWhiteList: List<String> = listOf(),
        @SerializedName("record_native_threads") var recordNativeThreads: Boolean = false,
    ) : BaseSampleCcmsConfig()

    /**
     * sampleRate defaults to 1, the lowest of the three Dre sections; attributeSampleRate defaults
     * to 100 in all three.
     */
    data class DreNonFatalMonitor(
        @SerializedName("sample_rate") override var sampleRate: Int = 1,
        @SerializedName("attribute_sample_rate") var attributeSampleRate: Int = 100,
        @SerializedName("sample_white_list") var sampleWhiteList: List<String> = listOf(),
        @SerializedName("record_native_threads") var recordNativeThreads: Boolean = false,
    ) : BaseSampleCcmsConfig()

    /**
     * Has no supertype. Both poll intervals default to 5 × 60 × 1,000L = 300,000, computed as Long
     * because of the L suffix.
     */
    data class LogReport(
        @SerializedName("sample_rate") var sampleRate: Int = 100,
        @SerializedName("pull_track_sample_rate") var pullTrackSampleRate: Int = 0,
        @SerializedName("poll_pull_config_interval") var pollPullConfigInterval: Long = 5 * 60 * 1000L,
        @SerializedName("poll_retry_log_task_interval") var pollRetryLogTaskInterval: Long = 5 * 60 * 1000L,
        @SerializedName("sample_white_list") var sampleWhiteList: List<String> = emptyList(),
    )

    /**
     * screenShotWhiteList maps string keys to Int and defaults to a new HashMap, and
     * tabViewBlackList to a new ArrayList. periodInterval defaults to 200 and detectionDuration to
     * 0.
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

    /**
     * waitLockNum defaults to 1 and waitLockTime to 20. threadWhiteList is a list separate from
     * sampleWhiteList.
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
     * The power monitor's settings, stored key by key by PowerMonitorCache. Every parameter has a
     * default, so keys missing from the JSON keep it.
     */
    data class PowerMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("init_monitor_delay")
        var initMonitorDelay: Long = 0L,
        @SerializedName("enable_device_level")
        var enableDeviceLevel: List<Int> = emptyList(),
        @SerializedName("enable_32bit")
        var enable32Bit: Boolean = false,
        @SerializedName("device_stat_monitor")
        var deviceStatMonitor: DeviceStatMonitor = DeviceStatMonitor(),
        @SerializedName("metric")
        var metric: PowerMetric = PowerMetric(),
        @SerializedName("cpu_monitor")
        var cpuMonitor: CpuMonitor = CpuMonitor(),
        @SerializedName("sys_service_monitor")
        var sysServiceMonitor: SysServiceMonitor = SysServiceMonitor(),
    ) : BaseSampleCcmsConfig() {

        // sampleIntervalMs and maxHistoryCount default to 0, so a "power_monitor" section without
        // "device_stat_monitor" holds zeros here.
        data class DeviceStatMonitor(
            @SerializedName("sample_interval_ms")
            var sampleIntervalMs: Long = 0L,
            @SerializedName("max_history_count")
            var maxHistoryCount: Int = 0,
        )

        /** The power each source draws, per the services the system-service monitor watches. */
        data class PowerMetric(
            @SerializedName("cpu")
            var cpu: GeneralMetricConfig = GeneralMetricConfig(),
            @SerializedName("wake_lock")
            var wakeLock: GeneralMetricConfig = GeneralMetricConfig(),
            @SerializedName("alarm")
            var alarm: GeneralMetricConfig = GeneralMetricConfig(),
            @SerializedName("wifi")
            var wifi: GeneralMetricConfig = GeneralMetricConfig(),
            @SerializedName("bluetooth")
            var bluetooth: GeneralMetricConfig = GeneralMetricConfig(),
            @SerializedName("location")
            var location: LocationMetricConfig = LocationMetricConfig(),
        )

        // Shared by the cpu, wake_lock, alarm, wifi and bluetooth entries of PowerMetric. location
        // has its own type because it splits power into GPS and network values.
        data class GeneralMetricConfig(
            @SerializedName("enable")
            var enable: Boolean = false,
            @SerializedName("power_per")
            var powerPer: Double = 0.0,
        )

        // Like GeneralMetricConfig, but with two per-source values, gpsPowerPer and
        // networkPowerPer, both 0.0 by default.
        data class LocationMetricConfig(
            @SerializedName("enable")
            var enable: Boolean = false,
            @SerializedName("gps_power_per")
            var gpsPowerPer: Double = 0.0,
            @SerializedName("network_power_per")
            var networkPowerPer: Double = 0.0,
        )

        // The CpuMonitor behind PowerMonitor.cpuMonitor; inside PowerMonitor this name shadows
        // CcmsApmConfig.CpuMonitor. It is not a BaseSampleCcmsConfig, so sampleRate is plain.
        // Every value defaults to 0, 0.0 or false except stackTraceConfig, which is a new
        // CpuStackTraceConfig.
        data class CpuMonitor(
            @SerializedName("sample_rate")
            var sampleRate: Int = 0,
            @SerializedName("enable_device_stat_monitor")
            var enableDeviceStatMonitor: Boolean = false,
            @SerializedName("max_duration_for_history")
            var maxDurationForHistory: Long = 0L,
            @SerializedName("sample_interval_ms")
            var sampleIntervalMs: Long = 0L,
            @SerializedName("process_threshold_percent")
            var processThresholdPercent: Double = 0.0,
            @SerializedName("thread_stack_trace_threshold_percent")
            var threadStackTraceThresholdPercent: Double = 0.0,
            @SerializedName("thread_stat_threshold_percent")
            var threadStatThresholdPercent: Double = 0.0,
            @SerializedName("max_threads_to_stack_trace")
            var maxThreadsToStackTrace: Int = 0,
            @SerializedName("max_threads_to_capture_stat")
            var maxThreadsToCaptureStat: Int = 0,
            @SerializedName("process_avg_threshold_percent")
            var processAvgThresholdPercent: Double = 0.0,
            @SerializedName("sliding_window_ms")
            var slidingWindowMs: Long = 0L,
            @SerializedName("cool_down")
            var coolDown: Long = 0L,
            @SerializedName("dump_all_thread_trace")
            var dumpAllThreadTrace: Boolean = false,
            @SerializedName("stack_trace_config")
            var stackTraceConfig: CpuStackTraceConfig = CpuStackTraceConfig(),
        )

        // Six switches, all false by default. The keys "faststack_java" and "fastsack_native" are
        // spelled differently, and each must match the JSON as written.
        data class CpuStackTraceConfig(
            @SerializedName("need_native_stacktrace")
            var needNativeStacktrace: Boolean = false,
            @SerializedName("faststack_java")
            var faststackJava: Boolean = false,
            @SerializedName("fastsack_native")
            var fastsackNative: Boolean = false,
            @SerializedName("fix_stack_trace_timeout")
            var fixStackTraceTimeout: Boolean = false,
            @SerializedName("fallback_native_stack_trace")
            var fallbackNativeStackTrace: Boolean = false,
            @SerializedName("fallback_native_stack_trace_cross_jni")
            var fallbackNativeStackTraceCrossJni: Boolean = false,
        )

        // Holds one new SysServiceConfig per watched service. Its cool-down key is "cool_down_ms",
        // whereas the sibling CpuMonitor uses "cool_down".
        data class SysServiceMonitor(
            @SerializedName("sample_rate")
            var sampleRate: Int = 0,
            @SerializedName("enable_device_stat_monitor")
            var enableDeviceStatMonitor: Boolean = false,
            @SerializedName("max_duration_for_history")
            var maxDurationForHistory: Long = 0L,
            @SerializedName("sample_interval_ms")
            var sampleIntervalMs: Long = 0L,
            @SerializedName("cool_down_ms")
            var coolDownMs: Long = 0L,
            @SerializedName("wake_lock")
            var wakeLock: SysServiceConfig = SysServiceConfig(),
            @SerializedName("location")
            var location: SysServiceConfig = SysServiceConfig(),
            @SerializedName("alarm")
            var alarm: SysServiceConfig = SysServiceConfig(),
            @SerializedName("wifi")
            var wifi: SysServiceConfig = SysServiceConfig(),
            @SerializedName("bluetooth")
            var bluetooth: SysServiceConfig = SysServiceConfig(),
        )

        /** Whether the system-service monitor watches one service. */
        data class SysServiceConfig(
            @SerializedName("enable")
            var enable: Boolean = false,
        )
    }

    /**
     * The top-level "cpu_monitor" section, distinct from PowerMonitor.CpuMonitor.
     * collectAnrInterval defaults to -1 and anrSampleCnt to 10, and runWhite is read from
     * "run_whitelist". The explicit constructor keyword changes nothing.
     */
    data class CpuMonitor constructor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("enable")
        var enable: Boolean = false,
        @SerializedName("collect_anr_interval")
        var collectAnrInterval: Int = -1,
        @SerializedName("threads_for_anr")
        var threadsForAnr: Boolean = false,
        @SerializedName("anr_sample_cnt")
        var anrSampleCnt: Int = 10,
        @SerializedName("report_thread_in_anr")
        var reportThreadInAnr: Boolean = false,
        @SerializedName("run_whitelist")
        var runWhite: List<String> = arrayListOf()
    ) : BaseSampleCcmsConfig()

    data class LiteWindow constructor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 10000,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        var enable: Boolean = false,
        var osVersions: List<Int> = listOf(28, 29, 30, 31, 32, 33, 34),
        @SerializedName("brand_black_list")
        var brandBlackList: List<String> = emptyList(),
        @SerializedName("model_black_list")
        var modelBlackList: List<String> = emptyList(),
        @SerializedName("delay_show")
        var delayShow: Long = 4000,
        var alive: Long = 5000,
        var interval: Long = 4000,
        @SerializedName("max_show_times")
        var maxShowTimes: Int = 10,
        @SerializedName("max_click_times")
        var maxClickTimes: Int = 10,
        @SerializedName("on_restart")
        var onRestart: Boolean = false,
        @SerializedName("page_id")
        var pageIds: List<String> = emptyList()
    ) : BaseSampleCcmsConfig()

    @Keep
    class FocusWindowMonitor : BaseSampleCcmsConfig() {
        // The 0 initializer makes this an Int, and an override must keep the supertype's type.
        @SerializedName("sample_rate")
        override var sampleRate = 0

        @SerializedName("sample_white_list")
        var sampleWhiteList = emptyList<String>()

        @SerializedName("virtual_navigation_bar")
        var virtualNavigationBar = false

        // The *_times keys are Int counts. The durations, thresholds and delays are Long, and
        // their 0L initializers are what make them Long rather than Int.
        @SerializedName("bind_service_times")
        var bindServiceTimes = 0

        @SerializedName("timeout_threshold")
        var timeoutThreshold = 0L

        @SerializedName("delay_bind_time")
        var delayBindTime = 0L

        @SerializedName("opt_times")
        var optTimes = 0

        @SerializedName("back_key_times")
        var backKeyTimes = 0

        @SerializedName("input_down_times")
        var inputDownTimes = 0

        @SerializedName("activity_start_times")
        var activityStartTimes = 0

        @SerializedName("activity_resume_duration")
        var activityResumeDuration = 0L

        @SerializedName("activity_pause_duration")
        var activityPauseDuration = 0L

        @SerializedName("dark_mode_white_list")
        var darkModeWhiteList = emptyList<String>()

        @SerializedName("default_dark_mode")
        var defaultDarkMode = false

        @SerializedName("pause_after_focus_window")
        var pauseAfterFocusWindow = false

        @SerializedName("low_memory_threshold")
        var lowMemoryThreshold = 0L

        @SerializedName("special_model_map")
        var specialModelMap = emptyMap<String, String>()

        // Holds Int values, unlike the String white lists beside it.
        @SerializedName("os_version_white_list")
        var osVersionWhiteList = emptyList<Int>()

        @SerializedName("page_black_list")
        var pageBlackList = emptyList<String>()

        @SerializedName("note_log")
        var noteLog = false

        @SerializedName("support_p")
        var supportP = false

        @SerializedName("fix_non_launch")
        var fixNonLaunch = false

        // non_cold_timeout_threshold and non_cold_delay_bind_time are separate keys from
        // timeout_threshold and delay_bind_time above, and each pair is set on its own.
        @SerializedName("non_cold_timeout_threshold")
        var nonColdTimeoutThreshold = 0L

        @SerializedName("non_cold_delay_bind_time")
        var nonColdDelayBindTime = 0L

        @SerializedName("start_process_threshold")
        var startProcessThreshold = 0L

        @SerializedName("skip_live_streaming")
        var skipLiveStreaming = false

        @SerializedName("skip_special_pause")
        var skipSpecialPause = false

        @SerializedName("skip_redundant_pause")
        var skipRedundantPause = false

        @SerializedName("focus_window_threshold")
        var focusWindowThreshold = 0L

        // Walks all 29 properties in declaration order and returns false at the first mismatch.
        // Lists and the map compare by content and order. The class is final, so the type check
        // accepts only this exact class.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FocusWindowMonitor) return false

            // sampleRate is the only property from the supertype compared here.
            if (sampleRate != other.sampleRate) return false
            if (sampleWhiteList != other.sampleWhiteList) return false
            if (virtualNavigationBar != other.virtualNavigationBar) return false
            if (bindServiceTimes != other.bindServiceTimes) return false
            if (timeoutThreshold != other.timeoutThreshold) return false
            if (delayBindTime != other.delayBindTime) return false
            if (optTimes != other.optTimes) return false
            if (backKeyTimes != other.backKeyTimes) return false
            if (inputDownTimes != other.inputDownTimes) return false
            if (activityStartTimes != other.activityStartTimes) return false
            if (activityResumeDuration != other.activityResumeDuration) return false
            if (activityPauseDuration != other.activityPauseDuration) return false
            if (darkModeWhiteList != other.darkModeWhiteList) return false
            if (defaultDarkMode != other.defaultDarkMode) return false
            if (pauseAfterFocusWindow != other.pauseAfterFocusWindow) return false
            if (lowMemoryThreshold != other.lowMemoryThreshold) return false
            if (specialModelMap != other.specialModelMap) return false
            if (osVersionWhiteList != other.osVersionWhiteList) return false
            if (pageBlackList != other.pageBlackList) return false
            if (noteLog != other.noteLog) return false
            if (supportP != other.supportP) return false
            if (fixNonLaunch != other.fixNonLaunch) return false
            if (nonColdTimeoutThreshold != other.nonColdTimeoutThreshold) return false
            if (nonColdDelayBindTime != other.nonColdDelayBindTime) return false
            if (startProcessThreshold != other.startProcessThreshold) return false
            if (skipLiveStreaming != other.skipLiveStreaming) return false
            if (skipSpecialPause != other.skipSpecialPause) return false
            if (skipRedundantPause != other.skipRedundantPause) return false
            if (focusWindowThreshold != other.focusWindowThreshold) return false

            // Reached only when all 29 comparisons matched.
            return true
        }
    }

    /**
     * interval and monitorList are val, yet Gson still writes them, because it sets fields by
     * reflection whether or not they are final. skipSystemLibNameList is nullable.
     */
    @Keep
    data class MAPS(@SerializedName("interval") val interval: Long = 30000L,
                    @SerializedName("monitor_list") val monitorList: List<String> = emptyList(),
                    @SerializedName("enable_rename_mmap_memory") var enableRenameMMapMemory: Boolean = false,
                    @SerializedName("enable_report_start_maps") var enableReportStartMaps: Boolean = false,
                    @SerializedName("skip_system_lib_name_list") var skipSystemLibNameList: List<String>? = emptyList()) {
        /**
         * Holds the same empty-list value as the monitorList default.
         */
        companion object {
            // =================== default values ===================
            val monitorListDef: List<String> = emptyList()
        }
    }

    /**
     * interval defaults to 30,000 and ceilingSize to 512, and ceilingFilePath to a string ending
     * in "_". The Int thresholds and thresholdInternal all default to 0.
     */
    @Keep
    data class NMCeiling(@SerializedName("monitor_list") var monitorList: List<String> = emptyList(),
                         @SerializedName("interval")
                         val interval: Long = 30000,
                         @SerializedName("ceiling_file_path")
                         val ceilingFilePath: String = "/data/anr/ceiling_limit_",
                         @SerializedName("ceiling_size")
                         val ceilingSize: Int = 512,
                         @SerializedName("max_issue_threshold")
                         var maxIssueThreshold: Int = 0,
                         @SerializedName("native_pss_threshold")
                         var nativePssThreshold: Int = 0,
                         @SerializedName("vss_threshold_32")
                         var vssThreshold32: Int = 0,
                         @SerializedName("threshold_internal")
                         var thresholdInternal: Long = 0L) {
        companion object {
        }
    }

    /**
     * The alloc-size and stack limits come in 64 and 32 pairs, each read from its own key. All
     * default to 0, while interval defaults to 30,000.
     */
    @Keep
    data class NMLog(@SerializedName("monitor_list")
                     val monitorList: List<String> = emptyList(),
                     @SerializedName("interval")
                     val interval: Long = 30000L,
                     @SerializedName("memory_log_sample_rate")
                     var memoryLogSampleRate: Int = 0,
                     @SerializedName("monitor_log_alloc_size_limit_64")
                     var monitorLogAllocSizeLimit64: Int = 0,
                     @SerializedName("monitor_log_alloc_size_limit_32")
                     var monitorLogAllocSizeLimit32: Int = 0,
                     @SerializedName("monitor_log_alloc_size_stack_limit_64")
                     var monitorLogAllocSizeStackLimit64: Int = 0,
                     @SerializedName("monitor_log_alloc_size_stack_limit_32")
                     var monitorLogAllocSizeStackLimit32: Int = 0,
                     @SerializedName("max_buffer_size")
                     var maxBufferSize: Int = 0,
                     @SerializedName("max_swap_buffer_size")
                     var maxSwapBufferSize: Int = 0,
                     @SerializedName("write_log_interval")
                     var writeLogInterval: Long = 0L,
                     @SerializedName("max_log_file_size")
                     var maxLogFileSize: Int = 0) {
        companion object {
        }
    }

    /**
     * Description: native monitor metric config
     */
    @Keep
    data class NMMetric(
        @SerializedName("monitor_list")
        var monitorList: List<String> = emptyList(),
        @SerializedName("interval")
        var interval: Long = 30000,
        @SerializedName("interval_collect_level")
        var intervalCollectLevel: Int = NativeMonitor.NMLevel.NM_LEVEL_CONTEXT,
        @SerializedName("analysis")
        var analysis: Boolean = false,
        /** Rates (percent) of the memory metric report and of the memory dump issue report. */
        @SerializedName("memory_metric_sample_rate")
        var memoryMetricSampleRate: Int = 0,
        @SerializedName("memory_dump_issue_sample_rate")
        var memoryDumpIssueSampleRate: Int = 0,
        @SerializedName("monitor_metric_alloc_size_limit")
        var monitorMetricAllocSizeLimit: Int = 0,
        @SerializedName("monitor_metric_min_duration")
        var monitorMetricMinDuration: Int = 0,
        @SerializedName("monitor_metric_max_duration")
        var monitorMetricMaxDuration: Int = 0,
        @SerializedName("monitor_metric_alloc_size_stack_limit_64")
        var monitorMetricAllocSizeStackLimit64: Int = 0,
        @SerializedName("monitor_metric_alloc_size_stack_limit_32")
        var monitorMetricAllocSizeStackLimit32: Int = 0,
        @SerializedName("monitor_metric_enable_tid")
        var monitorMetricEnableTid: Int = 0
    ) {
        /**
         * monitorListDef repeats the monitorList default, an empty list.
         */
        companion object {
            // =================== default values ===================

            val monitorListDef = emptyList<String>()
        }
    }

    /**
     * interval here is an Int defaulting to 30, unlike the Long 30,000 of NMMetric, NMLog,
     * NMCeiling and MAPS. The other numeric values default to 0, and uploadOnlyWifi to false.
     */
    @Keep
    data class NMUpload(@SerializedName("task_list") var taskList: List<String> = emptyList(),
                        @SerializedName("interval")
                        val interval: Int = 30,
                        @SerializedName("upload_only_wifi")
                        var uploadOnlyWifi: Boolean = false,
                        @SerializedName("upload_retry_interval")
                        var uploadRetryInterval: Long = 0L,
                        @SerializedName("max_local_save_interval")
                        var maxLocalSaveInterval: Long = 0L,
                        @SerializedName("upload_file_max_size")
                        var uploadFileMaxSize: Long = 0L) {
        /**
         * taskListDef repeats the taskList default, an empty list.
         */
        companion object {
            // =================== default values ===================

            val taskListDef = emptyList<String>()
        }
    }

    /**
     * A plain BaseSampleCcmsConfig subclass with two read-only body properties.
     * excludeKeepFileKeywords is a single nullable string, not a list, and fileMaxCnt defaults to
     * 0.
     */
    class FileMonitor : BaseSampleCcmsConfig() {
        @SerializedName("exclude_keep_file_keywords")
        val excludeKeepFileKeywords: String? = null

        @SerializedName("file_max_cnt")
        val fileMaxCnt: Int = 0
    }

    /**
     * Description: native monitor config
     */
    @Keep
    data class NativeMonitor(
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("init_native_monitor_delay")
        var initNativeMonitorDelay: Long = 30000L,
        @SerializedName("enable_monitor_32")
        var enableMonitor32: Int = 0,
        @SerializedName("so_list")
        var soList: List<String> = emptyList(),
        @SerializedName("metric")
        var metric: NMMetric = NMMetric(),
        @SerializedName("log")
        var log: NMLog = NMLog(),
        @SerializedName("ceiling")
        var ceiling: NMCeiling = NMCeiling(),
        @SerializedName("upload")
        var upload: NMUpload = NMUpload(),
        @SerializedName("maps")
        var maps: MAPS = MAPS()
    ) : BaseSampleCcmsConfig() {
        /**
         * How much the native monitor collects at each metric interval.
         */
        object NMLevel {
            /**
             * A const val is inlined wherever it is used, as in NMMetric's intervalCollectLevel
             * default, so changing it means rebuilding the code that uses it.
             */
            const val NM_LEVEL_CONTEXT = 1
        }
    }

    /**
     * forceOfflineUrl starts as null, not empty, and stays null when the key is absent, so readers
     * meet null as well as empty lists.
     */
    class TrafficConfig : BaseSampleCcmsConfig() {
        @SerializedName("force_offline_url")
        val forceOfflineUrl: List<String>? = null
    }
}
