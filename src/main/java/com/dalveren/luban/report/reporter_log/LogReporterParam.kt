/*
 * Describes the log upload as a ReportTask that uses HTTP and not protobuf, and supplies only its
 * name and endpoint. It carries no payload itself, since every data accessor returns null.
 */
package com.dalveren.luban.report.reporter_log

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.context.AppContext

internal class LogReporterParam : ReportTask {

  override fun taskName(): String {
    return "LogReporter"
  }

  override fun isHTTPData(): Boolean {
    return true
  }

  override fun isPbData(): Boolean {
    return false
  }

  override fun reportUrl(): String {
    // When the main-process flag is known, a non-main process selects the test endpoint; when the
    // flag is null, an initialized context selects it.
    val isTestEnvironment = AppContext.isMainProcess?.not() ?: AppContext.isInitialized
    return if (isTestEnvironment) {
      "https://patronus.test.idata.shopeemobile.com/logcat-receiver/api/v1/logcat/uploadDetail"
    } else {
      "https://patronus.idata.shopeemobile.com/logcat-receiver/api/v1/logcat/uploadDetail"
    }
  }

  override fun onPreReport() {
    super.onPreReport()
  }

  override fun getData(): EventInfo? {
    return null
  }

  override suspend fun getJsonData(): String? {
    return mapToJsonData()
  }

  override suspend fun getPbData(): DataOuterClass.Data? {
    return mapToPbData()
  }

  override suspend fun mapToJsonData(): String? {
    return null
  }

  override suspend fun mapToPbData(): DataOuterClass.Data? {
    return null
  }

}
