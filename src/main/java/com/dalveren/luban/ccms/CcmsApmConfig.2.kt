package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

class CcmsApmConfig {
    @SerializedName("launch_monitor")
    var launchMonitor: LaunchMonitor = LaunchMonitor()

    @SerializedName("base_config")
    var commonConfig: CommonConfig = CommonConfig()

    @SerializedName("block_monitor")
    var blockMonitor: BlockMonitor = BlockMonitor()

    /**
     * The JSON key here differs from the property name, so search by the key when matching server
     * config.
     */
    @SerializedName("band_view_monitor")
    var binderViewMonitor: BandViewMonitor = BandViewMonitor()

    @SerializedName("ui_opt_monitor")
    var uiOptMonitor: UiOptMonitor = UiOptMonitor()

    @SerializedName("long_task_monitor")
    var longTaskMonitor: LongTaskMonitor = LongTaskMonitor()

    /**
     * This binds the key "non_bg_monitor", not a key derived from the property name.
     */
    @SerializedName("non_bg_monitor")
    var bgUiRefreshMonitor: BgUiRefreshMonitor = BgUiRefreshMonitor()

    @SerializedName("cpu_info_monitor")
    var cpuInfoMonitor: CpuInfoMonitor = CpuInfoMonitor()

    @SerializedName("webview_monitor")
    var webViewMonitor: WebViewMonitor = WebViewMonitor()

    @SerializedName("network_monitor")
    var networkMonitor: NetworkMonitor = NetworkMonitor()

    @SerializedName("log_monitor")
    var logMonitor: LogMonitor = LogMonitor()

    @SerializedName("memory_info_monitor")
    var memoryInfoMonitor: MemoryInfoMonitor = MemoryInfoMonitor()
    @SerializedName("activity_life_cycle_monitor")
    var activityLifeCycleMonitor: ActivityLifecycleMonitor = ActivityLifecycleMonitor()

    /**
     * Every parameter has a default, so Kotlin generates a no-arg constructor. A key missing from
     * the JSON therefore keeps the default shown here.
     */
    data class LaunchMonitor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 100,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("launching_duration")
        var launchingDuration: Long = 30000L
    ) : BaseSampleCcmsConfig()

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
        data class SslPinItem(
            @SerializedName("host_name")
            var hostName: String = "",
            @SerializedName("ssl_pin")
            var sslPin: String = ""
        )
    }

}
