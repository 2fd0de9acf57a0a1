package com.dalveren.luban.ccms

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Stitching and startup monitoring default to sample rate 0, while config, prefetch and source map
 * use the shared default rate.
 */
internal data class CcmsApmConfig(
    val config: Config = Config(APMConst.SAMPLE_RATE_DEFAULT_VALUE, emptyList()),
    val trimMemory: Config = Config(),
    val oom: Config = Config(),
    val diskIo: Config = Config(),
    val reportQuota: Int = 5,
    val stitchingTraceConfig: Config = Config(0, emptyList()),
    val prefetchConfig: Config = Config(APMConst.SAMPLE_RATE_DEFAULT_VALUE, emptyList()),
    val startupMonitor: Config = Config(0, emptyList()),
    val sourceMapConfig: Config = Config(APMConst.SAMPLE_RATE_DEFAULT_VALUE, emptyList()),
    val watchDog: WatchDog = WatchDog(),
    val rnCrash: RnCrashMonitor = RnCrashMonitor(),
    val rnCrash2: RnCrash2Monitor = RnCrash2Monitor(),
    val anr: AnrMonitor = AnrMonitor(),
    val emulator: Config = Config(sampleWhiteList = emptyList<String>()),
    val deviceLabel: DeviceLabelMonitor = DeviceLabelMonitor(),
    val ttcp: TTCPMonitor = TTCPMonitor(),
    val applicationExitInfo: ApplicationExitMonitor = ApplicationExitMonitor(),
) {
    @Keep
    internal open class Config(
        @SerializedName("sample_rate")
        open val sampleRate: Int = APMConst.SAMPLE_RATE_DEFAULT_VALUE,
        @SerializedName("sample_white_list")
        open val sampleWhiteList: List<String> = emptyList()
    ): ICcmsConfig

    /**
     * The overridden values are also passed up to Config, so reads through the base type return
     * the same numbers.
     */
    @Keep
    open class RnCrashMonitor(
        @SerializedName("sample_rate")
        override val sampleRate: Int = APMConst.SAMPLE_RATE_DEFAULT_VALUE,
        @SerializedName("sample_white_list")
        override val sampleWhiteList: List<String> = emptyList()
    ) : Config(sampleRate, sampleWhiteList)

    /**
     * The crash rates default to 100 rather than the shared default, and the non-fatal rates
     * default to 0.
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
     * Thresholds are in milliseconds: 5000 in the foreground and 10000 in the background. Unlike
     * the other configs, the white list defaults to "*".
     */
    @Keep
    internal class AnrMonitor(
        @SerializedName("fgThreshold")
        val fgThreshold: Long = 5 * 1000,
        @SerializedName("bgThreshold")
        val bgThreshold: Long = 10 * 1000,
        @SerializedName("indexTaskSampleRate")
        private val _indexTaskSampleRate: Int = 0,
        @SerializedName("indexTaskFilter")
        val indexTaskFilter: List<String> = emptyList(),
        @SerializedName("sample_white_list")
        override val sampleWhiteList: List<String> = listOf("*"),
        @SerializedName("sample_rate")
        override val sampleRate: Int = APMConst.SAMPLE_RATE_DEFAULT_VALUE,
        @SerializedName("collect_backtrace")
        val collectBacktrace: Boolean = false,
    ) : Config(sampleRate, sampleWhiteList) {
        // The raw "indexTaskSampleRate" value is only exposed through this getter, so callers
        // always see the clamped result.
        val indexTaskSampleRate: Int
            get() {
                // A main sample rate above the index-task rate turns index tasks off. With
                // sample_rate 100 and indexTaskSampleRate 50 this gives 0, and with sample_rate 10
                // and 50 it gives 50.
                if (super.sampleRate > _indexTaskSampleRate) return 0
                return _indexTaskSampleRate
            }
    }

    @Keep
    internal data class DeviceLabelMonitor(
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
         * The default window runs from hour 2 to hour 4. Gson matches keys case-sensitively, so
         * "check_Time" must keep this exact spelling to be read.
         */
        @Keep
        internal data class ScoreTaskCondition(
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
     * This config reads its list from "white_list", not "sample_white_list".
     */
    @Keep
    internal class TTCPMonitor(
        @SerializedName("sample_rate")
        val sampleRate: Int = APMConst.SAMPLE_RATE_DEFAULT_VALUE,
        @SerializedName("white_list")
        val whiteList: List<String> = emptyList(),
        @SerializedName("report_cpu_usage")
        val reportCpuUsage: Boolean = false,
        @SerializedName("record_blocked_methods")
        val recordBlockedMethods: Boolean = false
    ) : ICcmsConfig

    /**
     * Delays and thresholds are in milliseconds. A null longMsgTypeList is kept as null, not
     * turned into an empty list.
     */
    @Keep
    internal class WatchDog(
        @SerializedName("switchNativeStackTraceInMainThread")
        val switchNativeStackTraceInMainThread: Boolean = true,
        @SerializedName("useWatchdogTraceCollectManager")
        val useWatchdogTraceCollectManager: Boolean = true,
        @SerializedName("snapshotDelayBackgroundMillis")
        val snapshotDelayBackgroundMillis: Long = 5 * 1000L,
        @SerializedName("longMsgSnapshotDelayMillis")
        val longMsgSnapshotDelayMillis: Long = 1000L,
        @SerializedName("longMsgTypeList")
        val longMsgTypeList: List<String>? = null,
        @SerializedName("docIntervalSize")
        val docIntervalSize: Int = 4000,
        @SerializedName("longMsgThreshold")
        val longMsgThreshold: Long = 1000L,
    )

    @Keep
    internal data class ApplicationExitMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("report_reason_list")
        var reportReasonList: List<Int> = emptyList()
    ) : BaseSampleCcmsConfig()
}
