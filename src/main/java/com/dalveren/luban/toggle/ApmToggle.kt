/*
 * Holds the remote on/off switches for the monitoring features as one object and pushes them to
 * the places other code reads them from. Gson fills an instance from JSON keyed by the
 * SerializedName strings, and callers may then flip single switches through the enable and disable
 * methods. applyLaunchConfig copies the current values into static fields of LaunchHelper.
 * saveToPreferences and saveToMmkv write a smaller subset under identical keys to
 * SharedPreferences or MMKV. Each of those calls copies values as they stand when it runs, so any
 * mutation has to come first; equals, hashCode and toString are written by hand so that the
 * private body toggles count too.
 */
package com.dalveren.luban.toggle

import android.content.SharedPreferences
import com.google.gson.annotations.SerializedName
import com.dalveren.app.apm.launch.LaunchHelper
import com.tencent.mmkv.MMKV

/**
 * Every constructor parameter has a default, so on the JVM Kotlin also emits a no-argument
 * constructor; when Gson builds the object through it, keys missing from the JSON keep these
 * defaults instead of becoming false. The JSON key is the SerializedName string, not the property
 * name, and the two often differ (apm_ui_monitoring feeds fpsMonitorOn). Renaming a property
 * therefore leaves the wire format alone, while editing a string changes which key is read. Only
 * these parameters take part in the generated copy() and componentN functions; equals, hashCode
 * and toString below are written by hand.
 */
