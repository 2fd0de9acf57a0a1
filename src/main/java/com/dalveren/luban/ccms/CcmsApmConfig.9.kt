package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

class CcmsApmConfig {

  /**
   * All constructor parameters have defaults, so Kotlin generates a no-arg constructor. Gson can
   * then keep these defaults for keys that are absent from the payload.
   */
  data class CustomEventMonitor(
    @SerializedName("sample_rate_list")
    var sampleRates: List<EventTypeRate> = emptyList()
  ) : ICcmsConfig {

    /**
     * eventType stays -1 when "event_type" is missing. sampleWhiteList is nullable because an
     * explicit JSON null is stored as null rather than as the empty default, so readers must
     * handle both.
     */
    data class EventTypeRate(
      @SerializedName("event_type")
      var eventType: Int = -1,
      @SerializedName("sample_rate")
      var sampleRate: Int = 0,
      @SerializedName("sample_white_list")
      var sampleWhiteList: List<String>? = emptyList()
    )
  }

  /**
   * Plain class rather than data class, so equality comes only from the explicit equals below.
   * Property initializers supply the values for keys the payload omits.
   */
  class BugsnagMonitor : ICcmsConfig {
    @SerializedName("java_sample_rate")
    var javaSampleRate: Int = 0

    @SerializedName("crash_attribute_sample_rate")
    var crashAttributeSampleRate: Int = 0

    @SerializedName("java_log_sample_rate")
    var javaLogSampleRate: Int = 0

    @SerializedName("native_sample_rate")
    var nativeSampleRate: Int = 0

    @SerializedName("native_log_sample_rate")
    var nativeLogSampleRate: Int = 0

    @SerializedName("anr_sample_rate")
    var anrSampleRate: Int = 0

    @SerializedName("anr_attribute_sample_rate")
    var anrAttributeSampleRate: Int = 0

    @SerializedName("anr_log_sample_rate")
    var anrLogSampleRate: Int = 0

    /**
     * The JSON key says "rate" while the property says "list"; rename only the property, because
     * the key must match the payload. JSON object keys arrive as strings, and Gson converts them
     * to Int.
     */
    @SerializedName("anr_version_sample_rate")
    var anrVersionSampleList: Map<Int, Int> = emptyMap()

    @SerializedName("anr_google_call")
    var anrGoogleCall: Boolean = false

    @SerializedName("rn_sample_rate")
    var rnSampleRate: Int = 0

    @SerializedName("non_fatal_rate")
    var nonFatalRate: Int = 0

    @SerializedName("non_fatal_critical_rate")
    var nonFatalCriticalRate: Int = 0

    @SerializedName("non_fatal_video_thermal_rate")
    var nonFatalVideoThermalRate: Int = 0

    @SerializedName("non_fatal_video_thermal_attribute_rate")
    var nonFatalVideoThermalAttributeRate: Int = 0

    @SerializedName("non_fatal_attribute_sample_rate")
    var nonFatalAttributeSampleRate: Int = 0

    @SerializedName("non_fatal_critical_attribute_sample_rate")
    var nonFatalCriticalAttributeSampleRate: Int = 0

    @SerializedName("non_fatal_critical_log_rate")
    var nonFatalCriticalLogRate: Int = 0

    @SerializedName("java_sample_white_list")
    var javaSampleWhiteList: List<String> = emptyList()

    @SerializedName("native_sample_white_list")
    var nativeSampleWhiteList: List<String> = emptyList()

    @SerializedName("anr_sample_white_list")
    var anrSampleWhiteList: List<String> = emptyList()

    @SerializedName("rn_sample_white_list")
    var rnSampleWhiteList: List<String> = emptyList()

    @SerializedName("non_fatal_sample_white_list")
    var nonFatalSampleWhiteList: List<String> = emptyList()

    @SerializedName("anr_dump_java_stacktrace_blacklist")
    var anrDumpJavaStacktraceBlackList: List<String> = emptyList()

    @SerializedName("disable_anr_dump_main_stacktrace")
    var disableAnrDumpMainStackTrace: Boolean = false

