package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

class CcmsApmConfig {

    /**
     * Each nested data class gives every parameter a default, so Kotlin emits a no-arg
     * constructor, and keys missing from the payload keep those defaults.
     */
    class NativeMonitor : BaseSampleCcmsConfig() {
        /**
         * Gson fills these lateinit fields by reflection, so a payload without "ceiling", "upload"
         * or "maps" leaves that field unset, and reading it throws
         * UninitializedPropertyAccessException.
         */
        @SerializedName("ceiling")
        lateinit var ceiling: NMCeiling

        @SerializedName("upload")
        lateinit var upload: NMUpload

        @SerializedName("maps")
        lateinit var maps: MAPS

        //停止采集阈值
        data class NMCeiling(
                @SerializedName("max_issue_threshold")
                var maxIssueThreshold: Int = 50000,

                @SerializedName("native_pss_threshold")
                var nativePssThreshold: Int = 500,

                @SerializedName("vss_threshold_32")
                var vssThreshold32: Int = 85,

                @SerializedName("threshold_internal")
                var thresholdInternal: Long = 1000L * 15

        )

        //上传策略
        data class NMUpload(
                @SerializedName("upload_only_wifi")
                var uploadOnlyWifi: Boolean = true,

                @SerializedName("upload_retry_interval")
                var uploadRetryInterval: Long = 5 * 60 * 1000,

                @SerializedName("max_local_save_interval")
                var maxLocalSaveInterval: Long = 7 * 24 * 60 * 60 * 1000,

                @SerializedName("upload_file_max_size")
                var uploadFileMaxSize: Long = 100,
        )

        //maps功能
        data class MAPS(
                @SerializedName("enable_rename_mmap_memory")
                var enableRenameMMapMemory: Boolean = false,

                @SerializedName("enable_report_start_maps")
                var enableReportStartMaps: Boolean = false,

                @SerializedName("skip_system_lib_name_list")
                var skipSystemLibNameList: MutableList<String> = mutableListOf()
        )
    }
}
