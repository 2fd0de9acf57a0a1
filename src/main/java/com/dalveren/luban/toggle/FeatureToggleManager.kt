/*
 * Sets the APM launch flags held on LaunchHelper from one of three stores: the "apm_sg"
 * SharedPreferences, an MMKV passed in by the caller, or a cache kept in the "apm_toggle" MMKV.
 * applyToggleConfig gets a fresh ApmToggle from the host and applies it at once. It then hands the
 * toggle to ToggleSaveTask, which saves it to SharedPreferences or MMKV and copies its boolean
 * fields into the cache through updateCachedToggles. loadCachedToggles reads that cache back into
 * a new ApmToggle. Both cache methods must therefore build the same "toggle_" plus field-name
 * keys.
 */
package com.dalveren.luban.toggle

import android.content.Context
import android.content.SharedPreferences
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.threads.ThreadDispatcher
import com.dalveren.luban.threads.ThreadType
import com.tencent.mmkv.MMKV

object FeatureToggleManager {
    /**
     * Opens the "apm_toggle" MMKV on the first read of value, and only the cache methods read it.
     * Kotlin's default lazy is synchronized, so a first access from the IO task and from the
     * caller at the same time still opens one instance.
     */
    val mmkvLazy = lazy(ApmToggleMmkvProvider)

