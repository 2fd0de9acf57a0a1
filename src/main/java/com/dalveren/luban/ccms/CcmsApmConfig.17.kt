package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

/**
 * Holds config models filled by Gson. Every parameter has a default, so Kotlin also emits a
 * no-argument constructor; Gson uses it, and a key absent from the JSON keeps the default shown.
 */
class CcmsApmConfig {

    /**
     * Keys here are snake_case, unlike the camelCase keys below; the SerializedName strings, not
     * the property names, must match the payload.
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

        /**
         * The JSON key processName fills the property processNames; renaming either side silently
         * drops the value.
         */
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



}
