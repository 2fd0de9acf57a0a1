package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * Holds no state and only groups the config types. The nested classes are not inner, so Gson can
 * build each one without an instance of this class.
 */
class CcmsApmConfig {

    /**
     * Gson fills this from JSON by the serialized names. Every parameter has a default, so Kotlin
     * generates a no-arg constructor, and keys missing from the JSON keep these defaults. A key
     * sent as JSON null can still leave null in a non-null property. A default sampleRate of 0 is
     * what applies when the key is absent.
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
         * sampleWhiteList is nullable here, unlike the list in UiMonitor. A JSON null leaves it
         * null, so callers must check for null before reading it.
         */
        data class FpsScenarioRate(
            @SerializedName("scenario") var scenario: String = "",
            @SerializedName("sample_rate") var sampleRate: Int = 0,
            @SerializedName("sample_white_list") var sampleWhiteList: List<String>? = emptyList()
        )
    }

    /**
     * The same default rules as UiMonitor apply. Every field except sampleRate is private, and
     * this class declares no members that expose them.
     */
    data class PageMonitor(
        @SerializedName("sample_rate") override var sampleRate: Int = 0,
        // 保存 检测示例截图的时间间隔
        @SerializedName("screenshot_time_interval") private var detectionTimeInterval: Long = 1_000L,
        @SerializedName("screenshot_try_count") private var detectionTryCount: Int = 10,
        // 图片差异阈值
        @SerializedName("screenshot_rate_threshold") private var screenshotThreshold: ScreenshotThreshold = ScreenshotThreshold(),
        // 缺省检测配置
        @SerializedName("image_detection_config") private var screenshotDetectionConfig: ScreenShotDetectionConfig = ScreenShotDetectionConfig(),
        // pageId截图检测配置, pageId -> Config
        @SerializedName("page_detection_config") private var pageIdDetectionConfig: MutableMap<String, ScreenShotDetectionConfig> = HashMap(),
        @SerializedName("page_black_list") private var page_black_list: List<String> = emptyList(),
        @SerializedName("sample_white_list") private var sampleWhiteList: List<String> = emptyList(),
        // 空白页pageId
        @SerializedName("blank_page_list") private var blankPageList: List<String> = emptyList(),
        // 空白页白屏截图采样
        @SerializedName("blank_page_sample_rate") private var blankPageSampleRate: Int = 0,
        // 保存文件图片的缩放系数
        @SerializedName("compress_size") private var compressSize: Float = 0.5f,
        // 保存文件图片 Quality 0 - 100 之间
        @SerializedName("compress_quality") private var compressQuality: Int = 50,
        // 触发截图的采样率
        @SerializedName("screenshot_sample_rate") private var screenshotSampleRate: Int = 0,
        // 需要保存图像的 pageId 白名单列表
        @SerializedName("page_screenshot") private var pageScreenshot: List<String> = emptyList(),
        // 页面截图的触发采样率
        @SerializedName("page_screenshot_sample_rate") private var pageScreenshotSampleRate: Int = 0,
        // 保存 页面截图的时间间隔
        @SerializedName("page_screenshot_time_interval") private var pageScreenshotTimeInterval: Long = 1_000L,
        @SerializedName("page_screenshot_try_count") private var pageScreenshotTryCount: Int = 10,
    ): BaseSampleCcmsConfig()

}
