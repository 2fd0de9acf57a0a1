package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

/**
 * Every StorageMonitor parameter has a default, so Kotlin emits a no-argument constructor and Gson
 * starts from these values. A JSON key that is left out keeps its default, for example
 * sampleInterval stays 86400000 rather than 0.
 */
class CcmsApmConfig {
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
        /**
         * The JSON key is upper-case "URL", and depth falls back to 0 when it is absent.
         */
        data class MonitoringUrl(
            @SerializedName("URL")
            var url: String = "",
            @SerializedName("depth")
            var depth: Int = 0,
        )

        /**
         * rootType stays a raw Int from JSON, and both fields default when their keys are missing.
         */
        data class PathItem(
            @SerializedName("root_type")
            var rootType: Int = 0,
            @SerializedName("path")
            var path: String = ""
        )
    }
}
