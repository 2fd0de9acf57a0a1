/*
 * Wraps a crash report string as a report task. The string is sent unchanged as the JSON body and
 * never as protobuf, and it only counts as HTTP data when Gson can parse it. getData reads a
 * monitor event id from the same string before returning this instance, and reportUrl builds a
 * signed endpoint from the lowercased native-crash event type name.
 */
package com.dalveren.luban.module.nativecrash.data

import com.google.gson.Gson
import com.dalveren.luban.ccms.BaseSampleCcmsConfig
import com.dalveren.luban.common.constant.ApiConstants
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.MonitorType
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import java.util.Locale

class NativeCrashInfo(
  private val portalInfo: String
) : EventInfo(MonitorType.NATIVE_CRASH), ReportTask {
  override fun isPbData() = false
  override fun isHTTPData(): Boolean =
    isJsonStrValid(portalInfo)

  override fun taskName(): String {
    return "NATIVE_CRASH"
  }

  override suspend fun getPbData(): DataOuterClass.Data? {
    return mapToPbData()
  }

  override suspend fun getJsonData(): String {
    return mapToJsonData()
  }

  private fun isJsonStrValid(data: String): Boolean {
    return try {
      // Parsing into Any accepts objects, arrays and primitives alike; only whether it throws
      // matters, and the result is discarded.
      Gson().fromJson(data, Any::class.java)
      true
    } catch (e: Exception) {
      false
    }
  }

  override suspend fun mapToPbData(): DataOuterClass.Data? {
    return null
  }

  override suspend fun mapToJsonData(): String {
    return portalInfo
  }

  override fun reportUrl(): String {
    // Locale.ROOT keeps the lowercased path segment the same on every device locale.
    return ApiConstants.buildSignatureUrl(
      EventType.NATIVE_CRASH.getEventTypeName().lowercase(Locale.ROOT)
    )
  }

  override val extraConfig: BaseSampleCcmsConfig?
    get() = null

  override fun getData(): EventInfo? {
    // If parsing yields null, the current monitorEventId is left as it was.
    PortalDataCollector.parseJsonField(portalInfo)?.let {
      monitorEventId = it
    }
    return this
  }

  companion object {
    /**
     * Computed once when the companion is initialized and shared by all instances.
     */
    val appId = AppUtils2.getDeAppId2()
  }
}