    /**
     * Reads fixed "sp_key_" keys straight into LaunchHelper, without going through ApmToggle. Its
     * keys and defaults match loadFromMmkv one for one, so both stores give the same flags when a
     * key is missing.
     */
    fun loadToggleFromSp(context: Context) {
        val preferences = context.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)
        // getBoolean returns the given default for an absent key. With an empty file, for example,
        // apmOn becomes true and crashProtectorOn becomes false.
        preferences?.run {
            LaunchHelper.apmOn = getBoolean("sp_key_apm_toggle", true)
            LaunchHelper.javaCrashOn = getBoolean("sp_key_java_crash_toggle", true)
            LaunchHelper.nativeCrashOn = getBoolean("sp_key_native_crash_toggle", true)
            LaunchHelper.logSplittingOn = getBoolean("sp_key_log_splitting_toggle", false)
            LaunchHelper.isDumpSigAndForkDumpStackOn = getBoolean("sp_key_dump_sig_and_fork_dump_stack_toggle", true)
            LaunchHelper.crashProtectorOn = getBoolean("sp_key_crash_protector_toggle", false)
            LaunchHelper.uploadProtectLogOn = getBoolean("sp_key_upload_protect_log_toggle", false)
            LaunchHelper.oomFinishActivityOn = getBoolean("sp_key_oom_finish_activity_toggle", false)
            LaunchHelper.nativeCrashInMainThreadOn = getBoolean("sp_key_native_crash_in_main_thread_toggle", false)
            LaunchHelper.nativeCrashAbortMessage = getBoolean("sp_key_native_crash_abort_message", false)
            LaunchHelper.javaCrashOptimize = getBoolean("sp_key_java_crash_optimize", true)
            LaunchHelper.nativeCrashOptimize = getBoolean("sp_key_native_crash_optimize", true)
            LaunchHelper.anrOn = getBoolean("sp_key_anr_on", true)
            LaunchHelper.anrInChildThreadOn = getBoolean("sp_key_anr_in_child_thread_on", true)
            LaunchHelper.anrHookWriteOn = getBoolean("sp_key_anr_hook_write_on", true)
            LaunchHelper.anrDumpCpuInfo = getBoolean("sp_key_anr_dump_cpu_info_on", false)
            LaunchHelper.unifySampleRate = getBoolean("sp_key_unify_sampled", false)
            LaunchHelper.frameGraph = getBoolean("sp_key_frame_graph", false)
            LaunchHelper.jsFrameGraph = getBoolean("sp_key_js_frame_graph", false)
            LaunchHelper.sampledByDays = getBoolean("sp_key_sampled_by_days", false)
            LaunchHelper.anrParseTraceInNative = getBoolean("sp_key_parse_trace_in_native", false)
            LaunchHelper.storeExtraInfo = getBoolean("sp_key_store_extra_info", false)
            LaunchHelper.anrUpdateBaseInfo = getBoolean("sp_key_anr_update_base_info", false)
            LaunchHelper.anrAppendInfoToTrace = getBoolean("sp_key_anr_append_info_to_trace", false)
            LaunchHelper.anrAppendEventUuidToTrace = getBoolean("sp_key_anr_append_event_uuid_to_trace", false)
            LaunchHelper.binderCallOn = getBoolean("sp_key_binder_call_on", false)
            LaunchHelper.enableShortStackTrace = getBoolean("sp_key_enable_short_stack_trace", false)
            LaunchHelper.breadCrumbOptOn = getBoolean("sp_key_bread_crumb_opt", false)
            LaunchHelper.breadCrumbSupplementOn = getBoolean("sp_key_bread_crumb_supplement", false)
            LaunchHelper.nativeCrashTraceOn = getBoolean("sp_key_native_crash_trace_on", false)
            LaunchHelper.javaCrashDisableDumpAllThread = getBoolean("sp_key_java_crash_disable_dump_all_thread", false)
        }
    }

    /**
     * Set each feature flag from MMKV
     */
    fun loadFromMmkv(mmkv: MMKV?) {
        if (LLog.enabled) LLog.verbose("FeatureToggleManager", "loadMmkvCrashToggle mmkv:${mmkv != null}")
        // The elvis repeats each default, so a null mmkv gives the same flags as an empty store:
        // apmOn true, logSplittingOn false.
        LaunchHelper.apmOn = mmkv?.decodeBool("sp_key_apm_toggle", true) ?: true
        LaunchHelper.javaCrashOn = mmkv?.decodeBool("sp_key_java_crash_toggle", true) ?: true
        LaunchHelper.nativeCrashOn = mmkv?.decodeBool("sp_key_native_crash_toggle", true) ?: true
        LaunchHelper.logSplittingOn = mmkv?.decodeBool("sp_key_log_splitting_toggle", false) ?: false
        LaunchHelper.isDumpSigAndForkDumpStackOn = mmkv?.decodeBool("sp_key_dump_sig_and_fork_dump_stack_toggle", true) ?: true
        LaunchHelper.crashProtectorOn = mmkv?.decodeBool("sp_key_crash_protector_toggle", false) ?: false
        LaunchHelper.uploadProtectLogOn = mmkv?.decodeBool("sp_key_upload_protect_log_toggle", false) ?: false
        LaunchHelper.oomFinishActivityOn = mmkv?.decodeBool("sp_key_oom_finish_activity_toggle", false) ?: false
        LaunchHelper.nativeCrashInMainThreadOn = mmkv?.decodeBool("sp_key_native_crash_in_main_thread_toggle", false) ?: false
        LaunchHelper.nativeCrashAbortMessage = mmkv?.decodeBool("sp_key_native_crash_abort_message", false) ?: false
        LaunchHelper.javaCrashOptimize = mmkv?.decodeBool("sp_key_java_crash_optimize", true) ?: true
        LaunchHelper.nativeCrashOptimize = mmkv?.decodeBool("sp_key_native_crash_optimize", true) ?: true
        LaunchHelper.anrOn = mmkv?.decodeBool("sp_key_anr_on", true) ?: true
        LaunchHelper.anrInChildThreadOn = mmkv?.decodeBool("sp_key_anr_in_child_thread_on", true) ?: true
        LaunchHelper.anrHookWriteOn = mmkv?.decodeBool("sp_key_anr_hook_write_on", true) ?: true
        LaunchHelper.anrDumpCpuInfo = mmkv?.decodeBool("sp_key_anr_dump_cpu_info_on", false) ?: false
        LaunchHelper.unifySampleRate = mmkv?.decodeBool("sp_key_unify_sampled", false) ?: false
        LaunchHelper.frameGraph = mmkv?.decodeBool("sp_key_frame_graph", false) ?: false
        LaunchHelper.jsFrameGraph = mmkv?.decodeBool("sp_key_js_frame_graph", false) ?: false
        LaunchHelper.sampledByDays = mmkv?.decodeBool("sp_key_sampled_by_days", false) ?: false
        LaunchHelper.anrParseTraceInNative = mmkv?.decodeBool("sp_key_parse_trace_in_native", false) ?: false
        LaunchHelper.storeExtraInfo = mmkv?.decodeBool("sp_key_store_extra_info", false) ?: false
        LaunchHelper.anrUpdateBaseInfo = mmkv?.decodeBool("sp_key_anr_update_base_info", false) ?: false
        LaunchHelper.anrAppendInfoToTrace = mmkv?.decodeBool("sp_key_anr_append_info_to_trace", false) ?: false
        LaunchHelper.anrAppendEventUuidToTrace = mmkv?.decodeBool("sp_key_anr_append_event_uuid_to_trace", false) ?: false
        LaunchHelper.binderCallOn = mmkv?.decodeBool("sp_key_binder_call_on", false) ?: false
        LaunchHelper.enableShortStackTrace = mmkv?.decodeBool("sp_key_enable_short_stack_trace", false) ?: false
        LaunchHelper.breadCrumbOptOn = mmkv?.decodeBool("sp_key_bread_crumb_opt", false) ?: false
        LaunchHelper.breadCrumbSupplementOn = mmkv?.decodeBool("sp_key_bread_crumb_supplement", false) ?: false
        LaunchHelper.nativeCrashTraceOn = mmkv?.decodeBool("sp_key_native_crash_trace_on", false) ?: false
        LaunchHelper.javaCrashDisableDumpAllThread = mmkv?.decodeBool("sp_key_java_crash_disable_dump_all_thread", false) ?: false
    }

    // get cache toggle, return true if success
    fun loadCachedToggles(): Boolean =
        try {
            // Every flag starts at its declared default, which stands for a key missing from the
            // cache.
            val toggle = ApmToggle()
            // declaredFields covers only the fields declared in the class itself. Non-boolean
            // fields keep their default. Keys are "toggle_" plus the
            // field name, matching updateCachedToggles, so renaming a field loses its cached
            // value.
            toggle::class.java.declaredFields.forEach {
                // only get boolean field
                if (it.type != Boolean::class.javaPrimitiveType) {
                    LLog.verbose("FeatureToggleManager", "skip field: ${it.name}")
                } else {
                    LLog.verbose("FeatureToggleManager", "filedName: ${it.name}")
                    val key = "toggle_${it.name}"
                    // Lets get and set reach the field whatever its declared visibility.
                    it.isAccessible = true
                    // The default is read from the fresh instance and passed to decodeBool, so a
                    // key missing from the cache keeps the class default.
                    val defValue = it.get(toggle) as Boolean
                    // The first time this runs, it opens the "apm_toggle" MMKV through mmkvLazy.
                    val value = mmkvLazy.value.decodeBool(key, defValue)
                    it.set(toggle, value)
                }
            }
            // The flags are applied only after every field has been read. A throw from reflection
            // or MMKV before this point skips it, returns false, and leaves LaunchHelper as it
            // was.
            toggle.applyLaunchConfig()
            true
        } catch (throwable: Throwable) {
            // Catches Throwable, so Errors as well as exceptions end as a logged false rather than
            // a crash.
            LLog.print("FeatureToggleManager", "load cache toggle failed, msg:${throwable.message}")
            false
        }

    /**
     * Writes to the same "apm_sg" file that loadToggleFromSp reads, and leaves the actual writes
     * to ApmToggle.saveToPreferences. A null preferences object skips the save.
     */
    fun saveToSharedPreferences(context: Context, toggle: ApmToggle) {
        val preferences: SharedPreferences? = context.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)
        preferences?.let { toggle.saveToPreferences(it) }
    }

    /**
     * Writes each primitive boolean field under "toggle_" plus its name. If a field throws partway
     * through, the keys written before it stay updated and the later ones keep their old values,
     * so the cache can mix two configurations.
     */
    fun updateCachedToggles(toggle: ApmToggle) {
        try {
            toggle.javaClass.declaredFields.forEach {
                // only get boolean field
                if (it.type != Boolean::class.javaPrimitiveType) {
                    LLog.verbose("FeatureToggleManager", "skip field: ${it.name}")
                } else {
                    LLog.verbose("FeatureToggleManager", "filedName: ${it.name}")
                    it.isAccessible = true
                    val value = it.get(toggle) as Boolean
                    val key = "toggle_${it.name}"
                    // Each field is encoded as its own MMKV write, rather than as one batch.
                    mmkvLazy.value.encode(key, value)
                }
            }
        } catch (throwable: Throwable) {
            LLog.print("FeatureToggleManager", "update toggle failed, msg:${throwable.message}")
        }
    }

    /**
     * Builds the toggle from the host, copies it into the launch flags at once, and saves it (to
     * the store useMmkv selects, then to the "apm_toggle" cache) on the IO thread.
     */
    fun applyToggleConfig(context: Context, generateToggle: () -> ApmToggle, useMmkv: Boolean, mmkv: MMKV?) {
        // The host's factory runs on the calling thread, before anything is dispatched.
        val toggle = generateToggle.invoke()
        // The flags are applied before the save is queued, so they take effect without waiting for
        // disk IO.
        toggle.applyLaunchConfig()
        // The task keeps a reference to this same toggle object, so changes made to it after this
        // call can reach what gets saved.
        ThreadDispatcher.dispatchLaunch(ThreadType.IO, ToggleSaveTask(useMmkv, context, toggle, mmkv))
    }

    /**
     * Written as a named function object so it can be passed straight to lazy as the initializer.
     */
    private object ApmToggleMmkvProvider : () -> MMKV {
        override fun invoke(): MMKV = MMKV.mmkvWithID("apm_toggle")
    }
}
