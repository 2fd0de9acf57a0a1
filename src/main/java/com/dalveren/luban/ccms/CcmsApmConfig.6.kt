package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

class CcmsApmConfig {

    data class PageMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,                   // 页面监控采样率
        @SerializedName("screenshot_time_interval")
        var detectionTimeInterval: Long = 0,                // 黑屏检测周期
        @SerializedName("screenshot_try_count")
        var detectionTryCount: Int = 0,                     // 黑屏检测次数
        @SerializedName("screenshot_rate_threshold")
        var screenshotThreshold: ScreenshotThreshold = ScreenshotThreshold(),
        @SerializedName("image_detection_config")
        var screenshotDetectionConfig: ScreenShotDetectionConfig = ScreenShotDetectionConfig(),
        @SerializedName("page_detection_config")
        var pageIdDetectionConfig: Map<String, ScreenShotDetectionConfig> = emptyMap(),
        @SerializedName("page_black_list")
        var page_black_list: List<String> = emptyList(),    // 截图检测黑名单
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("blank_page_list")
        var blankPageList: List<String> = emptyList(),
        @SerializedName("blank_page_sample_rate")
        var blankPageSampleRate: Int = 0,                   // 白屏检测采样率
        @SerializedName("compress_size")
        var compressSize: Float = 0f,                       // 截图压缩比大小
        @SerializedName("compress_quality")
        var compressQuality: Int = 0,                       // 压缩质量
        @SerializedName("screenshot_sample_rate")
        var screenshotSampleRate: Int = 0,                  // 黑屏采样率
        @SerializedName("page_screenshot")
        var pageScreenshot: List<String> = emptyList(),     // 截图监控白名单
        @SerializedName("page_screenshot_sample_rate")
        var pageScreenshotSampleRate: Int = 0,              // 截图采样率
        @SerializedName("page_screenshot_time_interval")
        var pageScreenshotTimeInterval: Long = 0,           // 截图周期
        @SerializedName("page_screenshot_try_count")
        var pageScreenshotTryCount: Int = 0                 // 截图次数
    ) : BaseSampleCcmsConfig() {

        // Read from "screenshot_rate_threshold"; an absent "default" key leaves 0.8.
        data class ScreenshotThreshold(
            @SerializedName("default")
            var defaultThreshold: Double = 0.8,
            @SerializedName("specific")
            var specific: List<ScreenshotThresholdSpecific> = emptyList()
        )
    }
}
