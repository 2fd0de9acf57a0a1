package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

object CcmsApmConfig {

    /**
     * Every parameter has a default, so Kotlin adds a no-arg constructor; Gson uses it, and any
     * key absent from the JSON keeps the default shown here.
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

    data class CustomDashboardMonitor(
        @SerializedName("sample_rate_list")
        var sampleRates: List<EventTypeRate> = emptyList()
    ): ICcmsConfig {
        /**
         * An explicit JSON null for sample_white_list is stored as null, so readers must handle
         * null.
         */
        data class EventTypeRate (
            @SerializedName("event_type") var eventType: Int = 0,
            @SerializedName("sample_rate") var sampleRate: Int = 0,
            @SerializedName("sample_white_list") var sampleWhiteList: List<String>? = emptyList()
        )
    }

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
     * No parameter has a default, so there is no no-arg constructor; Gson builds the object
     * without running one, and a missing key leaves its field null despite the non-null type.
     */
    class KoomMonitor(
        @SerializedName("leak")
        private var leak: Leak,
        @SerializedName("celling")
        private var celling: Celling,
        @SerializedName("dump")
        private var dump: Dump,
        @SerializedName("upload")
        private var upload: Upload,
        @SerializedName("event")
        private var event: Event
    ) : ICcmsConfig
}
