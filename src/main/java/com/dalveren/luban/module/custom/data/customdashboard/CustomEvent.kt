/*
 * Creates sampled custom trace events and hands out spans for each that share the event's trace
 * ID. The private constructor leaves CustomEventFactory.create as the way to build one. It rejects
 * event types outside 2000..8999, rejects a linked APM type with a nonzero value whose task isn't
 * active, and rejects an event that fails the check on b_2; otherwise it sets the shared sampled
 * flag. getDashboard then fills the event's dashboard data with a new span ID, records a span link
 * at stage INIT in the shared spanMap, and returns a CustomSpan for it.
 */
package com.dalveren.luban.module.custom.data.customdashboard

import androidx.core.b_2
import com.dalveren.luban.api.custom.CustomDashboardProvider
import com.dalveren.luban.api.custom.SpanReferenceType
import com.dalveren.luban.api.custom.TraceTaskType
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.module.manager.TaskManagerFacade
import java.util.LinkedHashMap
import java.util.UUID

class CustomEvent private constructor(
  eventType: Int,
  eventName: String,
  linkAPMMetricType: TraceTaskType
) : CustomDashboardProvider {

  companion object {
    /**
     * Shared by all events and set by the first sampled create; a later rejected create leaves it
     * set, so earlier events keep their dashboard.
     */
    var sampled = false
    /**
     * Shared by every event. Each getDashboard call adds one entry keyed by its new span ID, and
     * LinkedHashMap keeps the entries in insertion order.
     */
    val spanMap = LinkedHashMap<String, SpanLinkDef>()
  }

  private val eventType: Int
  private val eventName: String
  private val linkAPMMetricType: TraceTaskType
  /**
   * Random per event and written into each span it hands out, so spans from one event share this
   * value while their span IDs differ.
   */
  private val traceId: String
  private var dashboardInfo: CustomDashboardData

  init {
    traceId = UUID.randomUUID().toString()
    this.eventType = eventType
    this.eventName = eventName
    this.linkAPMMetricType = linkAPMMetricType
    dashboardInfo = CustomDashboardData()
  }

  override fun getDashboard(spanType: String): CustomSpan? {
    val followSource = SpanReferenceType.FollowedFrom
    // Reads the shared flag rather than a per-event one, so after any sampled create this check
    // passes for every event.
    if (!sampled) {
      LLog.print("CUSTOM_DASHBOARD_CustomEvent", "initWithSpanTye: $eventType not hit sample")
      return null
    }
    val spanID: String = UUID.randomUUID().toString()
    LLog.verbose(
      "CUSTOM_DASHBOARD_CustomEvent",
      "initWithSpanType: $spanID, $spanType, , $followSource"
    )

    // Each call overwrites the fields of the single dashboardInfo this event holds, so only the
    // latest span's values remain in it.
    dashboardInfo.pageName = spanID
    dashboardInfo.pageTitle = spanType
    dashboardInfo.appVersion = ""
    dashboardInfo.deviceId = ""
    dashboardInfo.followSource = followSource
    dashboardInfo.networkType = traceId
    dashboardInfo.eventCount = eventType
    dashboardInfo.extraInfo = this.eventName!!
    dashboardInfo.errorType = linkAPMMetricType
    spanMap[spanID] = SpanLinkDef().apply {
      setAppName(spanID)
      getLinkStatus().useAutoLinkType()
      getLinkStatus().stage = SpanStage.INIT
      LLog.verbose("CUSTOM_DASHBOARD_CustomEvent", "updateSpanLinksStatus: $spanID, ${SpanStage.INIT}")
    }
    return CustomSpan(dashboardInfo)
  }

  object CustomEventFactory {
    fun create(
      eventType: Int,
      eventName: String,
      linkAPMMetricType: TraceTaskType
    ): CustomEvent? {
      // For example, 2000 and 8999 pass, while 1999 or 9007 return null before any sampling check.
      val isNormalEventType = eventType in 2000..8999

      if (!isNormalEventType) {
        LLog.print("CUSTOM_DASHBOARD_CustomEvent", "illegal eventType:$eventType, eventType should in 2000 to 8999")
        return null
      }

      // A linked type with value 0 skips the active-task lookup; any other value needs its
      // taskName among TaskManagerFacade's active tasks.
      if (linkAPMMetricType.value != 0 &&
        !TaskManagerFacade.getActiveTasks().containsKey(linkAPMMetricType.taskName)
      ) {
        LLog.print(
          "CUSTOM_DASHBOARD_CustomEvent",
          "LinkAPMMetricType: ${linkAPMMetricType.value}:${linkAPMMetricType.taskName} not hit sample"
        )
        return null
      }

      // The shared flag is set only for a sampled event, so a rejected one leaves it as it was.
      if (!(b_2.h && b_2.g?.get(eventType) == 100)) {
        LLog.print("CUSTOM_DASHBOARD_CustomEvent", "LinkAPMMetricType: $eventType not hit sample")
        return null
      }
      sampled = true

      LLog.verbose("CUSTOM_DASHBOARD_CustomEvent", "newCustomEvent: $eventType, $eventName, $linkAPMMetricType")

      return CustomEvent(eventType, eventName, linkAPMMetricType)
    }
  }
}
