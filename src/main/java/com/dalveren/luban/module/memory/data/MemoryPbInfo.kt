/*
 * Wraps one MemoryInfo reading as a report task whose only payload is protobuf. getPbData goes
 * through mapToPbData, which builds a new Metric from the reading on each call, pairs it with
 * common info tagged with the AndroidMemory point id, and returns them together in a Data message.
 * The JSON path returns null. If anything fails while the message is built, the result is null
 * instead of an exception. The report URL and the pre-report step are handed to ReportTaskHelper,
 * which the Hermes memory tasks also use.
 */
package com.dalveren.luban.module.memory.data

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.ReportTask.ReportTaskHelper
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

/**
 * As a data class, equality, hashCode and copy depend only on memoryInfo.
 */
data class MemoryPbInfo(
    val memoryInfo: MemoryInfo,
) : ReportTask {

    /**
     * These two flags agree with the payload methods: getPbData can return a message, while
     * getJsonData always ends in null.
     */
    override fun isHTTPData(): Boolean = false
    override fun isPbData(): Boolean = true

    override fun taskName(): String = TASK_NAME

    /**
     * The wrapped MemoryInfo is returned as it is, so it must itself be an EventInfo.
     */
    override fun getData(): EventInfo =
        memoryInfo

    override suspend fun getJsonData(): String? = mapToJsonData()

    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

    /**
     * No JSON form exists for this task, so getJsonData also returns null.
     */
    override suspend fun mapToJsonData(): String? = null

    /**
     * Nothing is cached, so each call reads memoryInfo again and builds new protobuf objects.
     */
    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return try {
            // The point id is always AndroidMemory, whatever memoryInfo.eventType holds. The event
            // type goes only into the metric.
            val commonInfo = CommonInfo()
                .setPointId(CommonInfo.PointId.AndroidMemory)
                .toPBCommonInfo()
            // Each field's meaning comes only from its slot index. Reordering these setters
            // changes which value lands in which slot. Numeric readings fill value0..value29, each
            // widened to double via toDouble. String data and the GC, activity and stay counters,
            // turned into text with toString, fill dimension0..dimension14.
            val metric =
                DataOuterClass.Metric.newBuilder()
                    .setEventType(memoryInfo.eventType)
                    .setValue0(memoryInfo.sessionDuration.toDouble())
                    .setValue1(memoryInfo.pageBaseMemory.toDouble())
                    .setValue2(memoryInfo.appStatus.toDouble())
                    .setValue3(memoryInfo.deviceUsedMemory.toDouble())
                    .setValue4(memoryInfo.deviceAvailableMemory.toDouble())
                    .setValue5(memoryInfo.pagePeekMemory.toDouble())
                    .setValue6(memoryInfo.pageEndMemory.toDouble())
                    .setValue7(memoryInfo.pagePeakUsedMemory.toDouble())
                    .setValue8(memoryInfo.pageUsedMemory.toDouble())
                    .setValue9(memoryInfo.pageStayTime.toDouble())
                    .setValue10(memoryInfo.triggerType.toDouble())
                    .setValue11(memoryInfo.warningLevel.toDouble())
                    .setValue12(memoryInfo.peekNatviePss.toDouble())
                    .setValue13(memoryInfo.peekDalvikPss.toDouble())
                    .setValue14(memoryInfo.peekDalvikHeapUsed.toDouble())
                    .setValue15(memoryInfo.baseNatviePss.toDouble())
                    .setValue16(memoryInfo.baseDalvikPss.toDouble())
                    .setValue17(memoryInfo.baseDalvikHeapUsed.toDouble())
                    .setValue18(memoryInfo.endNatviePss.toDouble())
                    .setValue19(memoryInfo.endDalvikPss.toDouble())
                    .setValue20(memoryInfo.endDalvikHeapUsed.toDouble())
                    .setValue21(memoryInfo.maxJvmMemory.toDouble())
                    .setValue22(memoryInfo.vmSize.toDouble())
                    .setValue23(memoryInfo.vmPeek.toDouble())
                    .setValue24(memoryInfo.is32Bit.toDouble())
                    .setValue25(memoryInfo.vmRss.toDouble())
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
            // The metric and the common info are the only two parts set on the Data message.
            val data = DataOuterClass.Data.newBuilder()
                .setMetric(metric)
                .setCommon(commonInfo)
                .build()
            data
        } catch (t: Throwable) {
            null
        }
    }

    /**
     * The URL comes from ReportTaskHelper, the same call both Hermes tasks make.
     */
    override fun reportUrl(): String = ReportTaskHelper.getSignatureUrl()

    /**
     * Called right before reporting so ReportTaskHelper can give this task's event an id and tell the
     * monitor observers.
     */
    override fun onPreReport() {
        ReportTaskHelper.preReport(this)
    }

    companion object {
        /**
         * taskName returns this value for every instance, whatever the reading holds.
         */
        private const val TASK_NAME = "MEMORY"
    }

}
