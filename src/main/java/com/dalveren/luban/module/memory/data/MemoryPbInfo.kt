package com.dalveren.luban.module.memory.data

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.ReportTask.ReportTaskHelper
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

/**
 * Report task that wraps a MemoryInfo and sends it only as protobuf. The JSON form is always null.
 */
data class MemoryPbInfo(
    val memoryInfo: MemoryInfo,
) : ReportTask {

    override fun isHTTPData(): Boolean = false
    override fun isPbData(): Boolean = true

    override fun taskName(): String = TASK_NAME

    override fun getData(): EventInfo =
        memoryInfo

    override suspend fun getJsonData(): String? = mapToJsonData()

    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

    /**
     * No JSON encoding exists for this task, matching isPbData = true and isHTTPData = false.
     */
    override suspend fun mapToJsonData(): String? = null

    /**
     * Any Throwable while building is caught, so a mapping failure yields a null payload rather
     * than an exception to the caller.
     */
    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return try {
            val commonInfo = CommonInfo()
                .setPointId(CommonInfo.PointId.AndroidMemory)
                .toPBCommonInfo()
            // Each field's meaning comes only from its slot index. Reordering these setters
            // changes which value lands in which slot. Numeric readings fill value0..value29, with
            // Int counts widened via toLong. String data and the GC, activity and stay counters,
            // turned into text with toString, fill dimension0..dimension14.
            val metric =
                DataOuterClass.Metric.newBuilder()
                    .setEventType(memoryInfo.eventType)
                    .setValue0(memoryInfo.sessionDuration)
                    .setValue1(memoryInfo.pageBaseMemory)
                    .setValue2(memoryInfo.appStatus)
                    .setValue3(memoryInfo.deviceUsedMemory)
                    .setValue4(memoryInfo.deviceAvailableMemory)
                    .setValue5(memoryInfo.pagePeekMemory)
                    .setValue6(memoryInfo.pageEndMemory)
                    .setValue7(memoryInfo.pagePeakUsedMemory)
                    .setValue8(memoryInfo.pageUsedMemory)
                    .setValue9(memoryInfo.pageStayTime)
                    .setValue10(memoryInfo.triggerType)
                    .setValue11(memoryInfo.warningLevel)
                    .setValue12(memoryInfo.peekNatviePss)
                    .setValue13(memoryInfo.peekDalvikPss)
                    .setValue14(memoryInfo.peekDalvikHeapUsed)
                    .setValue15(memoryInfo.baseNatviePss)
                    .setValue16(memoryInfo.baseDalvikPss)
                    .setValue17(memoryInfo.baseDalvikHeapUsed)
                    .setValue18(memoryInfo.endNatviePss)
                    .setValue19(memoryInfo.endDalvikPss)
                    .setValue20(memoryInfo.endDalvikHeapUsed)
                    .setValue21(memoryInfo.maxJvmMemory)
                    .setValue22(memoryInfo.vmSize)
                    .setValue23(memoryInfo.vmPeek)
                    .setValue24(memoryInfo.is32Bit)
                    .setValue25(memoryInfo.vmRss)
                    .setValue26(memoryInfo.fdCount.toDouble())
                    .setValue27(memoryInfo.fdLimit.toDouble())
                    .setValue28(memoryInfo.threadCount.toDouble())
                    .setValue29(memoryInfo.threadLimit.toDouble())
                    .setDimension0(memoryInfo.peekPageId)
                    .setDimension1(memoryInfo.summaryInfo)
                    .setDimension2(memoryInfo.gcInfo)
                    .setDimension3(memoryInfo.threadNames)
                    .setDimension4(memoryInfo.gcCount.toString())
                    .setDimension5(memoryInfo.gcTime.toString())
                    .setDimension6(memoryInfo.blockGcCount.toString())
                    .setDimension7(memoryInfo.blockGcTime.toString())
                    .setDimension8(memoryInfo.activityCount.toString())
                    .setDimension9(memoryInfo.pageBaseGcCount.toString())
                    .setDimension10(memoryInfo.pageBaseGcTime.toString())
                    .setDimension11(memoryInfo.pageBaseBlockGcCount.toString())
                    .setDimension12(memoryInfo.pageBaseBlockGcTime.toString())
                    .setDimension13(memoryInfo.pageBaseJavaHeapUsed.toString())
                    .setDimension14(memoryInfo.pageStayDuration.toString())
                    .setExtra(memoryInfo.getExtraInfoWithSample())
                    .build()
            val data = DataOuterClass.Data.newBuilder()
                .setMetric(metric)
                .setCommon(commonInfo)
                .build()
            data
        } catch (t: Throwable) {
            null
        }
    }

    override fun reportUrl(): String = ReportTaskHelper.getSignatureUrl()

    /**
     * Called right before reporting so ReportTaskHelper can give this task's event an id and tell the
     * monitor observers.
     */
    override fun onPreReport() {
        ReportTaskHelper.preReport(this)
    }

    companion object {
        private const val TASK_NAME = "MEMORY"
    }

}
