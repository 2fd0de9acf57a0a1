/*
 * Wraps a Java crash record that arrives as a ready-made JSON string and reports it over HTTP as
 * JSON, never as protobuf. The JSON getters hand back the string unchanged, getData copies an
 * event id parsed from it into monitorEventId, and the upload URL is derived from the JAVA_CRASH
 * event type name.
 */
package com.dalveren.luban.module.javacrash.data

import com.google.gson.Gson
import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.ccms.BaseSampleCcmsConfig
import com.dalveren.luban.common.constant.ApiConstants
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.MonitorType
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.ReportTask.ReportTaskHelper
import com.dalveren.luban.common.model.common.DataOuterClass.Data
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import java.util.Locale

class JavaCrashInfo(
  private val portalInfo: String
) : EventInfo(MonitorType.JAVA_CRASH), ReportTask {

  override suspend fun mapToJsonData(): String? {
    return portalInfo
  }

  override suspend fun mapToPbData(): Data? = null

  override suspend fun getJsonData(): String? = mapToJsonData()

  override suspend fun getPbData(): Data? = mapToPbData()

  override fun isPbData(): Boolean = false
  /**
   * HTTP reporting is enabled only when Gson can parse the stored string without throwing.
   */
  override fun isHTTPData(): Boolean = isJsonStrValid(portalInfo)

  override val extraConfig: BaseSampleCcmsConfig?
    get() = null

  override fun getData(): EventInfo? {
    // Leaves monitorEventId unchanged when no id can be parsed, and returns this instance either
    // way.
    PortalDataCollector.parseJsonField(portalInfo)?.let {
      monitorEventId = it
    }
    return this
  }

  override fun onPreReport() {
    ReportTaskHelper.preReport(this)
  }

  /**
   * Locale.ROOT keeps the lowercasing independent of the device locale.
   */
  override fun reportUrl(): String = ApiConstants.buildSignatureUrl(EventType.JAVA_CRASH.eventTypeName.lowercase(Locale.ROOT))

  /**
   * False when parsing fails, entries is null or empty, or the first entry carries another type
   * name.
   */
  fun isJavaCrash(): Boolean = EventType.JAVA_CRASH.eventTypeName == SafeGson.fromJsonSafely(
    PortalInfo::class.java, portalInfo)?.entries?.firstOrNull()?.eventTypeName

  companion object {
    private val appId = AppUtils2.getDeAppId2()
  }

  override fun taskName(): String {
    return "JAVA_CRASH"
  }

  private fun isJsonStrValid(jsonString: String): Boolean {
    try {
      Gson().fromJson(jsonString, Any::class.java)
      return true
    } catch (exc: Exception) {
      return false
    }
  }
}
