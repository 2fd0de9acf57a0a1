/*
 * Builds the ApmToggle of boolean monitoring switches from a user component's remote config,
 * taking one of three paths. With no component or no config it returns fixed built-in values.
 * Otherwise it first tries reflection: each boolean field of ApmToggle that carries
 * @SerializedName is filled from the config key named by its annotation, using the field's
 * constructor default as the fallback. If reflection throws or finds too few annotated fields, it
 * reads the keys one by one and builds the toggle by hand. Every path ends by calling
 * disableRnLagMonitor, disableIoMonitor and disableRnErrorMonitor on the finished toggle, and the
 * delayInitialization flag can also be turned on by a local shared preference.
 */
package com.dalveren.app.apm.toggle

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.toggle.ApmToggle

/**
 * Holds no mutable state besides the two log tags, so each call reads the config again and returns
 * a new ApmToggle.
 */
object ApmToggleConfigLoader {

    /**
     * Tag for the errors logged when the component or its config is missing.
     */
    private const val TAG = "LuBanMgr_LuBanToggleConfig"
    /**
     * Tag for the reflective conversion path: its failures and the per-key debug lines.
     */
    private const val CONVERT_TAG = "LuBanMgr_LuBanToggleDataConvert"

    /**
     * Lets Java callers call loadToggleConfig on the class itself, without going through INSTANCE.
     * The function never returns null; every failure leads to some fallback ApmToggle instead.
     */
    @JvmStatic
    fun loadToggleConfig(component: AppUserComponent?): ApmToggle {
        // The safe call makes ccmsConfig null in two cases, a null component or a null result from
        // ccmsConfig(); both take the built-in path below.
        val ccmsConfig = component?.ccmsConfig()

        if (ccmsConfig == null) {
            // The two cases end the same way and differ only in the logged message.
            if (component == null) {
                LLog.e(TAG, "Get new feature toggle failed failed " +
                    "because userComponent is null")
            } else {
                LLog.e(TAG, "Get new feature toggle failed " +
                    "because CcmsConfigManager is null")
            }

            // Built-in toggle values used when no remote configuration is available
            return ApmToggle(
                apmOn = true,
                fpsMonitorOn = false,
                storageMonitorOn = false,
                launchMonitorOn = false,
                launch2MonitorOn = false,
                pageLoadingMonitorOn = false,
                pageMonitorNewDetectionAlgorithm = false,
                networkMonitorOn = false,
                tcpNetworkMonitorOn = false,
                customMonitorOn = false,
                customDashboardMonitorOn = false,
                javaCrashOn = true,
                nativeCrashOn = true,
                anrOn = false,
                rnErrorOn = false,
                nonFatalOn = false,
                imageMonitorOn = false,
                memoryUsageMonitorOn = false,
                blockOn = false,
                lcpOn = false,
                ioOn = false,
                koomDetectMonitorOn = false,
                rnLagMonitorOn = false,
                rnBlockMonitorOn = false,
                isDumpSigAndForkDumpStackOn = false,
                crashProtectorOn = false,
                oomFinishActivityOn = false,
                deviceLabelMonitorOn = false,
                getDeviceTypeOn = false,
                uploadProtectLogOn = false,
                usePageIdV2 = false,
                nativeCrashInMainThreadOn = false,
                uiModuleOn = false,
                anrInChildThreadOn = true,
                javaCrashOptimize = true,
                nativeCrashOptimize = true,
                anrOptimize = false,
                logSplittingOn = false,
                threadsInExtraFile = false,
                trackerSyncReport = false,
                glideRemoveOpt = false,
                unifySampleRate = false,
                nativeCrashAbortMessage = false,
                looperMonitorOn = false,
                anrReportMessageQueue = false,
                anrCombineShortMessage = false,
                anrHookWriteOn = false,
                anrParseTrace = false,
                blockReportInput = false,
                anrDisableDumpAllThreads = false,
                touchEventInterceptOn = false,
                rnCrash2On = true,
                delayInitialization = false,
                fromPageSourceOpt = true,
                touchEventInterceptOnNew = false,
                lcpCoroutineToThreadPool = false,
                anrDumpCpuInfo = false,
                denominatorReportOn = true,
                fluencyNormalization = false,
                sampledByDays = false,
                frameGraph = false,
                jsFrameGraph = false,
                aptLogUpload = false,
                apmUploadLog = false,
                reportLaunchOnSubThread = false,
                fullLoadOn = false,
                storeExtraInfo = false,
                touchEventInterceptOnV3 = false,
                breadCrumbOptOn = false,
                breadCrumbSupplementOn = false,
                focusWindowOptOn = false).apply {
                    // These run after the constructor, so they act on the values set above; the
                    // reflective and manual paths make the same three calls last as well.
                    disableRnLagMonitor()
                    disableIoMonitor()
                    disableRnErrorMonitor()
                }
        }

        // Fills every boolean field annotated with @SerializedName from the CCMS toggle of the same key,
        // using the field's default value as fallback
        val allApmToggles: ApmToggle? = run {
            // Maps each @SerializedName value, which is used as the config key, to its Field.
            // Fields without the annotation at runtime are dropped, and if two fields share a key,
            // toMap keeps the later one.
            val fieldMap = try {
                ApmToggle::class.java.declaredFields.mapNotNull { field ->
                    field.getAnnotation(SerializedName::class.java)?.let { it.value to field }
                }.toMap()
            } catch (e: Throwable) {
                // Any Throwable, reflection errors included, only sends control to the manual
                // key-by-key path below.
                LLog.e(CONVERT_TAG, "Fail to find monitor fields of ToggleDataClass!", e)
                return@run null
            }

            // A map this small means the annotations cannot be relied on, so reflection is
            // abandoned. For example, 12 annotated fields makes run return null, and every key is
            // then read by hand.
            if (fieldMap.size < 20) {
                LLog.e(CONVERT_TAG, "Too few toggle fields(" + fieldMap.size + "), Ignore!")
                return@run null
            }

            try {
                // Uses the no-argument constructor, so ApmToggle must give every parameter a
                // default; those defaults become the per-key fallbacks read below.
                val toggles = ApmToggle()
                for ((key, field) in fieldMap) {
                    // Only primitive boolean fields are set. A field of any other type, a nullable
                    // Boolean included, keeps its constructor default.
                    if (field.type != Boolean::class.javaPrimitiveType) {
                        continue
                    }
                    // Kotlin backing fields are private, so field.get and field.set would throw
                    // without this, and the catch below would discard the whole result.
                    field.isAccessible = true
                    // field.get boxes the primitive; if it is somehow not a Boolean, the fallback
                    // becomes false instead of throwing.
                    var defaultValue = field.get(toggles) as? Boolean ?: false
                    // This key is only on when the remote config says so. For example, a
                    // constructor default of true and no value in the config gives false.
                    if (key == "apm_focus_window_opt_on" && defaultValue) {
                        LLog.d(CONVERT_TAG, "Fetch APM Toggle[$key], force set defaultValue false")
                        defaultValue = false
                    }
                    // The config value wins when the key is present; otherwise the default found
                    // above is stored.
                    field.set(toggles, ApmToggleConfig.isToggleEnabled(ccmsConfig, key, defaultValue))
                    LLog.d(CONVERT_TAG, "Fetch APM Toggle[$key] Configuration OK")
                }
                toggles
            } catch (e: Throwable) {
                // A failure partway through the loop discards the partly filled instance, so no
                // mix of remote and default values is returned; the manual path then reads all
                // keys again.
                LLog.e(CONVERT_TAG, "Fail to set APM Toggle Configuration!", e)
                null
            }
        }

        if (allApmToggles != null) {
            // lcpOn stays on only if the RN image view key is also true. For example, lcpOn true
            // from the config with this key missing gives false.
            val lcpWithRnImageEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
                "android_use_shopee_rn_image_view", false)
            allApmToggles.lcpOn = allApmToggles.lcpOn && lcpWithRnImageEnable

            // The local preference can only turn delayed initialization on, never off. Remote
            // false with preference true gives true. When AppContext.context is null, the remote
            // value is used alone.
            allApmToggles.delayInitialization = allApmToggles.delayInitialization ||
                (AppContext.context?.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)
                    ?.getBoolean("android_luban_delay_initialization", false) ?: false)
            // Called after the adjustments above so they see the final lcpOn and
            // delayInitialization values.
            allApmToggles.disableRnLagMonitor()
            allApmToggles.disableIoMonitor()
            allApmToggles.disableRnErrorMonitor()

