package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName
import com.tencent.mmkv.MMKV

/**
 * These fields are only targets for Gson through their serialized names. The companion loader
 * writes the CcmsApmConfig properties, not these fields.
 */
class CcmsDataClass {

    @SerializedName("bugsnag_monitor")
    private var bugsnagMonitor: CcmsApmConfig.BugsnagMonitor? = null

    @SerializedName("fast_profile_monitor")
    private var fastProfileMonitor: CcmsApmConfig.FastProfileMonitor? = null

    @SerializedName("js_profile_monitor")
    private var jsProfileMonitor: CcmsApmConfig.JSProfileMonitor? = null

    companion object {

        /**
         * With a null mmkv, every field takes the literal fallback after "?:", and every list and
         * the version map are empty. With a non-null mmkv that lacks a list key, the list is [""]
         * instead.
         */
        fun loadMmkvCrashConfig(mmkv: MMKV?) {
            // Each call replaces the whole object. Rates raised for a whitelisted user on an
            // earlier call do not carry over and are reapplied below.
            CcmsApmConfig.bugsnagMonitor =
                CcmsApmConfig.BugsnagMonitor(
                    javaSampleRate = mmkv?.decodeInt("sp_key_java_sample_rate", 100) ?: 100,
                    nativeSampleRate = mmkv?.decodeInt("sp_key_native_sample_rate", 100) ?: 100,
                    javaSampleWhiteList =
                        mmkv?.decodeString("sp_key_java_sample_white_list", "")?.split("::") ?: listOf(),
                    nativeSampleWhiteList =
                        mmkv?.decodeString("sp_key_native_sample_white_list", "")?.split("::")
                            ?: listOf(),
                    anrSampleRate = mmkv?.decodeInt("sp_key_anr_sample_rate", 100) ?: 100,
                    getTimeOfErrorStart =
                        mmkv?.decodeLong("sp_key_get_time_of_error_start", 30000) ?: 30000,
                    disableAnrDumpMainStackTrace =
                        mmkv?.decodeBool("sp_key_disable_anr_dump_main_stack_trace", false) ?: false,
                    anrGoogleCall = mmkv?.decodeBool("sp_key_anr_google_call", false) ?: false,
                    anrSampleWhiteList =
                        mmkv?.decodeString("sp_key_anr_sample_white_list", "")?.split("::") ?: listOf(),
                    anrDumpJavaStacktraceBlackList =
                        mmkv?.decodeString("sp_key_anr_dump_java_stacktrace_black_list", "")?.split("::")
                            ?: listOf(),
                    // entries are "version=rate"; malformed entries map to -1 -> 0
                    anrVersionSampleMap =
                        (
                            mmkv?.decodeString("sp_key_anr_version_sample_list", "")?.split("::")
                                ?: listOf()
                            ).associate {
                            // Each entry is split on "=" and only the first two parts are used, so
                            // "3=50=9" gives 3 to 50. A missing "=" or non-numeric text throws
                            // here, and the catch absorbs it. All malformed entries collapse onto
                            // the single key -1. For duplicate keys, the last entry wins. Example:
                            // "3=50::x::3=80" gives {3: 80, -1: 0}.
                            val split = it.split("=")
                            try {
                                split[0].toInt() to split[1].toInt()
                            } catch (e: Throwable) {
                                -1 to 0
                            }
                        },
                    crashAttributeSampleRate =
                        mmkv?.decodeInt("sp_key_crash_attribute_sample_rate", 100) ?: 100,
                    anrAttributeSampleRate =
                        mmkv?.decodeInt("sp_key_anr_attribute_sample_rate", 100) ?: 100,
                    anrMainThreadBlockFgThreshold =
                        mmkv?.decodeLong("sp_key_anr_main_thread_block_fg_threshold", 2000) ?: 2000,
                    anrMainThreadBlockBgThreshold =
                        mmkv?.decodeLong("sp_key_anr_main_thread_block_bg_threshold", 10000) ?: 10000,
                    anrCloseShortMessage =
                        mmkv?.decodeBool("sp_key_anr_close_short_message", false) ?: false,
                    anrNotReportUnrealAnr =
                        mmkv?.decodeBool("sp_key_anr_not_report_unreal_anr", false) ?: false,
                    anrRepeatFromMyPid =
                        mmkv?.decodeBool("sp_key_anr_repeat_from_my_pid", false) ?: false,
                    anrShortMessageInChildThread =
                        mmkv?.decodeBool("sp_key_anr_short_message_in_child_thread", false) ?: false,
                    anrLogDuration = mmkv?.decodeLong("sp_key_anr_log_duration", 30000) ?: 30000,
                    anrLogTags =
                        mmkv?.decodeString("sp_key_anr_log_tags", "")?.split("::") ?: listOf()
                )

            // Every sample rate here falls back to 0, unlike the 100 fallback used for the crash
            // rates.
            CcmsApmConfig.fastProfileMonitor =
                CcmsApmConfig.FastProfileMonitor(
                    sampleRate = mmkv?.decodeInt("sp_key_frame_graph_sample_rate", 0) ?: 0,
                    anrSampleRate =
                        mmkv?.decodeInt("sp_key_frame_graph_anr_sample_rate", 0) ?: 0,
                    blockSampleRate =
                        mmkv?.decodeInt("sp_key_frame_graph_block_sample_rate", 0) ?: 0,
                    fpsNormalSampleRate =
                        mmkv?.decodeInt("sp_key_frame_graph_fps_normal_sample_rate", 0) ?: 0,
                    fpsScrollSampleRate =
                        mmkv?.decodeInt("sp_key_frame_graph_fps_scroll_sample_rate", 0) ?: 0,
                    sampleWhiteList =
                        mmkv?.decodeString("sp_key_frame_graph_sample_white_list", "")?.split("::")
                            ?: listOf(),
                    maxStackCount =
                        mmkv?.decodeLong("sp_key_frame_graph_max_stack_count", 0) ?: 0,
                    sampleInterval =
                        mmkv?.decodeLong("sp_key_frame_graph_sample_interval", 0) ?: 0,
                    enableBlockingGcInfo =
                        mmkv?.decodeBool("sp_key_frame_graph_sample_enable_blocking_gc", false) ?: false,
                    blockingGcInfoMaxCount =
                        mmkv?.decodeLong("sp_key_frame_graph_sample_blocking_max_count", 60) ?: 60,
                    blockingGcInfoThreshold =
                        mmkv?.decodeLong("sp_key_frame_graph_sample_blocking_threshold", 1000) ?: 1000,
                    enableCpuInfo =
                        mmkv?.decodeBool("sp_key_frame_graph_sample_enable_cpu_info", false) ?: false,
                    cpuInfoMaxCount =
                        mmkv?.decodeLong("sp_key_frame_graph_sample_cpu_max_count", 60) ?: 60,
                    cpuInfoThreshold =
                        mmkv?.decodeLong("sp_key_frame_graph_sample_cpu_threshold", 1000) ?: 1000,
                    cpuInfoDuration =
                        mmkv?.decodeLong("sp_key_frame_graph_sample_cpu_duration", 1000) ?: 1000
                )

            CcmsApmConfig.jsProfileMonitor =
                CcmsApmConfig.JSProfileMonitor(
                    sampleRate =
                        mmkv?.decodeInt("sp_key_js_frame_graph_sample_rate", 0) ?: 0,
                    blockSampleRate =
                        mmkv?.decodeInt("sp_key_js_frame_graph_block_sample_rate", 0) ?: 0,
                    sampleWhiteList =
                        mmkv?.decodeString("sp_key_js_frame_graph_sample_white_list", "")?.split("::")
                            ?: listOf(),
                    maxStackLength =
                        mmkv?.decodeInt("sp_key_js_frame_graph_max_stack_length", 0) ?: 0,
                    maxStackCount =
                        mmkv?.decodeLong("sp_key_js_frame_graph_max_stack_count", 0) ?: 0,
                    sampleInterval =
                        mmkv?.decodeLong("sp_key_js_frame_graph_sample_interval", 0) ?: 0
                )

            // whitelisted users get raised sample rates
            val userId = mmkv?.decodeString("sp_key_user_id", "")
            // An unset whitelist key splits to [""], not to an empty list. Without this check, an
            // empty user id would match that "" entry and get the raised rates.
            if (!userId.isNullOrEmpty()) {
                // The overrides below run only after all three monitors have been reassigned,
                // because they read and mutate those new objects. Moving this block earlier would
                // have its changes overwritten.
                if (CcmsApmConfig.bugsnagMonitor?.javaSampleWhiteList?.contains(userId) == true) {
                    CcmsApmConfig.bugsnagMonitor?.javaSampleRate = 100
                }

                if (CcmsApmConfig.bugsnagMonitor?.nativeSampleWhiteList?.contains(userId) == true) {
                    CcmsApmConfig.bugsnagMonitor?.nativeSampleRate = 100
                }

                if (CcmsApmConfig.bugsnagMonitor?.anrSampleWhiteList?.contains(userId) == true) {
                    CcmsApmConfig.bugsnagMonitor?.anrSampleRate = 100
                }

                if (CcmsApmConfig.fastProfileMonitor?.sampleWhiteList?.contains(userId) == true) {
                    // This block sets its own rate values of 10000 and 1000. These differ from the
                    // 100 used for the crash rates above.
                    CcmsApmConfig.fastProfileMonitor?.sampleRate = 10000
                    CcmsApmConfig.fastProfileMonitor?.anrSampleRate = 1000
                    CcmsApmConfig.fastProfileMonitor?.blockSampleRate = 1000
                }

                if (CcmsApmConfig.jsProfileMonitor?.sampleWhiteList?.contains(userId) == true) {
                    CcmsApmConfig.jsProfileMonitor?.sampleRate = 10000
                    CcmsApmConfig.jsProfileMonitor?.blockSampleRate = 1000
                }
            }
        }
    }
}
