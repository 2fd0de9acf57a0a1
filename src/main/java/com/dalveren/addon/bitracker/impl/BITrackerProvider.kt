/*
 * Implements the tracker bridge by parsing JSON strings from web and React callers and routing
 * them to tracker instances from TrackerFactory. The routes cover real-time data updates,
 * recommendation config arrays, section show and hide, page start, update and end, user-action
 * logging and sampled performance reports. The enabled flag gates only clearEvent, track and
 * setPayload. Page and section methods return Failed with a message when parsing yields null, and
 * Idle after forwarding otherwise. setPayload defers its work to the data-service executor, while
 * the other methods run on the caller's thread.
 */
package com.dalveren.addon.bitracker.impl

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dalveren.addon.bitracker.TrackerBridge
import com.dalveren.addon.bitracker.impl.util.JsonUtil
import com.dalveren.addon.bitracker.proto.BiEvent
import com.dalveren.addon.bitracker.proto.BiTrackerConfigResult
import com.dalveren.addon.bitracker.proto.BiTrackerSendResult
import com.dalveren.addon.bitracker.proto.BiTrackerStatusResult
import com.dalveren.addon.common.JsonConfig
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.duration.model.PageEndModel
import com.dalveren.shopeetracker.duration.model.PageStartModel
import com.dalveren.shopeetracker.duration.model.PageUpdateModel
import com.dalveren.shopeetracker.duration.model.SectionHiddenModel
import com.dalveren.shopeetracker.duration.model.SectionShowModel
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
import com.dalveren.shopeetracker.rcmd.RCMDFetchConfig

/**
 * enabled is fixed at construction, while getTrackingAppPerfSampleRate is called only when a track
 * request has no sample rate, so the rate it returns may change between calls.
 */
class BITrackerProvider(
    private val enabled: Boolean,
    private val getTrackingAppPerfSampleRate: () -> Int
) : TrackerBridge {

    override fun trackActionsRealTime(data: String) {
        // The anonymous TypeToken subclass keeps the Map<String, Any> type argument that erasure
        // would drop, so the full generic type reaches JsonUtil.
        val empMapType = object : TypeToken<Map<String, Any>>() {}.getType()
        val userInfo = JsonUtil.fromJson<Map<String, Any>>(data, empMapType)
        // A null parse result is dropped with no report to the caller.
        if (userInfo != null) {
            TrackerFactory.getRealtimeTracker().onDataUpdated(userInfo)
        }
    }

    /**
     * The React module sends each real-time action here, one JSON object at a time.
     */
    override fun setUserId(input: String) = trackActionsRealTime(input)

    override fun getEvent(jsonString: String): BiTrackerConfigResult {
        val models =
            JsonUtil.fromJson<List<RCMDFetchConfig>>(
                jsonString, object : TypeToken<List<RCMDFetchConfig>>() {}.type
            )
        // A null parse gives Failed with no message; otherwise the UBT tracker builds the config
        // array from the parsed list.
        if (models == null) {
            return BiTrackerConfigResult.Failed()
        }

        val array = TrackerFactory.getUbtTracker().buildRcmdConfigArray(models)
        return BiTrackerConfigResult.Success(array)
    }

    override fun getPayloadByKey(jsonString: String): BiTrackerStatusResult {
        val data = JsonUtil.fromJson<SectionHiddenModel>(
            jsonString, SectionHiddenModel::class.java)
        return if (data == null) {
            BiTrackerStatusResult.Failed("Parse to SectionHiddenModel failed")
        } else {
            TrackerFactory.getUbtTracker().onSectionHidden(data)
            BiTrackerStatusResult.Idle
        }
    }

    override fun getPayloadByName(jsonString: String): BiTrackerStatusResult {
        val data = JsonUtil.fromJson<SectionShowModel>(
            jsonString, SectionShowModel::class.java)
        return if (data == null) {
            BiTrackerStatusResult.Failed("Parse to SectionShowModel failed")
        } else {
            TrackerFactory.getUbtTracker().onSectionShown(data)
            BiTrackerStatusResult.Idle
        }
    }

    override fun clearEvent(data: String) {
        // When disabled, the event string is discarded, as in track and setPayload.
        if (enabled) {
            UserActionV3.create(data).log()
        }
    }

    override fun track(request: BiEvent): BiTrackerSendResult {
        // Disabled tracking still reports Idle, so the web caller sees success even though nothing
        // was recorded.
        if (!enabled) {
            return BiTrackerSendResult.Idle
        }
        // A rate on the request overrides the configured one: sampleRate 100 always forwards, and
        // null asks getTrackingAppPerfSampleRate.
        return PerformanceReporter.reportPerformance(
            PerformanceModel(request.subtype, request.payload),
            request.sampleRate ?: getTrackingAppPerfSampleRate.invoke()
        )
    }

    override fun setPayload(payload: JsonObject) {
        if (enabled) {
            // The object is serialised here and parsed again into a Map inside the task; an empty
            // string queues no task.
            val payloadString = JsonConfig.GSON.toJson(payload)
            if (payloadString != null && payloadString.isNotEmpty()) {
                // Parsing and onDataUpdated run on the data-service executor, so setPayload
                // returns at once and parse failures stay inside the task.
                ExecutorProxy.executeOn(
                    Runnable {
                        JsonUtil.fromJson<Map<String, Any>>(payloadString, object : TypeToken<Map<String, Any>>() {}.type)
                            ?.let { TrackerFactory.getRealtimeTracker().onDataUpdated(it) }
                    },
                    ExecutorsManager.getDataService()
                )
            }
        }
    }

    override fun getEvents(jsonString: String): BiTrackerStatusResult {
        val data = JsonUtil.fromJson<PageEndModel>(
            jsonString, PageEndModel::class.java)
        return if (data == null) {
            BiTrackerStatusResult.Failed("Parse to PageEndModel failed")
        } else {
            TrackerFactory.getUbtTracker().onPageEnd(data)
            BiTrackerStatusResult.Idle
        }
    }

    override fun getEventsByType(jsonString: String): BiTrackerStatusResult {
        val data = JsonUtil.fromJson<PageUpdateModel>(
            jsonString, PageUpdateModel::class.java)
        return if (data == null) {
            BiTrackerStatusResult.Failed("Parse to PageUpdateModel failed")
        } else {
            TrackerFactory.getUbtTracker().onPageUpdate(data)
            BiTrackerStatusResult.Idle
        }
    }

    override fun getEventsByPage(jsonString: String): BiTrackerStatusResult {
        val data = JsonUtil.fromJson<PageStartModel>(
            jsonString, PageStartModel::class.java)
        return if (data == null) {
            BiTrackerStatusResult.Failed("Parse to PageStartModel failed")
        } else {
            TrackerFactory.getUbtTracker().onPageStart(data)
            BiTrackerStatusResult.Idle
        }
    }
}
