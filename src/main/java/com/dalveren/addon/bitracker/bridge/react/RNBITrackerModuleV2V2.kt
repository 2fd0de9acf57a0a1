/*
 * Exposes tracking calls to React Native JavaScript and forwards each one to an injected
 * TrackerBridge. Each React method wraps its work in a Runnable and passes it to executeMethod.
 * That method either queues it on a single-thread scheduled executor or runs it at once, depending
 * on enableAsyncExecute; trackActionsRealTime always queues. The work lives in companion functions
 * that check the argument, call the provider, and resolve the Promise with a Gson-serialized
 * ApiResult string, so JavaScript receives failures as resolved values rather than rejections.
 * invalidate shuts the executor down when the module is torn down.
 */
package com.dalveren.addon.bitracker.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.addon.bitracker.TrackerBridge
import com.dalveren.addon.bitracker.proto.BiEvent
import com.dalveren.addon.bitracker.proto.BiTrackerConfigResult
import com.dalveren.addon.bitracker.proto.BiTrackerSendResult
import com.dalveren.addon.bitracker.proto.BiTrackerStatusResult
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.common.JsonConfig
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.navigator.NavigatorJson
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * The annotation and getName both read NAME, so the registered name and the reported name cannot
 * drift apart.
 */
@ReactModule(name = RNBITrackerModuleV2V2.NAME)
public class RNBITrackerModuleV2V2
public constructor(
    reactContext: ReactApplicationContext,
    private val enableAsyncExecute: Boolean,
    private val provider: TrackerBridge,
) : ReactContextBaseJavaModule(reactContext) {
    // Built on first access; with a single thread, queued calls run one at a time in the order
    // they were submitted.
    private val executor: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor()
    }

    override fun getName(): String {
        return NAME
    }

    // Executor shutdown lets already submitted tasks finish but accepts no new ones.
    override fun invalidate() {
        super.invalidate()
        executor.shutdown()
    }

    // Checks the key, then resolves with the outcome of provider.getPayloadByName.
    @ReactMethod
    public fun trackSectionShow(key: String?, promise: Promise): Unit {
        executeMethod { runTrackSectionShow(promise, key, this) }
    }

    @ReactMethod
    public fun trackSectionHidden(key: String?, promise: Promise): Unit {
        executeMethod { runTrackSectionHidden(promise, key, this) }
    }

    // Takes no promise, so JavaScript gets no result; a null key is dropped without calling the
    // provider.
    @ReactMethod
    public fun trackAction(key: String?): Unit {
        executeMethod { runTrackAction(key, this) }
    }

    @ReactMethod
    public fun trackPageShow(page: String?, promise: Promise): Unit {
        executeMethod { runTrackPageShow(promise, page, this) }
    }

    @ReactMethod
    public fun trackPageHidden(page: String?, promise: Promise): Unit {
        executeMethod { runTrackPageHidden(promise, page, this) }
    }

    // Fire-and-forget like trackAction: parse errors and provider failures never reach JavaScript.
    @ReactMethod
    public fun trackActions(actionJson: String?): Unit {
        executeMethod { runTrackActions(actionJson, this) }
    }

    @ReactMethod
    public fun trackPageDataUpdate(eventType: String?, promise: Promise): Unit {
        executeMethod { runTrackPageDataUpdate(promise, eventType, this) }
    }

    @ReactMethod
    public fun fetchRCMDEvent(recommendationId: String?, promise: Promise): Unit {
        executeMethod { runFetchRCMDEvent(promise, recommendationId, this) }
    }

    @ReactMethod
    public fun trackActionsRealTime(actionJson: String?): Unit {
        // Always runs on the executor, whatever enableAsyncExecute says
        ExecutorProxy.executeOn(Runnable { runTrackActionsRealTime(actionJson, this) }, executor)
    }

    @ReactMethod
    public fun trackPerformanceEvent(eventJson: String?, promise: Promise): Unit {
        executeMethod { runTrackPerformanceEvent(promise, eventJson, this) }
    }

    // In synchronous mode the runnable runs on whichever thread invoked the React method, so a
    // slow provider call holds that thread until it returns.
    private fun executeMethod(runnable: Runnable) {
        if (enableAsyncExecute) {
            ExecutorProxy.executeOn(runnable, executor)
        } else {
            runnable.run()
        }
    }

    // These functions reach the private provider through the module argument, which Kotlin permits
    // from the companion of the same class.
    public companion object {
        public const val NAME: String = "GAShopeeBITrackerV2"

        /**
         * A null or empty page resolves failure code 1 without calling the provider; Idle becomes
         * success and Failed passes its own code and message through. runTrackPageShow,
         * runTrackPageDataUpdate and both section handlers follow this same shape with a different
         * provider call.
         */
        fun runTrackPageHidden(promise: Promise, page: String?, module: RNBITrackerModuleV2V2): Unit {
            if (page == null || page.isEmpty()) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(1, "param is empty or null")))
                return
            }
            when (val res = module.provider.getEvents(page)) {
                is BiTrackerStatusResult.Idle -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
                is BiTrackerStatusResult.Failed -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(res.code, res.errorMessage)))
            }
        }

        private fun runTrackPageShow(promise: Promise, page: String?, module: RNBITrackerModuleV2V2): Unit {
            if (page == null || page.isEmpty()) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(1, "param is empty or null")))
                return
            }
            when (val res = module.provider.getEventsByPage(page)) {
                is BiTrackerStatusResult.Idle -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
                is BiTrackerStatusResult.Failed -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(res.code, res.errorMessage)))
            }
        }

        /**
         * Unlike the promise handlers, an empty string is still forwarded; only null is skipped.
         */
        private fun runTrackAction(key: String?, module: RNBITrackerModuleV2V2): Unit {
            if (key != null) {
                module.provider.clearEvent(key)
            }
        }

        fun runTrackPageDataUpdate(promise: Promise, eventType: String?, module: RNBITrackerModuleV2V2): Unit {
            if (eventType == null || eventType.isEmpty()) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(1, "param is empty or null")))
                return
            }
            when (val res = module.provider.getEventsByType(eventType)) {
                is BiTrackerStatusResult.Idle -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
                is BiTrackerStatusResult.Failed -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(res.code, res.errorMessage)))
            }
        }

        /**
         * Parses a JSON array and hands each element, serialized back to JSON text, to clearEvent.
         * For example, [{"a":1},"x"] produces calls with {"a":1} and "x" including its quotes.
         * Null input or an empty array does nothing.
         */
        private fun runTrackActions(actionJson: String?, module: RNBITrackerModuleV2V2): Unit {
            try {
                val arr: JsonArray? = JsonConfig.GSON.fromJson(actionJson, JsonArray::class.java)
                arr?.let {
                    if (it.size() != 0) {
                        var i = 0
                        while (i < it.size()) {
                            val currentJson = JsonConfig.GSON.toJson(it.get(i))
                            module.provider.clearEvent(currentJson)
                            i++
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
        }

        private fun runTrackSectionShow(promise: Promise, key: String?, module: RNBITrackerModuleV2V2): Unit {
            if (key == null || key.isEmpty()) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(1, "param is empty or null")))
                return
            }
            when (val res = module.provider.getPayloadByName(key)) {
                is BiTrackerStatusResult.Idle -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
                is BiTrackerStatusResult.Failed -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(res.code, res.errorMessage)))
            }
        }

        fun runTrackSectionHidden(promise: Promise, key: String?, module: RNBITrackerModuleV2V2): Unit {
            if (key == null || key.isEmpty()) {
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(1, "param is empty or null")))
                return
            }
            when (val res = module.provider.getPayloadByKey(key)) {
                is BiTrackerStatusResult.Idle -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
                is BiTrackerStatusResult.Failed -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(res.code, res.errorMessage)))
            }
        }

        /**
         * Same parse-and-loop as runTrackActions, but each serialized element goes to setUserId
         * instead.
         */
        fun runTrackActionsRealTime(actionJson: String?, module: RNBITrackerModuleV2V2): Unit {
            try {
                val arr: JsonArray? = JsonConfig.GSON.fromJson(actionJson, JsonArray::class.java)
                arr?.let {
                    if (it.size() != 0) {
                        var i = 0
                        while (i < it.size()) {
                            val currentJson = JsonConfig.GSON.toJson(it.get(i))
                            module.provider.setUserId(currentJson)
                            i++
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
        }

        /**
         * subtype and payload are required and sampleRate is optional. The BiEvent sent to track
         * is built from those three values. The second parse into BiEvent only serves the null
         * check below.
         */
        private fun runTrackPerformanceEvent(promise: Promise, eventJson: String?, module: RNBITrackerModuleV2V2): Unit {
            try {
                // Malformed JSON, a missing subtype or payload, or values of the wrong type throw
                // here or just below and are turned into a failure by the catch.
                val jsonObject: JsonObject = JsonConfig.GSON.fromJson(eventJson, JsonObject::class.java)
                val subtype: Int = jsonObject.get("subtype").asInt
                val payload: JsonObject = jsonObject.get("payload").asJsonObject
                // The safe call makes an absent key null, but an explicit JSON null is stored as
                // JsonNull, whose asInt throws and lands in the catch.
                val sampleRate = jsonObject.get("sampleRate")?.asInt
                val req = JsonConfig.GSON.fromJson(eventJson, BiEvent::class.java)
                if (req == null) {
                    promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(1, "Request is null")))
                    return
                }
                val res = module.provider.track(BiEvent(subtype, payload, sampleRate))
                when (res) {
                    is BiTrackerSendResult.Idle -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
                    is BiTrackerSendResult.Failed -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(res.code, res.errorMessage)))
                }
            } catch (e: Exception) {
                // The message embeds the exception's toString, so JavaScript sees the exception
                // class name along with its message.
                promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<JsonModel>(1, "Unable to parse request: $e")))
            }
        }

        /**
         * Unlike the other handlers, this resolves plain null for empty input or a Failed result,
         * and resolves result.toString() on success instead of an ApiResult wrapper.
         */
        fun runFetchRCMDEvent(promise: Promise, recommendationId: String?, module: RNBITrackerModuleV2V2): Unit {
            if (recommendationId == null || recommendationId.isEmpty()) {
                promise.resolve(null)
                return
            }
            when (val res = module.provider.getEvent(recommendationId)) {
                is BiTrackerConfigResult.Failed -> promise.resolve(null)
                is BiTrackerConfigResult.Success -> promise.resolve(res.result.toString())
            }
        }
    }
}
