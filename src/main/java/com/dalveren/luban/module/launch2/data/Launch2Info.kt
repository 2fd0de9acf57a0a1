package com.dalveren.luban.module.launch2.data

import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

/**
 * One launch as the LAUNCH2 task measured it: its type, why it was reported, and the screens it
 * went through (an Entry each, in the order they were created). Sent once, as protobuf.
 */
class Launch2Info(
    val launchType: LaunchType,
    val reason: ReportReason,
    val entries: List<Entry>,
) : ReportTask {

    enum class LaunchType { UNKNOWN, COLD, HOT, WARM }

    /** Launch2Module.reportNow passes the ordinal; an unknown one is USER. */
    enum class ReportReason { USER, TIMEOUT, BACKGROUND }

    /** One screen of the launch; each time is the uptime it first happened, 0 until then. */
    class Entry(val activityName: String, val createTime: Long) {
        var enterAnimationEndTime = 0L
            private set
        var fullyDrawnTime = 0L
            private set
        var interactionTime = 0L
            private set

        fun markEnterAnimationEnd(time: Long) {
            if (enterAnimationEndTime == 0L) enterAnimationEndTime = time
        }

        fun markFullyDrawn(time: Long) {
            if (fullyDrawnTime == 0L) fullyDrawnTime = time
        }

        fun markInteraction(time: Long) {
            if (interactionTime == 0L) interactionTime = time
        }
    }

    override fun getData(): EventInfo? = null

    override fun taskName(): String = "LAUNCH2"

    override suspend fun getJsonData(): String? = mapToJsonData()

    override suspend fun getPbData(): DataOuterClass.Data? = mapToPbData()

    override fun isHTTPData(): Boolean = false

    override fun isPbData(): Boolean = true

    override suspend fun mapToJsonData(): String? = null

    /**
     * The application's start-up times and the first screen's times as values, the screens and the
     * launch's extra info as dimensions; null when any part fails.
     */
    override suspend fun mapToPbData(): DataOuterClass.Data? {
        return try {
            val common = CommonInfo().setPointId(CommonInfo.PointId.Launch2)
                .updateCcmsVersion().toPBCommonInfo()
            val first = entries.firstOrNull()
            val metric = DataOuterClass.Metric.newBuilder()
                .setEventType(EVENT_TYPE)
                .setValue0(launchType.ordinal.toDouble())
                .setValue1(reason.ordinal.toDouble())
                .setValue2(LaunchInfo2.startTime.toDouble())
                .setValue3(LaunchInfo2.resumeTime.toDouble())
                .setValue4(LaunchInfo2.stopTime.toDouble())
                .setValue5(LaunchInfo2.appCreateStartTime.toDouble())
                .setValue6(LaunchInfo2.destroyTime.toDouble())
                .setValue7((first?.createTime ?: 0L).toDouble())
                .setValue8((first?.enterAnimationEndTime ?: 0L).toDouble())
                .setValue9((first?.fullyDrawnTime ?: 0L).toDouble())
                .setValue10((first?.interactionTime ?: 0L).toDouble())
                .setDimension0(LaunchInfo2.getSessionId())
                .setDimension1(LaunchInfo2.launchTag)
                .setDimension2(SafeGson.toJsonSafely(entries))
                .setDimension3(SafeGson.toJsonSafely(LaunchInfo2.cache))
                .setDimension4(SafeGson.toJsonSafely(LaunchInfo2.extraInfo))
                .setDimension5(SafeGson.toJsonSafely(LaunchInfo2.altExtraInfo))
                .setDimension6(SafeGson.toJsonSafely(LaunchInfo2.lastExtraInfo))
                .setDimension7(LaunchInfo2.lastSessionId)
                .build()
            DataOuterClass.Data.newBuilder().setMetric(metric).setCommon(common).build()
        } catch (e: Throwable) {
            null
        }
    }

    override fun toString(): String = "Launch2Info(launchType=$launchType, reason=$reason, entries=${entries.size})"

    companion object {
        /** TraceTaskType.LAUNCH ("LAUNCH2"). */
        const val EVENT_TYPE = 1024
    }
}
