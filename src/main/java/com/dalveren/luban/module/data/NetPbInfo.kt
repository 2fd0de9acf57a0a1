/*
 * Wraps a network record (NetInfo) as a report task that declares itself protobuf data through
 * isPbData. mapToPbData copies NetInfo fields into a Metric, with strings as dimensions and
 * numbers as Double values, under a CommonInfo with point id AndroidNetwork. The JSON path always
 * yields null. The URL and pre-report hook come from ReportTask.ReportTaskHelper, and getData
 * hands back the wrapped record. Being a data class, two tasks are equal when their NetInfo values
 * are equal.
 */
package com.dalveren.luban.module.data

import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

data class NetPbInfo(val netInfo: NetInfo) : ReportTask {
  companion object {
    private const val TYPE_TCP = "tcp"
    private const val TYPE_HTTP = "http"
  }
  override fun taskName(): String {
    // Only a recordType of exactly "tcp" gives OKTCP; any other value, including "http", gives
    // HTTP.
    return if (netInfo.recordType == TYPE_TCP) {
      "OKTCP"
    } else {
      "HTTP"
    }
  }

  override fun reportUrl(): String {
    return ReportTask.ReportTaskHelper.getSignatureUrl()
  }

  override fun onPreReport() {
    ReportTask.ReportTaskHelper.preReport(this)
  }

  /**
   * Any throw while building, such as a null string passed to a protobuf setter, becomes null
   * rather than a partial message.
   */
  override suspend fun mapToPbData(): DataOuterClass.Data? {
    return try {
      val commonInfo = CommonInfo()
        .setPointId(CommonInfo.PointId.AndroidNetwork)
        .toPBCommonInfo()

      val pbMetricInfo = DataOuterClass.Metric.newBuilder()
        .setEventType(netInfo.eventType)
        .setDimension0(netInfo.pageId)
        .setDimension1(netInfo.requestUrl)
        .setDimension2(netInfo.resourceType)
        .setDimension3(netInfo.remoteIP)
        .setDimension4(netInfo.errorMessage)
        .setDimension5(netInfo.networkProtocolName)
        .setDimension6(netInfo.networkFramework)
        .setDimension7(netInfo.localCache.toString())
        .setDimension8(netInfo.recordType)
        .setDimension9(netInfo.reusedConnection.toString())
        .setDimension10(netInfo.extraNetworkInfo)
        .setDimension11(netInfo.resolutionMode)
        .setDimension12(netInfo.baseNetworkFramework)
        .setDimension13(netInfo.domain)
        .setDimension14(netInfo.errorCode.toString())
        .setDimension15(netInfo.networkBandwidth)
        .setDimension16(netInfo.isWhiteListReport.toString())
        .setDimension17(netInfo.fromPage)
        .setDimension19(netInfo.remotePort.toString())
        .setDimension20(netInfo.sourceID)
        .setDimension21(netInfo.requestID)
        .setDimension23(netInfo.powerSaveMode)
        .setDimension24(netInfo.networkStatus)
        .setDimension25(netInfo.extraResponseInfo)
        .setDimension26(netInfo.interceptorsInfo)
        .setDimension27(netInfo.method)
        .setDimension28(netInfo.tLSVersion)
        .setDimension29(netInfo.connectionUUID)
        .setValue0(netInfo.statusCode.toDouble())
        .setValue1(netInfo.appStatus.toDouble())
        .setValue2(netInfo.firstByteDuration.toDouble())
        .setValue3(netInfo.taskTotalTime.toDouble())
        .setValue4(netInfo.queueDuration.toDouble())
        .setValue5(netInfo.domainLookupDuration.toDouble())
        .setValue6(netInfo.connectDuration.toDouble())
        .setValue7(netInfo.secureConnectDuration.toDouble())
        .setValue8(netInfo.requestDuration.toDouble())
        .setValue9(netInfo.responseDuration.toDouble())
        .setValue10(netInfo.sessionDuration.toDouble())
        .setValue11(netInfo.taskBytesSent.toDouble())
        .setValue12(netInfo.taskBytesReceived.toDouble())
        .setValue13(netInfo.taskTotalDataUsage.toDouble())
        .setValue14(NetInfo.SessionTotalDataUsage.toDouble())
        .setValue15(netInfo.queueStartTime.toDouble())
        .setValue16(netInfo.fetchStartTime.toDouble())
        .setValue17(netInfo.domainLookupStartTime.toDouble())
        .setValue18(netInfo.domainLookupEndTime.toDouble())
        .setValue19(netInfo.connectStartTime.toDouble())
        .setValue20(netInfo.connectEndTime.toDouble())
        .setValue21(netInfo.secureConnectionStartTime.toDouble())
        .setValue22(netInfo.secureConnectionEndTime.toDouble())
        .setValue23(netInfo.requestStartTime.toDouble())
        .setValue24(netInfo.requestEndTime.toDouble())
        .setValue25(netInfo.responseStartTime.toDouble())
        .setValue26(netInfo.responseEndTime.toDouble())
        .setValue27(netInfo.redirectCount.toDouble())
        .setValue28(netInfo.iPVersion.toDouble())
        .setValue29(netInfo.callEndTime.toDouble())
        .setExtra(netInfo.extraInfoWithSample)
        .build()

      val dataBuilder = DataOuterClass.Data.newBuilder()
        .setMetric(pbMetricInfo)
        .setCommon(commonInfo)

      dataBuilder.build()
    } catch (_: Throwable) {
      null
    }
  }

  /**
   * Both getters just forward to the mappers, so each call builds a new result.
   */
  override suspend fun getJsonData(): String? = mapToJsonData()

  override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

  override suspend fun mapToJsonData(): String? {
    return null
  }

  override fun isPbData(): Boolean {
    return true
  }

  override fun isHTTPData(): Boolean {
    return false
  }

  /**
   * Returns the wrapped record itself, not a copy.
   */
  override fun getData(): EventInfo {
    return netInfo
  }
}
