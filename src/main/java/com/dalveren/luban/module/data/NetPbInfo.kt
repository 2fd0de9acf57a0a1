package com.dalveren.luban.module.data

import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

/**
 * Report task turning one NetInfo into protobuf Data. Data-class equality follows netInfo.
 */
data class NetPbInfo(val netInfo: NetInfo) : ReportTask {
  companion object {
    private const val TYPE_TCP = "tcp"
    private const val TYPE_HTTP = "http"
  }
  override fun taskName(): String {
    // Any recordType other than "tcp" is reported as HTTP.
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
   * Any throwable while building returns null, so callers must treat null as nothing to send.
   */
  override suspend fun mapToPbData(): DataOuterClass.Data? {
    return try {
      val commonInfo = CommonInfo()
        .setPointId(CommonInfo.PointId.AndroidNetwork)
        .toPBCommonInfo()

      // Booleans and numbers are sent as text, e.g. localCache true becomes "true". Dimension18
      // and Dimension22 are never set and keep their protobuf defaults. Value14 reads
      // NetInfo.SessionTotalDataUsage from the class, so it is the same for every request.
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
        .setValue0(netInfo.statusCode)
        .setValue1(netInfo.appStatus)
        .setValue2(netInfo.firstByteDuration)
        .setValue3(netInfo.taskTotalTime)
        .setValue4(netInfo.queueDuration)
        .setValue5(netInfo.domainLookupDuration)
        .setValue6(netInfo.connectDuration)
        .setValue7(netInfo.secureConnectDuration)
        .setValue8(netInfo.requestDuration)
        .setValue9(netInfo.responseDuration)
        .setValue10(netInfo.sessionDuration)
        .setValue11(netInfo.taskBytesSent)
        .setValue12(netInfo.taskBytesReceived)
        .setValue13(netInfo.taskTotalDataUsage)
        .setValue14(NetInfo.SessionTotalDataUsage)
        .setValue15(netInfo.queueStartTime)
        .setValue16(netInfo.fetchStartTime)
        .setValue17(netInfo.domainLookupStartTime)
        .setValue18(netInfo.domainLookupEndTime)
        .setValue19(netInfo.connectStartTime)
        .setValue20(netInfo.connectEndTime)
        .setValue21(netInfo.secureConnectionStartTime)
        .setValue22(netInfo.secureConnectionEndTime)
        .setValue23(netInfo.requestStartTime)
        .setValue24(netInfo.requestEndTime)
        .setValue25(netInfo.responseStartTime)
        .setValue26(netInfo.responseEndTime)
        .setValue27(netInfo.redirectCount)
        .setValue28(netInfo.iPVersion)
        .setValue29(netInfo.callEndTime)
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
   * There is no JSON form; isPbData returning true selects the protobuf path.
   */
  override suspend fun mapToJsonData(): String? {
    return null
  }

  override fun isPbData(): Boolean {
    return true
  }

  override fun isHTTPData(): Boolean {
    return false
  }

  override fun getData(): EventInfo {
    return netInfo
  }
}