    @SerializedName("get_time_of_error_start")
    var getTimeOfErrorStart: Long = 0

    @SerializedName("main_thread_block_fg_threshold")
    var mainThreadBlockFgThreshold: Long = 0L

    @SerializedName("main_thread_block_bg_threshold")
    var mainThreadBlockBgThreshold: Long = 0L

    @SerializedName("close_short_message")
    var closeShortMessage: Boolean = false

    @SerializedName("not_report_unreal_anr")
    var notReportUnrealAnr: Boolean = false

    @SerializedName("short_message_in_child_thread")
    var shortMessageInChildThread: Boolean = false

    @SerializedName("repeat_from_my_pid")
    var repeatFromMyPid = false

    @SerializedName("anr_log_duration")
    var anrLogDuration = 0L

    @SerializedName("anr_log_tags")
    var anrLogTags: List<String> = emptyList()

    /**
     * Field-by-field equality, so two configs parsed from the same JSON compare equal. Every new
     * serialized field must also get a check here, or a change to that key alone will not make
     * configs unequal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is BugsnagMonitor) return false

      if (javaSampleRate != other.javaSampleRate) return false
      if (crashAttributeSampleRate != other.crashAttributeSampleRate) return false
      if (javaLogSampleRate != other.javaLogSampleRate) return false
      if (nativeSampleRate != other.nativeSampleRate) return false
      if (nativeLogSampleRate != other.nativeLogSampleRate) return false
      if (anrSampleRate != other.anrSampleRate) return false
      if (anrAttributeSampleRate != other.anrAttributeSampleRate) return false
      if (anrLogSampleRate != other.anrLogSampleRate) return false
      // Map equality ignores entry order, unlike the list checks below.
      if (anrVersionSampleList != other.anrVersionSampleList) return false
      if (anrGoogleCall != other.anrGoogleCall) return false
      if (rnSampleRate != other.rnSampleRate) return false
      if (nonFatalRate != other.nonFatalRate) return false
      if (nonFatalCriticalRate != other.nonFatalCriticalRate) return false
      if (nonFatalVideoThermalRate != other.nonFatalVideoThermalRate) return false
      if (nonFatalVideoThermalAttributeRate != other.nonFatalVideoThermalAttributeRate) return false
      if (nonFatalAttributeSampleRate != other.nonFatalAttributeSampleRate) return false
      if (nonFatalCriticalAttributeSampleRate != other.nonFatalCriticalAttributeSampleRate) {
        return false
      }
      if (nonFatalCriticalLogRate != other.nonFatalCriticalLogRate) return false
      // List checks are order-sensitive: the same names in a different order make the configs
      // unequal.
      if (javaSampleWhiteList != other.javaSampleWhiteList) return false
      if (nativeSampleWhiteList != other.nativeSampleWhiteList) return false
      if (anrSampleWhiteList != other.anrSampleWhiteList) return false
      if (rnSampleWhiteList != other.rnSampleWhiteList) return false
      if (nonFatalSampleWhiteList != other.nonFatalSampleWhiteList) return false
      if (anrDumpJavaStacktraceBlackList != other.anrDumpJavaStacktraceBlackList) return false
      if (disableAnrDumpMainStackTrace != other.disableAnrDumpMainStackTrace) return false
      if (getTimeOfErrorStart != other.getTimeOfErrorStart) return false
      if (mainThreadBlockFgThreshold != other.mainThreadBlockFgThreshold) return false
      if (mainThreadBlockBgThreshold != other.mainThreadBlockBgThreshold) return false
      if (closeShortMessage != other.closeShortMessage) return false
      if (notReportUnrealAnr != other.notReportUnrealAnr) return false
      if (shortMessageInChildThread != other.shortMessageInChildThread) return false
      if (repeatFromMyPid != other.repeatFromMyPid) return false
      if (anrLogDuration != other.anrLogDuration) return false
      if (anrLogTags != other.anrLogTags) return false

      return true
    }

  }

}