data class ApmToggle(
    @SerializedName("apm_on") var apmOn: Boolean = true,
    @SerializedName("apm_ui_monitoring") var fpsMonitorOn: Boolean = false,
    @SerializedName("apm_storage_monitoring") var storageMonitorOn: Boolean = false,
    @SerializedName("apm_launch_monitoring") var launchMonitorOn: Boolean = true,
    @SerializedName("apm_launch_monitoring_V2") var launch2MonitorOn: Boolean = true,
    @SerializedName("apm_page_monitoring") var pageLoadingMonitorOn: Boolean = false,
    @SerializedName("apm_image_detection_algorithm") var pageMonitorNewDetectionAlgorithm: Boolean = true,
    @SerializedName("apm_network_monitoring") var networkMonitorOn: Boolean = false,
    @SerializedName("apm_tcp_network_monitoring") var tcpNetworkMonitorOn: Boolean = false,
    @SerializedName("apm_custom_event_monitoring") var customMonitorOn: Boolean = false,
    @SerializedName("apm_custom_dashboard_monitoring") var customDashboardMonitorOn:Boolean = false,
    @SerializedName("apm_bugsnag_java_crash") var javaCrashOn: Boolean = true,
    @SerializedName("apm_bugsnag_native_crash") var nativeCrashOn: Boolean = true,
    @SerializedName("apm_bugsnag_anr") var anrOn: Boolean = true,
    @SerializedName("apm_bugsnag_rn_error") var rnErrorOn: Boolean = false,
    @SerializedName("apm_non_fatal_error_android") var nonFatalOn: Boolean = false,
    @SerializedName("apm_image_monitoring") var imageMonitorOn: Boolean = false,
    @SerializedName("apm_memory_monitoring") var memoryUsageMonitorOn: Boolean = false,
    @SerializedName("apm_block_monitoring") var blockOn: Boolean = false,
    @SerializedName("apm_lcp_monitoring") var lcpOn: Boolean = false,
    @SerializedName("apm_io_monitoring") var ioOn: Boolean = false,
    @SerializedName("apm_oom_detect_monitor_on") var koomDetectMonitorOn: Boolean = false,
    @SerializedName("apm_rn_lag_monitoring") var rnLagMonitorOn: Boolean = false,
    @SerializedName("apm_rn_block_monitoring") var rnBlockMonitorOn: Boolean = false,
    @SerializedName("apm_fork_stack_monitoring") var isDumpSigAndForkDumpStackOn: Boolean = true,
    @SerializedName("android_crash_protector_enable") var crashProtectorOn: Boolean = false,
    @SerializedName("android_oom_finish_middle_activity") var oomFinishActivityOn: Boolean = false,
    @SerializedName("apm_device_label_monitor") var deviceLabelMonitorOn: Boolean = false,
    @SerializedName("apm_get_device_type_on") var getDeviceTypeOn: Boolean = false,
    @SerializedName("android_upload_protect_log_on") var uploadProtectLogOn: Boolean = false,
    @SerializedName("apm_use_new_page_id") var usePageIdV2: Boolean = true,
    @SerializedName("apm_native_crash_in_main_thread_on") var nativeCrashInMainThreadOn: Boolean = false,
    @SerializedName("apm_ui_on") var uiModuleOn: Boolean = false,
    @SerializedName("apm_anr_in_child_thread_on") var anrInChildThreadOn: Boolean = true,
    @SerializedName("apm_java_crash_optimize") var javaCrashOptimize: Boolean = true,
    @SerializedName("apm_native_crash_optimize") var nativeCrashOptimize: Boolean = true,
    @SerializedName("apm_anr_optimize") var anrOptimize: Boolean = true,
    @SerializedName("apm_log_splitting_on") var logSplittingOn: Boolean = true,
    @SerializedName("apm_threads_in_extra_file") var threadsInExtraFile: Boolean = false,
    @SerializedName("apm_tracker_sync_report") var trackerSyncReport: Boolean = true,
    @SerializedName("apm_glide_remove_callback_opt") var glideRemoveOpt: Boolean = true,
    @SerializedName("apm_unify_sample_rate") var unifySampleRate: Boolean = true,
    @SerializedName("apm_native_crash_abort_on") var nativeCrashAbortMessage: Boolean = true,
    @SerializedName("apm_looper_monitor_on") var looperMonitorOn: Boolean = true,
    @SerializedName("apm_anr_report_message") var anrReportMessageQueue: Boolean = true,
    @SerializedName("apm_anr_combine_short_message") var anrCombineShortMessage: Boolean = true,
    @SerializedName("apm_anr_hook_write_on") var anrHookWriteOn: Boolean = true,
    @SerializedName("apm_anr_parse_trace") var anrParseTrace: Boolean = true,
    @SerializedName("apm_block_report_input") var blockReportInput: Boolean = false,
    @SerializedName("apm_anr_disable_dump_threads") var anrDisableDumpAllThreads: Boolean = true,
    @SerializedName("touch_event_intercept_on") var touchEventInterceptOn: Boolean = false,
    @SerializedName("apm_rn_crash2_on") var rnCrash2On: Boolean = true,
    @SerializedName("apm_delay_initialization") var delayInitialization: Boolean = true,
    @SerializedName("apm_from_page_source_opt") var fromPageSourceOpt: Boolean = true,
    @SerializedName("touch_event_intercept_on_new") var touchEventInterceptOnNew: Boolean = false,
    @SerializedName("apm_lcp_coroutine_to_threadpool") var lcpCoroutineToThreadPool: Boolean = true,
    @SerializedName("apm_anr_dump_cpu_info") var anrDumpCpuInfo: Boolean = true,
    @SerializedName("apm_denominator_report_on") var denominatorReportOn: Boolean = true,
    @SerializedName("apm_fluency_normalization") var fluencyNormalization: Boolean = true,
    @SerializedName("apm_sampled_by_days") var sampledByDays: Boolean = false,
    @SerializedName("apm_frame_graph") var frameGraph: Boolean = false,
    @SerializedName("apm_js_frame_graph") var jsFrameGraph: Boolean = false,
    @SerializedName("apt_log_task_enable") var aptLogUpload: Boolean = false,
    @SerializedName("apm_upload_apt_log_android") var apmUploadLog: Boolean = false,
    @SerializedName("report_launch_on_sub_thread") var reportLaunchOnSubThread: Boolean = false,
    @SerializedName("apm_full_load_monitoring") var fullLoadOn: Boolean = false,
    @SerializedName("store_extra_info") var storeExtraInfo: Boolean = false,
    @SerializedName("touch_event_intercept_on_v3") var touchEventInterceptOnV3: Boolean = true,
    @SerializedName("apm_bread_crumb_opt_on") var breadCrumbOptOn: Boolean = false,
    @SerializedName("apm_bread_crumb_supplement_on") var breadCrumbSupplementOn: Boolean = false,
    @SerializedName("apm_focus_window_opt_on") var focusWindowOptOn: Boolean = true,
) {
    // The body toggles sit outside the primary constructor but are still filled from JSON, since
    // Gson sets fields by reflection whatever their visibility. copy() does not carry them over,
    // so a copied instance gets these initializers back, and they have no componentN functions.
    // They are private and no method here assigns them, so their values come only from these
    // initializers or from the JSON.
    @SerializedName("apm_network_inner_monitoring")
    private var networkInnerMonitorOn: Boolean = false
    @SerializedName("apm_tcp_network_inner_monitoring")
    private var tcpNetworkInnerMonitorOn: Boolean = false
    @SerializedName("apm_hermes_memory_monitoring")
    private var hermesMemoryMonitorOn: Boolean = false
    // lockOn and applicationExitOn are the only body toggles that default to true; a config
    // without their keys leaves both on.
    @SerializedName("apm_lock_monitor_on")
    private var lockOn: Boolean = true
    @SerializedName("apm_application_exit_on")
    private var applicationExitOn: Boolean = true
    @SerializedName("apm_page_exit_on")
    private var pageExitOn: Boolean = false
    @SerializedName("apm_dre_error_on")
    private var dreErrorOn: Boolean = false
    @SerializedName("apm_dre_non_fatal_on")
    private var dreNonFatalOn: Boolean = false
    @SerializedName("apm_dre_critical_non_fatal_on")
    private var dreCriticalNonFatalOn: Boolean = false
    @SerializedName("use_activity_in_foreground")
    private var useActivityInForeground: Boolean = false
    @SerializedName("anr_parse_trace_in_native")
    private var anrParseTraceInNative: Boolean = false
    @SerializedName("poll_pull_log_config")
    private var pollPullLogConfig: Boolean = false
    @SerializedName("poll_retry_log_task")
    private var pollRetryLogTask: Boolean = false
    @SerializedName("device_fold_status_report")
    private var deviceFoldStatusReport: Boolean = false
    @SerializedName("store_hermes_info")
    private var storeHermesInfo: Boolean = false
    @SerializedName("anr_update_base_info")
    private var anrUpdateBaseInfo: Boolean = false
    @SerializedName("anr_append_info_to_trace")
    private var anrAppendInfoToTrace: Boolean = false
    @SerializedName("anr_append_event_uuid_to_trace")
    private var anrAppendEventUuidToTrace: Boolean = false
    @SerializedName("apm_cpu_monitor_on")
    private var cpuMonitorOn: Boolean = false
    @SerializedName("apm_binder_call_on")
    private var binderCallOn: Boolean = false
    @SerializedName("enable_short_stack_trace")
    private var enableShortStackTrace: Boolean = false
    @SerializedName("apm_bread_crumb_pre_draw_on")
    private var breadCrumbPreDraw: Boolean = false
    @SerializedName("apm_native_monitor_on")
    private var nativeMonitorOn: Boolean = false
    @SerializedName("native_crash_trace_on")
    private var nativeCrashTraceOn: Boolean = false
    @SerializedName("init_opt_delay_sub_thread_tasks")
    private var initOptDelaySubThreadTasks: Boolean = false
    @SerializedName("portal_report_by_new_url")
    private var portalReportByNewUrl: Boolean = false
    @SerializedName("non_fatal_disable_dump_all_thread")
    private var nonFatalDisableDumpAllThread: Boolean = false
    @SerializedName("java_crash_disable_dump_all_thread")
    private var javaCrashDisableDumpAllThread:Boolean = false

    // Copies the toggles into the static flags read during launch
    fun applyLaunchConfig() {
        // Each assignment is independent, so their order here does not matter; what matters is
        // when the method runs. It reads the values as they are at call time, so enableFpsMonitor
        // and the disable methods must be called first. Changes made to this instance afterwards
        // stay invisible to LaunchHelper until the method is called again. The copy is one-way:
        // nothing in LaunchHelper is read back into this object.
        LaunchHelper.apmOn = apmOn
        LaunchHelper.fpsMonitorOn = fpsMonitorOn
        LaunchHelper.storageMonitorOn = storageMonitorOn
        LaunchHelper.launchMonitorOn = launchMonitorOn
        LaunchHelper.launch2MonitorOn = launch2MonitorOn
        LaunchHelper.pageLoadingMonitorOn = pageLoadingMonitorOn
        LaunchHelper.pageMonitorNewDetectionAlgorithm = pageMonitorNewDetectionAlgorithm
        LaunchHelper.networkMonitorOn = networkMonitorOn
        // networkInnerMonitorOn is a private body toggle; outside this class its value shows up
        // only through this copy and through toString.
        LaunchHelper.networkInnerMonitorOn = networkInnerMonitorOn
        LaunchHelper.customMonitorOn = customMonitorOn
        LaunchHelper.customDashboardMonitorOn = customDashboardMonitorOn
        LaunchHelper.javaCrashOn = javaCrashOn
        LaunchHelper.nativeCrashOn = nativeCrashOn
        LaunchHelper.anrOn = anrOn
        LaunchHelper.rnErrorOn = rnErrorOn
        LaunchHelper.imageMonitorOn = imageMonitorOn
        LaunchHelper.memoryUsageMonitorOn = memoryUsageMonitorOn
        LaunchHelper.hermesMemoryMonitorOn = hermesMemoryMonitorOn
        LaunchHelper.tcpNetworkMonitorOn = tcpNetworkMonitorOn
        LaunchHelper.tcpNetworkInnerMonitorOn = tcpNetworkInnerMonitorOn
        LaunchHelper.blockOn = blockOn
        LaunchHelper.lcpOn = lcpOn
        LaunchHelper.nonFatalOn = nonFatalOn
        LaunchHelper.ioOn = ioOn
        LaunchHelper.koomDetectMonitorOn = koomDetectMonitorOn
        LaunchHelper.rnLagMonitorOn = rnLagMonitorOn
        LaunchHelper.rnBlockMonitorOn = rnBlockMonitorOn
        LaunchHelper.isDumpSigAndForkDumpStackOn = isDumpSigAndForkDumpStackOn
        LaunchHelper.crashProtectorOn = crashProtectorOn
        LaunchHelper.oomFinishActivityOn = oomFinishActivityOn
        LaunchHelper.deviceLabelMonitorOn = deviceLabelMonitorOn
        LaunchHelper.getDeviceTypeOn = getDeviceTypeOn
        LaunchHelper.usePageIdV2 = usePageIdV2
        LaunchHelper.uiModuleOn = uiModuleOn
        LaunchHelper.anrInChildThreadOn = anrInChildThreadOn
        LaunchHelper.javaCrashOptimize = javaCrashOptimize
        LaunchHelper.nativeCrashOptimize = nativeCrashOptimize
        LaunchHelper.anrOptimize = anrOptimize
        LaunchHelper.logSplittingOn = logSplittingOn
        LaunchHelper.threadsInExtraFile = threadsInExtraFile
        LaunchHelper.trackerSyncReport = trackerSyncReport
        LaunchHelper.unifySampleRate = unifySampleRate
        LaunchHelper.nativeCrashAbortMessage = nativeCrashAbortMessage
        LaunchHelper.looperMonitorOn = looperMonitorOn
        LaunchHelper.anrReportMessageQueue = anrReportMessageQueue
        LaunchHelper.anrCombineShortMessage = anrCombineShortMessage
        LaunchHelper.anrHookWriteOn = anrHookWriteOn
        LaunchHelper.anrParseTrace = anrParseTrace
        LaunchHelper.blockReportInput = blockReportInput
        LaunchHelper.anrDisableDumpAllThreads = anrDisableDumpAllThreads
        LaunchHelper.touchEventInterceptOn = touchEventInterceptOn
        LaunchHelper.rnCrash2On = rnCrash2On
        LaunchHelper.delayInitialization = delayInitialization
        LaunchHelper.fromPageSourceOpt = fromPageSourceOpt
        LaunchHelper.applicationExitOn = applicationExitOn
        LaunchHelper.pageExitOn = pageExitOn
        LaunchHelper.touchEventInterceptOnNew = touchEventInterceptOnNew
        LaunchHelper.lcpCoroutineToThreadPool = lcpCoroutineToThreadPool
        LaunchHelper.anrDumpCpuInfo = anrDumpCpuInfo
        LaunchHelper.denominatorReportOn = denominatorReportOn
        LaunchHelper.fluencyNormalization = fluencyNormalization
        LaunchHelper.frameGraph = frameGraph
        LaunchHelper.jsFrameGraph = jsFrameGraph
        LaunchHelper.aptLogUpload = aptLogUpload
        LaunchHelper.useActivityInForeground = useActivityInForeground
        LaunchHelper.reportLaunchOnSubThread = reportLaunchOnSubThread
        LaunchHelper.fullLoadOn = fullLoadOn
        LaunchHelper.anrParseTraceInNative = anrParseTraceInNative
        LaunchHelper.storeExtraInfo = storeExtraInfo
        LaunchHelper.pollPullLogConfig = pollPullLogConfig
        LaunchHelper.pollRetryLogTask = pollRetryLogTask
        LaunchHelper.deviceFoldStatusReport = deviceFoldStatusReport
        LaunchHelper.storeHermesInfo = storeHermesInfo
        LaunchHelper.touchEventInterceptOnV3 = touchEventInterceptOnV3
        LaunchHelper.anrUpdateBaseInfo = anrUpdateBaseInfo
        LaunchHelper.anrAppendInfoToTrace = anrAppendInfoToTrace
        LaunchHelper.anrAppendEventUuidToTrace = anrAppendEventUuidToTrace
        LaunchHelper.binderCallOn = binderCallOn
        LaunchHelper.enableShortStackTrace = enableShortStackTrace
        LaunchHelper.breadCrumbOptOn = breadCrumbOptOn
        LaunchHelper.breadCrumbSupplementOn = breadCrumbSupplementOn
        LaunchHelper.breadCrumbPreDraw = breadCrumbPreDraw
        LaunchHelper.focusWindowOptOn = focusWindowOptOn
        LaunchHelper.nativeCrashTraceOn = nativeCrashTraceOn
        LaunchHelper.initOptDelaySubThreadTasks = initOptDelaySubThreadTasks
        LaunchHelper.nonFatalDisableDumpAllThread = nonFatalDisableDumpAllThread
        LaunchHelper.javaCrashDisableDumpAllThread = javaCrashDisableDumpAllThread
    }

    // Writes a snapshot of 31 of the toggles to the given SharedPreferences under fixed sp_key_
    // strings. saveToMmkv uses the same keys in the same order, so either store can be read with
    // one set of names, and a toggle added to one list needs the same key in the other to keep
    // them aligned. Toggles not listed here, such as fpsMonitorOn or ioOn, are not persisted by
    // this method at all.
    fun saveToPreferences(sp: SharedPreferences) {
        // All puts go into the single Editor returned by edit(). Readers of sp see none of them
        // until apply() at the end, and the changes then reach the in-memory preferences together
        // as one batch.
        sp.edit().run {
            putBoolean("sp_key_apm_toggle", apmOn)
            putBoolean("sp_key_java_crash_toggle", javaCrashOn)
            putBoolean("sp_key_native_crash_toggle", nativeCrashOn)
            putBoolean("sp_key_log_splitting_toggle", logSplittingOn)
            putBoolean("sp_key_dump_sig_and_fork_dump_stack_toggle", isDumpSigAndForkDumpStackOn)
            putBoolean("sp_key_crash_protector_toggle", crashProtectorOn)
            putBoolean("sp_key_upload_protect_log_toggle", uploadProtectLogOn)
            putBoolean("sp_key_oom_finish_activity_toggle", oomFinishActivityOn)
            // uploadProtectLogOn and nativeCrashInMainThreadOn are written here and in saveToMmkv
            // but are not copied by applyLaunchConfig, so these two stores are where their values
            // leave this object.
            putBoolean("sp_key_native_crash_in_main_thread_toggle", nativeCrashInMainThreadOn)
            putBoolean("sp_key_native_crash_abort_message", nativeCrashAbortMessage)
            putBoolean("sp_key_java_crash_optimize", javaCrashOptimize)
            putBoolean("sp_key_native_crash_optimize", nativeCrashOptimize)
            putBoolean("sp_key_anr_on", anrOn)
            putBoolean("sp_key_anr_in_child_thread_on", anrInChildThreadOn)
            putBoolean("sp_key_anr_hook_write_on", anrHookWriteOn)
            putBoolean("sp_key_anr_dump_cpu_info_on", anrDumpCpuInfo)
            // Several stored keys do not mirror the property name: sp_key_unify_sampled holds
            // unifySampleRate, and sp_key_parse_trace_in_native below holds anrParseTraceInNative.
            // Readers must use the key string exactly as written, not one derived from the
            // property.
            putBoolean("sp_key_unify_sampled", unifySampleRate)
            putBoolean("sp_key_frame_graph", frameGraph)
            putBoolean("sp_key_js_frame_graph", jsFrameGraph)
            putBoolean("sp_key_sampled_by_days", sampledByDays)
            putBoolean("sp_key_parse_trace_in_native", anrParseTraceInNative)
            putBoolean("sp_key_store_extra_info", storeExtraInfo)
            putBoolean("sp_key_anr_update_base_info", anrUpdateBaseInfo)
            putBoolean("sp_key_anr_append_info_to_trace", anrAppendInfoToTrace)
            putBoolean("sp_key_anr_append_event_uuid_to_trace", anrAppendEventUuidToTrace)
            putBoolean("sp_key_binder_call_on", binderCallOn)
            putBoolean("sp_key_enable_short_stack_trace", enableShortStackTrace)
            putBoolean("sp_key_bread_crumb_opt", breadCrumbOptOn)
            putBoolean("sp_key_bread_crumb_supplement", breadCrumbSupplementOn)
            putBoolean("sp_key_native_crash_trace_on", nativeCrashTraceOn)
            // javaCrashDisableDumpAllThread is persisted, but its body neighbour
            // nonFatalDisableDumpAllThread is not; the latter reaches only LaunchHelper.
            putBoolean("sp_key_java_crash_disable_dump_all_thread", javaCrashDisableDumpAllThread)
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // reporting no result; commit() would block and return a success flag instead. Without
            // this call every put above is discarded with the Editor.
            apply()
        }
    }

    // A null mmkv turns every encode below into a no-op through the safe calls, so nothing is
    // written and no exception is raised.
    fun saveToMmkv(mmkv: MMKV?) {
        // The first argument to encode is the same key string used in saveToPreferences for the same
        // flag.
        mmkv?.encode("sp_key_apm_toggle", apmOn)
        // Unlike the Editor path, there is no closing batch step: each encode stores its own key
        // when it runs, so the keys are written one at a time in this order.
        mmkv?.encode("sp_key_java_crash_toggle", javaCrashOn)
        mmkv?.encode("sp_key_native_crash_toggle", nativeCrashOn)
        mmkv?.encode("sp_key_log_splitting_toggle", logSplittingOn)
        mmkv?.encode("sp_key_dump_sig_and_fork_dump_stack_toggle", isDumpSigAndForkDumpStackOn)
        mmkv?.encode("sp_key_crash_protector_toggle", crashProtectorOn)
        mmkv?.encode("sp_key_upload_protect_log_toggle", uploadProtectLogOn)
        mmkv?.encode("sp_key_oom_finish_activity_toggle", oomFinishActivityOn)
        mmkv?.encode("sp_key_native_crash_in_main_thread_toggle", nativeCrashInMainThreadOn)
        mmkv?.encode("sp_key_native_crash_abort_message", nativeCrashAbortMessage)
        mmkv?.encode("sp_key_java_crash_optimize", javaCrashOptimize)
        mmkv?.encode("sp_key_native_crash_optimize", nativeCrashOptimize)
        mmkv?.encode("sp_key_anr_on", anrOn)
        mmkv?.encode("sp_key_anr_in_child_thread_on", anrInChildThreadOn)
        mmkv?.encode("sp_key_anr_hook_write_on", anrHookWriteOn)
        mmkv?.encode("sp_key_anr_dump_cpu_info_on", anrDumpCpuInfo)
        mmkv?.encode("sp_key_unify_sampled", unifySampleRate)
        mmkv?.encode("sp_key_frame_graph", frameGraph)
        mmkv?.encode("sp_key_js_frame_graph", jsFrameGraph)
        mmkv?.encode("sp_key_sampled_by_days", sampledByDays)
        mmkv?.encode("sp_key_parse_trace_in_native", anrParseTraceInNative)
        mmkv?.encode("sp_key_store_extra_info", storeExtraInfo)
        mmkv?.encode("sp_key_anr_update_base_info", anrUpdateBaseInfo)
        mmkv?.encode("sp_key_anr_append_info_to_trace", anrAppendInfoToTrace)
        mmkv?.encode("sp_key_anr_append_event_uuid_to_trace", anrAppendEventUuidToTrace)
        mmkv?.encode("sp_key_binder_call_on", binderCallOn)
        mmkv?.encode("sp_key_enable_short_stack_trace", enableShortStackTrace)
        mmkv?.encode("sp_key_bread_crumb_opt", breadCrumbOptOn)
        mmkv?.encode("sp_key_bread_crumb_supplement", breadCrumbSupplementOn)
        mmkv?.encode("sp_key_native_crash_trace_on", nativeCrashTraceOn)
        mmkv?.encode("sp_key_java_crash_disable_dump_all_thread", javaCrashDisableDumpAllThread)
    }

    // Lists every toggle, constructor and body ones alike, as name=value pairs; the prefix is the
    // literal ToggleDataClass( rather than the class name. With all defaults, the output begins
    // ToggleDataClass(apmOn=true, fpsMonitorOn=false, storageMonitorOn=false, launchMonitorOn=true
    // and ends with javaCrashDisableDumpAllThread=false). The labels are hard-coded strings, so
    // renaming a property does not update them.
    override fun toString(): String =
        StringBuilder()
            .append("ToggleDataClass(")
            .append("apmOn=$apmOn")
            .append(", fpsMonitorOn=$fpsMonitorOn")
            .append(", storageMonitorOn=$storageMonitorOn")
            .append(", launchMonitorOn=$launchMonitorOn")
            .append(", launch2MonitorOn=$launch2MonitorOn")
            .append(", pageLoadingMonitorOn=$pageLoadingMonitorOn")
            .append(", pageMonitorNewDetectionAlgorithm=$pageMonitorNewDetectionAlgorithm")
            .append(", networkMonitorOn=$networkMonitorOn")
            .append(", networkInnerMonitorOn=$networkInnerMonitorOn")
            .append(", tcpNetworkMonitorOn=$tcpNetworkMonitorOn")
            .append(", tcpNetworkInnerMonitorOn=$tcpNetworkInnerMonitorOn")
            .append(", customMonitorOn=$customMonitorOn")
            .append(", customDashboardMonitorOn=$customDashboardMonitorOn")
            .append(", javaCrashOn=$javaCrashOn")
            .append(", nativeCrashOn=$nativeCrashOn")
            .append(", anrOn=$anrOn")
            .append(", lockOn=$lockOn")
            .append(", rnErrorOn=$rnErrorOn")
            .append(", nonFatalOn=$nonFatalOn")
            .append(", imageMonitorOn=$imageMonitorOn")
            .append(", memoryUsageMonitorOn=$memoryUsageMonitorOn")
            .append(", hermesMemoryMonitorOn=$hermesMemoryMonitorOn")
            .append(", blockOn=$blockOn")
            .append(", lcpOn=$lcpOn")
            .append(", ioOn=$ioOn")
            .append(", koomDetectMonitorOn=$koomDetectMonitorOn")
            .append(", rnlagMonitorOn=$rnLagMonitorOn")
            .append(", rnBlockMonitorOn=$rnBlockMonitorOn")
            .append(", isDumpSigAndForkDumpStackOn=$isDumpSigAndForkDumpStackOn")
            .append(", crashProtectorOn=$crashProtectorOn")
            .append(", oomFinishActivityOn=$oomFinishActivityOn")
            .append(", deviceLabelMonitorOn=$deviceLabelMonitorOn")
            .append(", getDeviceTypeOn=$getDeviceTypeOn")
            .append(", uploadProtectLogOn=$uploadProtectLogOn")
            .append(", usePageIdV2=$usePageIdV2")
            .append(", nativeCrashInMainThreadOn=$nativeCrashInMainThreadOn")
            .append(", uiModuleOn=$uiModuleOn")
            .append(", anrInChildThreadOn=$anrInChildThreadOn")
            .append(", javaCrashOptimize=$javaCrashOptimize")
            .append(", nativeCrashOptimize=$nativeCrashOptimize")
            .append(", anrOptimize=$anrOptimize")
            .append(", logSplittingOn=$logSplittingOn")
            .append(", threadsInExtraFile=$threadsInExtraFile")
            .append(", trackerSyncReport=$trackerSyncReport")
            .append(", glideRemoveOpt=$glideRemoveOpt")
            .append(", unifySampleRate=$unifySampleRate")
            .append(", nativeCrashAbortMessage=$nativeCrashAbortMessage")
            .append(", looperMonitorOn=$looperMonitorOn")
            .append(", anrReportMessageQueue=$anrReportMessageQueue")
            .append(", anrCombineShortMessage=$anrCombineShortMessage")
            .append(", anrHookWriteOn=$anrHookWriteOn")
            .append(", anrParseTrace=$anrParseTrace")
            .append(", blockReportInput=$blockReportInput")
            .append(", anrDisableDumpAllThreads=$anrDisableDumpAllThreads")
            .append(", touchEventInterceptOn=$touchEventInterceptOn")
            .append(", rnCrash2On=$rnCrash2On")
            .append(", delayInitialization=$delayInitialization")
            .append(", fromPageSourceOpt=$fromPageSourceOpt")
            .append(", applicationExitOn=$applicationExitOn")
            .append(", pageExitOn=$pageExitOn")
            .append(", touchEventInterceptOnNew=$touchEventInterceptOnNew")
            .append(", lcpCoroutineToThreadPool=$lcpCoroutineToThreadPool")
            .append(", anrDumpCpuInfo=$anrDumpCpuInfo")
            .append(", dreErrorOn=$dreErrorOn")
            .append(", dreNonFatalOn=$dreNonFatalOn")
            .append(", dreCriticalNonFatalOn=$dreCriticalNonFatalOn")
            .append(", denominatorReportOn=$denominatorReportOn")
            .append(", fluencyNormalization=$fluencyNormalization")
            .append(", sampledByDays=$sampledByDays")
            .append(", frameGraph=$frameGraph")
            .append(", jsFrameGraph=$jsFrameGraph")
            .append(", aptLogUpload=$aptLogUpload")
            .append(", apmUploadLog=$apmUploadLog")
            .append(", useActivityInForeground=$useActivityInForeground")
            .append(", reportLaunchOnSubThread=$reportLaunchOnSubThread")
            .append(", fullLoadOn=$fullLoadOn")
            .append(", anrParseTraceInNative=$anrParseTraceInNative")
            .append(", storeExtraInfo=$storeExtraInfo")
            .append(", pollPullLogConfig=$pollPullLogConfig")
            .append(", pollRetryLogTask=$pollRetryLogTask")
            .append(", deviceFoldStatusReport=$deviceFoldStatusReport")
            .append(", storeHermesInfo=$storeHermesInfo")
            .append(", touchEventInterceptOnV3=$touchEventInterceptOnV3")
            .append(", anrUpdateBaseInfo=$anrUpdateBaseInfo")
            .append(", anrAppendInfoToTrace=$anrAppendInfoToTrace")
            .append(", anrAppendEventUuidToTrace=$anrAppendEventUuidToTrace")
            .append(", cpuMonitorOn=$cpuMonitorOn")
            .append(", binderCallOn=$binderCallOn")
            .append(", enableShortStackTrace=$enableShortStackTrace")
            .append(", breadCrumbOptOn=$breadCrumbOptOn")
            .append(", breadCrumbSupplementOn=$breadCrumbSupplementOn")
            .append(", breadCrumbPreDraw=$breadCrumbPreDraw")
            .append(", focusWindowOptOn=$focusWindowOptOn")
            .append(", nativeMonitorOn=$nativeMonitorOn")
            .append(", nativeCrashTraceOn=$nativeCrashTraceOn")
            .append(", initOptDelaySubThreadTasks=$initOptDelaySubThreadTasks")
            .append(", portalReportByNewUrl=$portalReportByNewUrl")
            .append(", nonFatalDisableDumpAllThread=$nonFatalDisableDumpAllThread")
            .append(", javaCrashDisableDumpAllThread=$javaCrashDisableDumpAllThread")
            .append(")")
            .toString()

    // Two instances are equal when every toggle in flags(), body toggles included, matches at the
    // same position. The generated data-class equals would compare only the constructor toggles.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Data classes cannot be open, so this check passes only for an ApmToggle itself; it also
        // rejects null.
        if (other !is ApmToggle) return false
        // flags() builds a fresh list on each call, so one comparison allocates two lists, and
        // List equality then compares them element by element. hashCode folds the same list, so
        // equal objects always get equal hashes, and a toggle left out of flags() is ignored by
        // both. Hash example for a list starting true, false, true: 0*31+1=1, then 1*31+0=31, then
        // 31*31+1=962. Over the full list the Int arithmetic wraps on overflow without error.
        return flags() == other.flags()
    }

    // Each flag counts as 1 or 0, combined with factor 31 in declaration order
    override fun hashCode(): Int =
        flags().fold(0) { result, flag -> 31 * result + if (flag) 1 else 0 }

    // Every toggle, including the body ones, in declaration order
    private fun flags(): List<Boolean> = listOf(
        apmOn, fpsMonitorOn, storageMonitorOn, launchMonitorOn, launch2MonitorOn,
        pageLoadingMonitorOn, pageMonitorNewDetectionAlgorithm, networkMonitorOn, networkInnerMonitorOn,
        tcpNetworkMonitorOn, tcpNetworkInnerMonitorOn, customMonitorOn, customDashboardMonitorOn,
        javaCrashOn, nativeCrashOn, anrOn, lockOn, rnErrorOn, nonFatalOn, imageMonitorOn,
        memoryUsageMonitorOn, hermesMemoryMonitorOn, blockOn, lcpOn, ioOn, koomDetectMonitorOn,
        rnLagMonitorOn, rnBlockMonitorOn, isDumpSigAndForkDumpStackOn, crashProtectorOn,
        oomFinishActivityOn, deviceLabelMonitorOn, getDeviceTypeOn, uploadProtectLogOn, usePageIdV2,
        nativeCrashInMainThreadOn, uiModuleOn, anrInChildThreadOn, javaCrashOptimize,
        nativeCrashOptimize, anrOptimize, logSplittingOn, threadsInExtraFile, trackerSyncReport,
        glideRemoveOpt, unifySampleRate, nativeCrashAbortMessage, looperMonitorOn,
        anrReportMessageQueue, anrCombineShortMessage, anrHookWriteOn, anrParseTrace,
        blockReportInput, anrDisableDumpAllThreads, touchEventInterceptOn, rnCrash2On,
        delayInitialization, fromPageSourceOpt, applicationExitOn, pageExitOn,
        touchEventInterceptOnNew, lcpCoroutineToThreadPool, anrDumpCpuInfo, dreErrorOn,
        dreNonFatalOn, dreCriticalNonFatalOn, denominatorReportOn, fluencyNormalization,
        sampledByDays, frameGraph, jsFrameGraph, aptLogUpload, apmUploadLog,
        useActivityInForeground, reportLaunchOnSubThread, fullLoadOn, anrParseTraceInNative,
        storeExtraInfo, pollPullLogConfig, pollRetryLogTask, deviceFoldStatusReport,
        storeHermesInfo, touchEventInterceptOnV3, anrUpdateBaseInfo, anrAppendInfoToTrace,
        anrAppendEventUuidToTrace, cpuMonitorOn, binderCallOn, enableShortStackTrace,
        breadCrumbOptOn, breadCrumbSupplementOn, breadCrumbPreDraw, focusWindowOptOn,
        nativeMonitorOn, nativeCrashTraceOn, initOptDelaySubThreadTasks, portalReportByNewUrl,
        nonFatalDisableDumpAllThread, javaCrashDisableDumpAllThread,
    )

    // Changes this instance in place. Because hashCode reads every toggle, mutating an instance
    // already used as a HashMap key or HashSet element leaves it filed under its old hash. Call it
    // before applyLaunchConfig, which copies the value only when it runs; fpsMonitorOn is not
    // among the keys the save methods write.
    public fun enableFpsMonitor() {
        fpsMonitorOn = true
    }

    // ioOn is copied to LaunchHelper but is not written by saveToPreferences or saveToMmkv, so
    // this change reaches LaunchHelper only, and only if applyLaunchConfig runs afterwards.
    fun disableIoMonitor() {
        ioOn = false
    }

    // rnErrorOn already defaults to false, so this call changes something only when the JSON set
    // apm_bugsnag_rn_error to true.
    fun disableRnErrorMonitor() {
        rnErrorOn = false
    }

    // rnLagMonitorOn is a constructor property, so copy() keeps the cleared value. A new instance
    // parsed from JSON starts again from the JSON value or the default.
    fun disableRnLagMonitor() {
        rnLagMonitorOn = false
    }

}
