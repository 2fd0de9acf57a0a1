/*
 * Converts a CustomInfo into the protobuf Data message used for reporting. The event type becomes
 * both the point id of the common block and the metric's event type. Up to 30 values and 30
 * dimensions are copied into fixed numbered fields, and extra is set when present. The ReportTask
 * getters route the protobuf path to mapToPbData, while the JSON output and EventInfo are both
 * null and the HTTP flag is false.
 */
package com.dalveren.luban.module.custom.data

import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass.Data
import com.dalveren.luban.common.model.common.DataOuterClass.Metric

data class CustomPbInfo(
        val customInfo: CustomInfo
) : ReportTask {
    /**
     * Any Throwable while building makes the method return null, so the caller gets either a
     * complete Data or nothing.
     */
    override suspend fun mapToPbData(): Data? {
        try {
            val common = CommonInfo().setPointId(customInfo.eventType).toPBCommonInfo()
            val metricBuild = Metric.newBuilder()
                    .setEventType(customInfo.eventType)
            // The metric has fixed slots value0 through value29, and each guard copies index i
            // only when size is above i. Entries past index 29 are therefore dropped silently. For
            // example, values [1.5, 2.0, 3.0] set value0 through value2 and leave value3 onward
            // unset.
            customInfo.values.size.also {
                if (it > 0) metricBuild.value0 = customInfo.values[0]
                if (it > 1) metricBuild.value1 = customInfo.values[1]
                if (it > 2) metricBuild.value2 = customInfo.values[2]
                if (it > 3) metricBuild.value3 = customInfo.values[3]
                if (it > 4) metricBuild.value4 = customInfo.values[4]
                if (it > 5) metricBuild.value5 = customInfo.values[5]
                if (it > 6) metricBuild.value6 = customInfo.values[6]
                if (it > 7) metricBuild.value7 = customInfo.values[7]
                if (it > 8) metricBuild.value8 = customInfo.values[8]
                if (it > 9) metricBuild.value9 = customInfo.values[9]
                if (it > 10) metricBuild.value10 = customInfo.values[10]
                if (it > 11) metricBuild.value11 = customInfo.values[11]
                if (it > 12) metricBuild.value12 = customInfo.values[12]
                if (it > 13) metricBuild.value13 = customInfo.values[13]
                if (it > 14) metricBuild.value14 = customInfo.values[14]
                if (it > 15) metricBuild.value15 = customInfo.values[15]
                if (it > 16) metricBuild.value16 = customInfo.values[16]
                if (it > 17) metricBuild.value17 = customInfo.values[17]
                if (it > 18) metricBuild.value18 = customInfo.values[18]
                if (it > 19) metricBuild.value19 = customInfo.values[19]
                if (it > 20) metricBuild.value20 = customInfo.values[20]
                if (it > 21) metricBuild.value21 = customInfo.values[21]
                if (it > 22) metricBuild.value22 = customInfo.values[22]
                if (it > 23) metricBuild.value23 = customInfo.values[23]
                if (it > 24) metricBuild.value24 = customInfo.values[24]
                if (it > 25) metricBuild.value25 = customInfo.values[25]
                if (it > 26) metricBuild.value26 = customInfo.values[26]
                if (it > 27) metricBuild.value27 = customInfo.values[27]
                if (it > 28) metricBuild.value28 = customInfo.values[28]
                if (it > 29) metricBuild.value29 = customInfo.values[29]
            }

            // Dimensions follow the same rule with dimension0 through dimension29. An empty list
            // sets none, and a list of 35 labels keeps only the first 30.
            customInfo.dimensions.size.also {
                if (it > 0) metricBuild.dimension0 = customInfo.dimensions[0]
                if (it > 1) metricBuild.dimension1 = customInfo.dimensions[1]
                if (it > 2) metricBuild.dimension2 = customInfo.dimensions[2]
                if (it > 3) metricBuild.dimension3 = customInfo.dimensions[3]
                if (it > 4) metricBuild.dimension4 = customInfo.dimensions[4]
                if (it > 5) metricBuild.dimension5 = customInfo.dimensions[5]
                if (it > 6) metricBuild.dimension6 = customInfo.dimensions[6]
                if (it > 7) metricBuild.dimension7 = customInfo.dimensions[7]
                if (it > 8) metricBuild.dimension8 = customInfo.dimensions[8]
                if (it > 9) metricBuild.dimension9 = customInfo.dimensions[9]
                if (it > 10) metricBuild.dimension10 = customInfo.dimensions[10]
                if (it > 11) metricBuild.dimension11 = customInfo.dimensions[11]
                if (it > 12) metricBuild.dimension12 = customInfo.dimensions[12]
                if (it > 13) metricBuild.dimension13 = customInfo.dimensions[13]
                if (it > 14) metricBuild.dimension14 = customInfo.dimensions[14]
                if (it > 15) metricBuild.dimension15 = customInfo.dimensions[15]
                if (it > 16) metricBuild.dimension16 = customInfo.dimensions[16]
                if (it > 17) metricBuild.dimension17 = customInfo.dimensions[17]
                if (it > 18) metricBuild.dimension18 = customInfo.dimensions[18]
                if (it > 19) metricBuild.dimension19 = customInfo.dimensions[19]
                if (it > 20) metricBuild.dimension20 = customInfo.dimensions[20]
                if (it > 21) metricBuild.dimension21 = customInfo.dimensions[21]
                if (it > 22) metricBuild.dimension22 = customInfo.dimensions[22]
                if (it > 23) metricBuild.dimension23 = customInfo.dimensions[23]
                if (it > 24) metricBuild.dimension24 = customInfo.dimensions[24]
                if (it > 25) metricBuild.dimension25 = customInfo.dimensions[25]
                if (it > 26) metricBuild.dimension26 = customInfo.dimensions[26]
                if (it > 27) metricBuild.dimension27 = customInfo.dimensions[27]
                if (it > 28) metricBuild.dimension28 = customInfo.dimensions[28]
                if (it > 29) metricBuild.dimension29 = customInfo.dimensions[29]
            }

            // A null extra leaves the field at its protobuf default.
            customInfo.extra?.apply { metricBuild.extra = this }

            val metric = metricBuild.build()

            // The metric and the common block are combined into one Data message.
            return Data.newBuilder()
                    .setMetric(metric)
                    .setCommon(common)
                    .build()
        } catch (e: Throwable) {
            return null
        }
    }

    /**
     * No EventInfo form exists; reporting uses the protobuf form.
     */
    override fun getData(): EventInfo? = null

    /**
     * Delegates to mapToJsonData, which returns null, so no JSON payload is produced.
     */
    override suspend fun getJsonData(): String? = mapToJsonData()

    override suspend fun getPbData(): Data? = mapToPbData()

    /**
     * Together with isPbData, this marks the task as protobuf data rather than HTTP data.
     */
    override fun isHTTPData(): Boolean = false

    override fun isPbData(): Boolean = true

    override suspend fun mapToJsonData(): String? = null

    /**
     * Fixed name identifying this report task type.
     */
    override fun taskName(): String = "CUSTOM"
}
