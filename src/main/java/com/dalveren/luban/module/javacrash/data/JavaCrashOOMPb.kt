/*
 * Turns a JavaCrashOOM record into a protobuf Data message and marks itself as a protobuf-only
 * report task. mapToPbData puts the four numbers in value slots and the four text fields in
 * dimension slots, attaching common device info; getPbData delegates to it while the JSON side
 * stays null.
 */
package com.dalveren.luban.module.javacrash.data

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.ReportTask.ReportTaskHelper
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass.Data
import com.dalveren.luban.common.model.common.DataOuterClass.Metric

data class JavaCrashOOMPb (
    val javaCrashOOM: JavaCrashOOM
    ) : ReportTask {
    override suspend fun mapToJsonData(): String? = null

    override suspend fun getJsonData(): String? = mapToJsonData()

    override suspend fun getPbData(): Data? = mapToPbData()

    override suspend fun mapToPbData(): Data? {
        // Any exception while building yields null instead of propagating to the reporter.
        return runCatching {
            val commonInfo =
                CommonInfo().toPBCommonInfo()

            // Int and Float fields widen to Double, e.g. fdCount 512 becomes value2 512.0, and
            // isOOM true becomes dimension0 "true".
            val metric = Metric.newBuilder()
                .setEventType(javaCrashOOM.eventType)
                .setValue0(javaCrashOOM.heapRatio.toDouble())
                .setValue1(javaCrashOOM.vmRatio.toDouble())
                .setValue2(javaCrashOOM.fdCount.toDouble())
                .setValue3(javaCrashOOM.threadCount.toDouble())
                .setDimension0(javaCrashOOM.isOOM.toString())
                .setDimension1(javaCrashOOM.threadName)
                .setDimension2(javaCrashOOM.exceptionName)
                .setDimension3(javaCrashOOM.exceptionMsg)
                .build()
            val data = Data.newBuilder()
                .setMetric(metric)
                .setCommon(commonInfo)
            data.build()
        }.getOrNull()
    }

    override fun isPbData(): Boolean = true

    override fun isHTTPData(): Boolean = false

    override fun getData(): EventInfo? {
        return null
    }

    override fun onPreReport() {
        ReportTaskHelper.preReport(this)
    }

    /**
     * Uses the shared signature URL, unlike JavaCrashInfo, which builds one from its event type.
     */
    override fun reportUrl(): String {
        return ReportTaskHelper.getSignatureUrl()
    }

    override fun taskName(): String {
        return "JAVA_CRASH"
    }
}
