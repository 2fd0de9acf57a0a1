/*
 * Builds a protobuf Data message from a CustomInfo whose values and dimensions are indexed by
 * position. mapToPbData sets the event type. It then writes each value into the matching numbered
 * value slot and each dimension into the matching dimension slot through the two index helpers. It
 * pairs the result with a CommonInfo whose point id is derived from the event type. getPbData is
 * the only entry point that yields data, since getData and the JSON methods return null. Before
 * sending, onPreReport and reportUrl both go through ReportTask.ReportTaskHelper.
 */
package com.dalveren.luban.module.custom.data

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass.Data
import com.dalveren.luban.common.model.common.DataOuterClass.Metric

data class PortalPbInfo(
        val portalInfo: CustomInfo
) : ReportTask {

    /**
     * Maps a position to value0 through value29. Any index outside 0..29 falls into the empty else
     * branch, so that value is dropped without error; with 32 values, entries 30 and 31 never
     * reach the message.
     */
    private fun setByIndexForMetricDouble(index: Int, value: Double, builder: Metric.Builder) {
        when(index) {
            0 -> builder.value0 = value
            1 -> builder.value1 = value
            2 -> builder.value2 = value
            3 -> builder.value3 = value
            4 -> builder.value4 = value
            5 -> builder.value5 = value
            6 -> builder.value6 = value
            7 -> builder.value7 = value
            8 -> builder.value8 = value
            9 -> builder.value9 = value
            10 -> builder.value10 = value
            11 -> builder.value11 = value
            12 -> builder.value12 = value
            13 -> builder.value13 = value
            14 -> builder.value14 = value
            15 -> builder.value15 = value
            16 -> builder.value16 = value
            17 -> builder.value17 = value
            18 -> builder.value18 = value
            19 -> builder.value19 = value
            20 -> builder.value20 = value
            21 -> builder.value21 = value
            22 -> builder.value22 = value
            23 -> builder.value23 = value
            24 -> builder.value24 = value
            25 -> builder.value25 = value
            26 -> builder.value26 = value
            27 -> builder.value27 = value
            28 -> builder.value28 = value
            29 -> builder.value29 = value
            else -> {}
        }
    }

    /**
     * Same mapping for dimension0 through dimension29; dimensions past index 29 are silently
     * dropped.
     */
    private fun setByIndexForMetricString(index: Int, value: String, builder: Metric.Builder) {
        when(index) {
            0 -> builder.dimension0 = value
            1 -> builder.dimension1 = value
            2 -> builder.dimension2 = value
            3 -> builder.dimension3 = value
            4 -> builder.dimension4 = value
            5 -> builder.dimension5 = value
            6 -> builder.dimension6 = value
            7 -> builder.dimension7 = value
            8 -> builder.dimension8 = value
            9 -> builder.dimension9 = value
            10 -> builder.dimension10 = value
            11 -> builder.dimension11 = value
            12 -> builder.dimension12 = value
            13 -> builder.dimension13 = value
            14 -> builder.dimension14 = value
            15 -> builder.dimension15 = value
            16 -> builder.dimension16 = value
            17 -> builder.dimension17 = value
            18 -> builder.dimension18 = value
            19 -> builder.dimension19 = value
            20 -> builder.dimension20 = value
            21 -> builder.dimension21 = value
            22 -> builder.dimension22 = value
            23 -> builder.dimension23 = value
            24 -> builder.dimension24 = value
            25 -> builder.dimension25 = value
            26 -> builder.dimension26 = value
            27 -> builder.dimension27 = value
            28 -> builder.dimension28 = value
            29 -> builder.dimension29 = value
            else -> {}
        }
    }

    override fun isHTTPData(): Boolean {
        return false
    }

    override fun isPbData(): Boolean {
        return true
    }

    override fun getData(): EventInfo? {
        return null
    }

    override suspend fun mapToPbData(): Data? {
        return run {
            try {
                val commonInfoPB = CommonInfo().let {
                    // Event type 1031 gets the DeepLink point id; every other event type is passed
                    // through as the point id itself.
                    if (portalInfo.eventType == 1031) it.setPointId(CommonInfo.PointId.DeepLink) else it.setPointId(portalInfo.eventType)
                }.toPBCommonInfo()
                val metricPb = Metric.newBuilder().apply {
                    eventType = portalInfo.eventType
                    (portalInfo.values.indices).forEach {
                        setByIndexForMetricDouble(it, portalInfo.values[it], this)
                    }
                    (portalInfo.dimensions.indices).forEach {
                        setByIndexForMetricString(it, portalInfo.dimensions[it], this)
                    }
                }.build()
                val data = Data.newBuilder().apply {
                    metric = metricPb
                    common = commonInfoPB
                }.build()

                data
            } catch (t: Throwable) {
                null
            }
        }
    }

    override suspend fun mapToJsonData(): String? {
        return null
    }

    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override suspend fun getPbData(): Data? {
        return mapToPbData()
    }

    override fun onPreReport() {
        // Unlike ClsPbInfo, pre-report handling is passed to the shared helper together with this
        // task.
        ReportTask.ReportTaskHelper.preReport(this)
    }

    override fun taskName(): String {
        return "CUSTOM"
    }

    override fun reportUrl(): String {
        // The target URL comes from the helper's signature URL rather than from the interface
        // default.
        return ReportTask.ReportTaskHelper.getSignatureUrl()
    }
}
