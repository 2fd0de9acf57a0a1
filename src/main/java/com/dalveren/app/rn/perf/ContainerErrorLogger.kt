/*
 * Gates container log messages behind a toggle-driven configuration and forwards those that pass
 * to the logging helper, adding the level and a trimmed stack trace. The configuration is parsed
 * once, on first use, and kept for the process, and errors are reported as non-fatal instead of
 * reaching the caller.
 */
package com.dalveren.app.rn.perf

import com.google.gson.Gson
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.stability.ToggleUtils
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper

private const val STACK_TRACE_MAX_LINES = 2

object ContainerErrorLogger {

  /**
   * Empty toggle text, a null parse result or any exception all fall back to default settings, so
   * later calls always get a config.
   */
  private val configLazy: ContainerLoggerConfig by lazy {
    try {
      val json = ToggleUtils.getRawString("app_performance.container_real_time_log", "")
      if (json.isEmpty()) {
        ContainerLoggerConfig()
      } else {
        Gson().fromJson(json, ContainerLoggerConfig::class.java) ?: ContainerLoggerConfig()
      }
    } catch (e: Throwable) {
      LuBanMgr.getNonFatalTracker().reportException(e)
      ContainerLoggerConfig()
    }
  }

  @JvmStatic
  fun logFiltered(
    message: String,
    extras: Map<String, String>?,
    throwable: Throwable?,
    level: LogLevel
  ) {
    // Logs from this entry point always come from the DRE container
    val source = LogSource.DRE
    val config = configLazy
    if (!config.enable) return
    try {
      val sourceDisabled = when (source) {
        LogSource.RN -> config.disableRN
        LogSource.DRE -> config.disableDRE
        LogSource.WEB -> config.disableWeb
      }
      if (sourceDisabled) return
      // A positive per-source level wins; otherwise the global level applies, and if that is not
      // positive either, no level filtering happens. Example: DRE level 0, global level 3 and
      // priority 2 means the message is dropped.
      val minPriority = when (source) {
        LogSource.RN -> if (config.minLogLevelRN > 0) config.minLogLevelRN else config.minLogLevel
        LogSource.DRE -> if (config.minLogLevelDRE > 0) config.minLogLevelDRE else config.minLogLevel
        LogSource.WEB -> if (config.minLogLevelWeb > 0) config.minLogLevelWeb else config.minLogLevel
      }
      if (minPriority > 0 && level.priority < minPriority) return
      // The extras are copied, so the caller's map is untouched, and the added keys replace any
      // caller entries with the same name.
      val mergedExtras = extras?.toMutableMap() ?: mutableMapOf()
      mergedExtras["logLevel"] = level.name
      if (throwable != null) {
        mergedExtras["stackTrace"] = formatStackTrace(throwable)
      }
      SpLoggerHelper.log("[${source.name}] $message", mergedExtras)
    } catch (e: Throwable) {
      LuBanMgr.getNonFatalTracker().reportException(e)
    }
  }

  private fun formatStackTrace(throwable: Throwable): String {
    return try {
      val sb = StringBuilder()
      sb.append(throwable.javaClass.name)
      throwable.message?.let { sb.append(": ").append(it) }
      val stack = throwable.stackTrace
      // Example: five frames yield two 'at' lines followed by '... 3 more'.
      val lineCount = minOf(STACK_TRACE_MAX_LINES, stack.size)
      for (i in 0 until lineCount) {
        sb.append("\n\tat ").append(stack[i].toString())
      }
      if (stack.size > STACK_TRACE_MAX_LINES) {
        sb.append("\n\t... ").append(stack.size - STACK_TRACE_MAX_LINES).append(" more")
      }
      sb.toString()
    } catch (t: Throwable) {
      ""
    }
  }
}
