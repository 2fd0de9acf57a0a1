package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName
import java.util.HashMap

class CcmsApmConfig {

    /**
     * Gson fills these lateinit fields by reflection. A key missing from the JSON leaves its field
     * unset, and reading that field throws UninitializedPropertyAccessException.
     */
    class KoomMonitor : ICcmsConfig {
        @SerializedName("dump")
        lateinit var dump: Dump
        @SerializedName("upload")
        lateinit var upload: Upload
        @SerializedName("event")
        lateinit var event: Event

        /**
         * This reads all three lateinit fields, so it throws if any of them was not set by
         * parsing.
         */
        override fun toString(): String {
            return "KoomConfig(dump=$dump, upload=$upload, event=$event)"
        }

        /**
         * Every parameter has a default, so Kotlin also generates a no-arg constructor, and keys
         * absent from the JSON keep these defaults. The dumpPeriodPerVersion default is 15 days:
         * 15 * 24 * 60 * 60 * 1000L = 1,296,000,000 ms. The L suffix keeps the product in Long.
         */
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
            override fun toString(): String {
                return "Dump(dumpOn=$dumpOn, sampleRate=$sampleRate, dumpPeriodPerVersion=$dumpPeriodPerVersion, dumpMaxCountPerVersion=$dumpMaxCountPerVersion, sampleWhiteList=$sampleWhiteList)"
            }
        }

        /**
         * These interval defaults are multiplied as Int and then widened to Long. For example, 7
         * days is 604,800,000 ms and 5 minutes is 300,000 ms. Int holds only about 24.8 days of
         * milliseconds, so a longer literal needs an L suffix or it overflows before widening.
         */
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
            override fun toString(): String {
                return "Upload(uploadOnlyWifi=$uploadOnlyWifi, uploadRetryInterval=$uploadRetryInterval, maxLocalSaveInterval=$maxLocalSaveInterval, uploadFileMaxSize=$uploadFileMaxSize)"
            }
        }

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
            override fun toString(): String {
                return "Event(sampleRate=$sampleRate, sampleWhiteList=$sampleWhiteList)"
            }
        }
    }

    /**
     * sampleRate overrides the base class property. Its default is 0, where the Koom sample rates
     * default to 100.
     */
    data class ImageMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = listOf()
    ) : BaseSampleCcmsConfig() {
        override fun toString(): String {
            return "ImageMonitor(sampleRate=$sampleRate, sampleWhiteList=$sampleWhiteList)"
        }
    }

    /**
     * urlWhiteList defaults to an empty mutable HashMap, so it can be filled after parsing.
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
        override fun toString(): String {
            return "TcpNetworkMonitor(sampleRate=$sampleRate, crucialSampleRate=$crucialSampleRate, sampleWhiteList=$sampleWhiteList, urlWhiteList=$urlWhiteList)"
        }

    }

    data class LcpMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("banner_toggle")
        var bannerToggle: Boolean = false,
        @SerializedName("diff_percent_width")
        var diffPercentWidth: Double = 0.0,
        @SerializedName("diff_percent_height")
        var diffPercentHeight: Double = 0.0,
        @SerializedName("diff_percent_y")
        var diffPercentY: Double = 0.0,
        /**
         * 白名单
         */
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = listOf(),
        @SerializedName("lcp_sequence_sample_rate")
        var sequenceSampleRate: Int = 0,
        @SerializedName("lcp_sequence_time_interval")
        var sequenceTimeInterval: Long = 0,
        @SerializedName("lcp_sequence_collect_interval")
        var sequenceCollectInterval: Long = 0,
        @SerializedName("lcp_sequence_max_count")
        var sequenceMaxCount: Int = 0,
        @SerializedName("lcp_sequence_period_enable")
        var sequencePeriodEnable: Boolean = false,
        @SerializedName("lcp_sequence_period_interval")
        var sequencePeriodInterval: Long = 0,
        @SerializedName("screenshot_sample_rate")
        var sequenceScreenShotSampleRate: Int = 0,
        @SerializedName("screenshot_page_id_white_list")
        var sequenceScreenShotWhiteList: List<String> = listOf(),
        @SerializedName("remove_image_sdk_restriction")
        var removeImageSdkRestriction: Boolean = false,
        @SerializedName("collect_text_view")
        var collectTextView: Boolean = false,
        @SerializedName("collect_video_view")
        var collectVideoView: Boolean = false,
        @SerializedName("collect_web_view")
        var collectWebView: Boolean = false,
        @SerializedName("blank_screen_time")
        var blankScreenTime: Long = 0L,
        @SerializedName("not_collect_sequence_repeatedly")
        var notCollectSequenceRepeatedly: Boolean = false
    ) : BaseSampleCcmsConfig() {
        // The lists are printed with joinToString, so they appear comma-separated without
        // brackets, unlike the other toString methods.
        override fun toString(): String {
            return "LcpMonitor(sampleRate=$sampleRate, bannerToggle=$bannerToggle, diffPercentWidth=$diffPercentWidth, diffPercentHeight=$diffPercentHeight, diffPercentY=$diffPercentY, sampleWhiteList=${sampleWhiteList.joinToString()}, sequenceSampleRate=$sequenceSampleRate, sequenceTimeInterval=$sequenceTimeInterval, sequenceCollectInterval=$sequenceCollectInterval, sequenceMaxCount=$sequenceMaxCount, sequencePeriodEnable=$sequencePeriodEnable, sequencePeriodInterval=$sequencePeriodInterval, sequenceScreenShotSampleRate=$sequenceScreenShotSampleRate, sequenceScreenShotWhiteList=${sequenceScreenShotWhiteList.joinToString()}, removeImageSdkRestriction=$removeImageSdkRestriction, collectTextView=$collectTextView, collectVideoView=$collectVideoView, collectWebView=$collectWebView, blankScreenTime=$blankScreenTime, notCollectSequenceRepeatedly=$notCollectSequenceRepeatedly)"
        }
    }
}
