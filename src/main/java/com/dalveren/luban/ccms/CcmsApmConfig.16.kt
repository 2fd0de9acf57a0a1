package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName
import kotlin.collections.emptyList

/**
 * These are nested classes, not inner ones, so each can be built without an outer instance.
 */
class CcmsApmConfig {
    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps these
     * defaults for keys missing from the JSON. The keys mix snake_case and camelCase (onlyTop,
     * forceRemove, addFd, checkTime, adjustTimeout) and must match the payload exactly.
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
     * monitorPaths is read from the "monitoring_URLs" key, so renaming the property leaves the key
     * unchanged. monitorExternalFolder is the only default here that is true, so a payload that
     * omits it leaves it on. An explicit JSON null for a list is stored as null despite the
     * non-null type.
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
     * The same defaults rule applies here, so an absent list stays empty.
     */
    data class RNLagMonitor(
        @SerializedName(value = "sample_rate") override var sampleRate: Int = 0,
        @SerializedName(value = "no_detect_scrolling_page_list")
        var noDetectScrollingPageList: List<String> = emptyList(),
        @SerializedName(value = "sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
    ) : BaseSampleCcmsConfig()
}