            // Returning here skips the manual path below, so its per-key defaults apply only when
            // reflection failed.
            return allApmToggles
        }

        // Manual path, reached only when reflection returned null. Each key gets an explicit
        // default, and these are not all the same as the built-in values above. For example,
        // apm_launch_monitoring_V2 defaults to true here, while the no-config path sets
        // launch2MonitorOn to false.
        val apmAll = ApmToggleConfig.isToggleEnabled(ccmsConfig, "apm_all", true)
        val uiMonitoringEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_ui_monitoring",
            false)
        val storageMonitoringEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_storage_monitoring",
            false)
        val launchMonitoringEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_launch_monitoring",
            false)
        val pageMonitoringEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_page_monitoring",
            false)
        val imageDetectionAlgorithmEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_image_detection_algorithm",
            false)
        val networkMonitoringEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_network_monitoring",
            false)
        val customEventMonitoringEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_custom_event_monitoring",
            false)
        // Passed unchanged to customDashboardMonitorOn below; it is not inverted.
        val customDashboardMonitoringDisable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_custom_dashboard_monitoring",
            false)
        val bugsnagJavaCrash = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_bugsnag_java_crash",
            true)
        val bugsnagNativeCrash = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_bugsnag_native_crash",
            true)
        val bugsnagAnr = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_bugsnag_anr",
            false)
        val bugsnagRnError = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_bugsnag_rn_error",
            false)
        val imageMonitoringEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_image_monitoring",
            false)
        val memoryMonitoringEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_memory_monitoring",
            false)
        val tcpNetworkMonitoringV2Enable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_tcp_network_monitoring",
            false)
        val blockMonitoringEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_block_monitoring",
            false)
        val nonFatalErrorAndroidEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_non_fatal_error_android",
            false)
        // Read on its own and combined with the LCP key only when the toggle is built, with the
        // same AND rule as the reflective path.
        val shopeeRnImageViewEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "android_use_shopee_rn_image_view", false)
        val lcpMonitoringEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_lcp_monitoring",
            false)
        val fullLoadMonitoringEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_full_load_monitoring",
            false)
        val ioMonitoringEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_io_monitoring",
            false)
        val oomDetectMonitorOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_oom_detect_monitor_on",
            false)
        val rnLagMonitoringEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_rn_lag_monitoring",
            false)
        // Defaults to true here, while the built-in path sets isDumpSigAndForkDumpStackOn to
        // false.
        val forkStackMonitoringEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_fork_stack_monitoring",
            true)
        val crashProtectorEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "android_crash_protector_enable",
            false)
        val oomFinishMiddleEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "android_oom_finish_middle_activity",
            false)
        val uploadProtectLogEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "android_upload_protect_log_on",
            false)
        val deviceLabelMonitor = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_device_label_monitor",
            false)
        val useNewPageId = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_use_new_page_id",
            false)
        val nativeCrashInMainThreadOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_native_crash_in_main_thread_on",
            false)
        val apmUiOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_ui_on",
            false)
        val anrInChildThreadOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_anr_in_child_thread_on",
            true)
        val javaCrashOptimize = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_java_crash_optimize",
            true)
        val nativeCrashOptimize = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_native_crash_optimize",
            true)
        // Config keys are matched as exact strings, so the capital V in this key must match the
        // remote entry.
        val launchMonitoringV2Enable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_launch_monitoring_V2",
            true)
        val logSplittingOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_log_splitting_on",
            false)
        val printAllThreadsInExtraFile = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_threads_in_extra_file",
            false)
        val anrOptimize = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_anr_optimize",
            false)
        val trackerSyncReport = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_tracker_sync_report",
            false)
        val unifySampleRate = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_unify_sample_rate",
            false)
        val nativeCrashAbortOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_native_crash_abort_on",
            false)
        val glideRemoveCallbackOpt = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_glide_remove_callback_opt",
            false
        )
        val looperMonitorOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_looper_monitor_on",
            false
        )
        // Defaults to true here, while the built-in path sets anrHookWriteOn to false.
        val anrHookWriteOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_anr_hook_write_on",
            true
        )
        val anrCombineShortMessage = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_anr_combine_short_message",
            false
        )
        val anrReportMessageOpt = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_anr_report_message",
            false
        )
        val anrParseTraceOpt = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_anr_parse_trace",
            false
        )
        val blockReportInputOpt = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_block_report_input",
            false
        )
        val disableDumpThreadsFromZygote = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_anr_disable_dump_threads",
            false
        )
        val touchEventInterceptOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "touch_event_intercept_on",
            false
        )
        val rnCrash2On = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_rn_crash2_on",
            true
        )
        // The same rule as the reflective path: the preference is read only when the remote key is
        // false, so the result is remote OR preference, and false if the context is null.
        var delayInitialization =
          ApmToggleConfig.isToggleEnabled(ccmsConfig, "apm_delay_initialization",
            false)
        if (!delayInitialization) {
            delayInitialization = AppContext.context
                ?.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)
                ?.getBoolean("android_luban_delay_initialization", false) ?: false
        }
        val fromPageSourceOptOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_from_page_source_opt",
            true
        )
        val touchEventInterceptOnNew = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "touch_event_intercept_on_new",
            false
        )
        val lcpCoroutineToThreadpool = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_lcp_coroutine_to_threadpool",
            false
        )
        val dumpCpuInfo = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_anr_dump_cpu_info",
            false
        )
        // Defaults to false here, while the built-in path sets denominatorReportOn to true.
        val denominatorReportOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_denominator_report_on",
            false)
        val fluencyNormalizationOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_fluency_normalization",
            false)
        val sampledByDays = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_sampled_by_days",
            false)
        val frameGraphOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_frame_graph",
            false)
        val getDeviceTypeOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_get_device_type_on",
            false)
        val aptLogTaskEnable = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apt_log_task_enable",
            false)
        val uploadAptLogOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_upload_apt_log_android",
            false)
        val storeExtraInfo = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "store_extra_info",
            false)
        val touchEventInterceptOnV3 = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "touch_event_intercept_on_v3",
            false)
        val jsFrameGraphOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_js_frame_graph",
            false)
        val rnBlockMonitoring = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_rn_block_monitoring",
            false)
        // Defaults to true here, while the built-in path sets reportLaunchOnSubThread to false.
        val reportLaunchOnSubThread = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "report_launch_on_sub_thread",
            true)
        // Defaults to false without any forcing, so a missing key gives false here as it does
        // after the forced default in the reflective path.
        val focusWindowOpt = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_focus_window_opt_on",
            false)
        val breadCrumbOptOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_bread_crumb_opt_on",
            false)
        val breadCrumbSupplementaryOn = ApmToggleConfig.isToggleEnabled(ccmsConfig,
            "apm_bread_crumb_supplement_on",
            false)

        // Each variable above is passed to one parameter unchanged, except lcpOn, which needs both
        // the LCP key and the RN image view key to be true.
        return ApmToggle(
            apmOn = apmAll,
            fpsMonitorOn = uiMonitoringEnable,
            storageMonitorOn = storageMonitoringEnable,
            launchMonitorOn = launchMonitoringEnable,
            launch2MonitorOn = launchMonitoringV2Enable,
            pageLoadingMonitorOn = pageMonitoringEnable,
            pageMonitorNewDetectionAlgorithm = imageDetectionAlgorithmEnable,
            networkMonitorOn = networkMonitoringEnable,
            tcpNetworkMonitorOn = tcpNetworkMonitoringV2Enable,
            customMonitorOn = customEventMonitoringEnable,
            customDashboardMonitorOn = customDashboardMonitoringDisable,
            javaCrashOn = bugsnagJavaCrash,
            nativeCrashOn = bugsnagNativeCrash,
            anrOn = bugsnagAnr,
            rnErrorOn = bugsnagRnError,
            nonFatalOn = nonFatalErrorAndroidEnable,
            imageMonitorOn = imageMonitoringEnable,
            memoryUsageMonitorOn = memoryMonitoringEnable,
            blockOn = blockMonitoringEnable,
            lcpOn = lcpMonitoringEnable && shopeeRnImageViewEnable,
            ioOn = ioMonitoringEnable,
            koomDetectMonitorOn = oomDetectMonitorOn,
            rnLagMonitorOn = rnLagMonitoringEnable,
            rnBlockMonitorOn = rnBlockMonitoring,
            isDumpSigAndForkDumpStackOn = forkStackMonitoringEnable,
            crashProtectorOn = crashProtectorEnable,
            oomFinishActivityOn = oomFinishMiddleEnable,
            deviceLabelMonitorOn = deviceLabelMonitor,
            getDeviceTypeOn = getDeviceTypeOn,
            uploadProtectLogOn = uploadProtectLogEnable,
            usePageIdV2 = useNewPageId,
            nativeCrashInMainThreadOn = nativeCrashInMainThreadOn,
            uiModuleOn = apmUiOn,
            anrInChildThreadOn = anrInChildThreadOn,
            javaCrashOptimize = javaCrashOptimize,
            nativeCrashOptimize = nativeCrashOptimize,
            anrOptimize = anrOptimize,
            logSplittingOn = logSplittingOn,
            threadsInExtraFile = printAllThreadsInExtraFile,
            trackerSyncReport = trackerSyncReport,
            glideRemoveOpt = glideRemoveCallbackOpt,
            unifySampleRate = unifySampleRate,
            nativeCrashAbortMessage = nativeCrashAbortOn,
            looperMonitorOn = looperMonitorOn,
            anrHookWriteOn = anrHookWriteOn,
            anrCombineShortMessage = anrCombineShortMessage,
            anrReportMessageQueue = anrReportMessageOpt,
            anrParseTrace = anrParseTraceOpt,
            blockReportInput = blockReportInputOpt,
            anrDisableDumpAllThreads = disableDumpThreadsFromZygote,
            touchEventInterceptOn = touchEventInterceptOn,
            rnCrash2On = rnCrash2On,
            delayInitialization = delayInitialization,
            fromPageSourceOpt = fromPageSourceOptOn,
            touchEventInterceptOnNew = touchEventInterceptOnNew,
            lcpCoroutineToThreadPool = lcpCoroutineToThreadpool,
            anrDumpCpuInfo = dumpCpuInfo,
            denominatorReportOn = denominatorReportOn,
            fluencyNormalization = fluencyNormalizationOn,
            sampledByDays = sampledByDays,
            frameGraph = frameGraphOn,
            jsFrameGraph = jsFrameGraphOn,
            aptLogUpload = aptLogTaskEnable,
            apmUploadLog = uploadAptLogOn,
            reportLaunchOnSubThread = reportLaunchOnSubThread,
            fullLoadOn = fullLoadMonitoringEnable,
            storeExtraInfo = storeExtraInfo,
            touchEventInterceptOnV3 = touchEventInterceptOnV3,
            breadCrumbOptOn = breadCrumbOptOn,
            breadCrumbSupplementOn = breadCrumbSupplementaryOn,
            focusWindowOptOn = focusWindowOpt).apply {
                // The same post-construction disables as the other two paths, so callers see them
                // applied whichever path built the toggle.
                disableRnLagMonitor()
                disableIoMonitor()
                disableRnErrorMonitor()
            }
    }
}
