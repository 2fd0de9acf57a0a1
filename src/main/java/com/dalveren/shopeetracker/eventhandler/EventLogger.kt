/*
 * Turns tracking input into JSON records that are stored in CacheManager under an integer type.
 * Each type is switched on or off through EventTypeStrategyManager, and everything is refused
 * until ShopeeTracker is initialised. The log* entry points hand work to
 * ExecutorsManager.dataService, while the sync* methods do the same work on the caller's thread.
 * Actions, TrackEvent builders and realtime builders all end in syncLogDataByType, which drops
 * empty payloads, reports oversize ones to the performance tracker and stores the rest,
 * memory-mapped or plain, before asking EventDispatch to act on that type. Most failures are
 * caught and reported through ExceptionReporter2 rather than thrown.
 */
package com.dalveren.shopeetracker.eventhandler

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.monitor.ExceptionReporter2
import com.dalveren.monitor.network.model.OverSizeData
import com.dalveren.monitor.network.model.SubType
import com.dalveren.realtime.RealtimeEvent
import com.dalveren.realtime.RealtimeEventBuilder
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.config.BlockBurstHandler
import com.dalveren.shopeetracker.config.UbtaWhiteListHandler
import com.dalveren.shopeetracker.data.CacheManager
import com.dalveren.shopeetracker.interfaces.TaskWrapper
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.model.UserAction
import com.dalveren.shopeetracker.rcmd.RCMDHandler
import com.dalveren.shopeetracker.strategy.EventTypeStrategyManager
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.ubt.model.TrackEvent
import com.dalveren.ubt.model.TrackingEvent2
import java.util.concurrent.ScheduledExecutorService

object EventLogger {
    private const val TAG: String = "EventLogger"

    fun logAction(userAction: UserAction) {
        val threadPool: ScheduledExecutorService = ExecutorsManager.dataService
        ExecutorProxy.executeOn(
            Runnable { syncLogAction(userAction) },
            threadPool
        )
    }

    fun logUserBehaviorBuilder(builder: TrackEvent) {
        val threadPool: ScheduledExecutorService = ExecutorsManager.dataService
        ExecutorProxy.executeOn(
            Runnable { syncLogUserBehaviorBuilder(builder) },
            threadPool
        )
    }

    /**
     * Unlike the other two entry points, this wraps its Runnable with TaskWrapper before posting
     * it to dataService.
     */
    fun logRealtimeUserBehaviorBuilder(builder: RealtimeEventBuilder) {
        val threadPool: ScheduledExecutorService = ExecutorsManager.dataService
        ExecutorProxy.executeOn(
            TaskWrapper.wrap(Runnable { runLogRealtimeUserBehaviorBuilder(builder) }),
            threadPool
        )
    }

    /**
     * One builder can yield up to three records, each behind its own strategy switch: a realtime
     * event, an ADS copy forced to priority 11, and a TrackEvent copy sent down the ordinary
     * behaviour path under strategy 6.
     */
    private fun runLogRealtimeUserBehaviorBuilder(builder: RealtimeEventBuilder) {
        // Set before any event is built from the builder, so every copy made below carries the
        // same sequence ID.
        builder.sequenceId = CacheManager.sequenceID
        val strategies: List<String> = builder.realTimeType ?: emptyList()
        val realtimeAds = strategies.contains("ADS")
        // 仅包含 ADS 类型时不走普通实时上报
        if (!(!strategies.contains("NORMAL") && !strategies.isEmpty() && strategies.contains("ADS"))) {
            if (validateStrategy(7)) {
                if (UbtaWhiteListHandler.checkIfAllow(
                        builder.operation, builder.pageType, builder.pageSection, builder.targetType
                    )
                ) {
                    // No priority is set here, so the record is stored under whatever priority the
                    // RealtimeEvent constructor gives it.
                    logRealtimeUserBehaviorModelInternal(RealtimeEvent(builder))
                }
            }
        }
        if (realtimeAds) {
            if (validateStrategy(11)) {
                val event = RealtimeEvent(builder)
                event.priority = 11
                logRealtimeUserBehaviorModelInternal(event)
            }
        }
        if (validateStrategy(6)) {
            val event = TrackEvent()
            event.operation = builder.operation
            event.pageSection = builder.pageSection
            event.pageType = builder.pageType
            event.targetType = builder.targetType
            event.data = builder.data
            // Several builder fields land in differently named TrackEvent fields (platform
            // implementation as referrer, domain as extra, user agent as eventName, sequence ID as
            // parentTrackerId); keep this mapping in step when adding fields.
            event.referrer = builder.platformImplementation
            event.extra = builder.domain
            event.eventName = builder.userAgent
            event.pubId = builder.pubId
            event.pubContextId = builder.pubContextId
            event.timestamp = builder.timestamp
            event.trackerId = builder.trackerId
            event.positionId = builder.positionId
            event.targetProperty = builder.targetProperty
            event.targetPropertyExt = builder.targetPropertyExt
            event.targetTypeExt = builder.targetTypeExt
            event.beGroupIds = builder.beGroupId
            event.adsInfo = builder.adsInfo
            event.parentTrackerId = builder.sequenceId
            event.itemInfo = builder.itemInfo
            syncLogUserBehaviorBuilder(event)
        }
    }

    /**
     * Swallows every Exception from the whole path and reports it only for actions of type 2;
     * other types fail silently.
     */
    fun syncLogAction(userAction: UserAction) {
        try {
            logActionInternal(userAction)
        } catch (t: Exception) {
            if (userAction.type == 2) {
                ExceptionReporter2.reportException(t, SubType.DATA_TO_UBT)
            }
        }
    }

    /** syncLogDataByType of one payload, as the task that posts it runs it (the result is dropped). */
    @JvmStatic
    fun runSyncLogDataByType(type: Int, data: String) {
        syncLogDataByType(type, data)
    }

    /**
     * Returns true only when the payload entered the cache; false covers empty, oversize and
     * not-cached payloads, including those sent directly below.
     */
    fun syncLogDataByType(type: Int, data: String): Boolean {
        if (data.isEmpty()) {
            Logger.debug(TAG, "data is empty , type: $type")
            return false
        }

        if (EventUtils.isOverSize(data, type)) {
            var overSizeData = OverSizeData()
            // For these types the payload itself is parsed into OverSizeData so its own fields
            // fill the report; a malformed payload makes Gson throw out of this method.
            if (setOf(7, 9, 10, 6, 8, 11, 12).contains(type)) {
                overSizeData = GsonUtils.gson.fromJson(data, OverSizeData::class.java)
            } else {
                // Other types get only the current session ID attached to the report.
                overSizeData.sessionId = CacheManager.sessionID
            }
            val dataType = when (type) {
                3 -> "APM"
                4 -> "DP"
                5 -> "APMS"
                6, 8, 9, 12 -> "UBT"
                7, 10 -> "UBTA"
                else -> ""
            }
            overSizeData.eventType = dataType
            overSizeData.size = data.length
            overSizeData.subType = SubType.OverSize.value
            // Oversize data is never stored or sent; this report is its only trace.
            TrackerFactory.getPerformance().onResponse(overSizeData)
            return false
        }
        // MMAP storage is used only when the process object exists and accepts this type;
        // otherwise the plain cache takes it.
        val enableMemoryMapQueue = ShopeeTracker.getInstance().ubtMMAPProcess
        val added: Any? = if (enableMemoryMapQueue != null
            && enableMemoryMapQueue.shouldUseMMAP(type)
        ) {
            CacheManager.addMMAP(type, data)
        } else {
            CacheManager.add(type, data)
        }

        // A null result means the cache did not take the payload.
        if (added != null) {
            EventDispatch.dispatchStrategy(type)
            return true
        }

        // Only these types get a fallback send on networkService; for any other type the payload
        // is lost.
        when (type) {
            7, 9, 10, 11 -> {
                // 未能加入缓存的事件直接发送
                val threadPool: ScheduledExecutorService = ExecutorsManager.networkService
                ExecutorProxy.executeOn(
                    TaskWrapper.wrap(Runnable { EventSenderManager.sendDirectly(type, mutableListOf(data)) }),
                    threadPool
                )
            }
            else -> {
                return false
            }
        }
        return false
    }

    private fun logRealtimeUserBehaviorModelInternal(realtimeEvent: RealtimeEvent) {
        if (!validateModel(realtimeEvent.getOperation())) {
            return
        }
        // The record's priority doubles as its storage type.
        syncLogDataByType(realtimeEvent.priority, GsonUtils.toJson(realtimeEvent, false))
    }

    private fun logUserBehaviorModelInternal(trackingEvent: TrackingEvent2) {
        if (!validateModel(trackingEvent.operation)) {
            ShopeeTracker.getInstance().handler?.info("TrackingSDK logUserBehaviorModelInternal operation isEmpty")
            return
        }

        try {
            val json2logAction: String = GsonUtils.toJson(trackingEvent, false)
            // The event's state field selects the storage type.
            val type: Int = trackingEvent.state
            // The result is ignored, so the RCMD and dispatch steps below still run when the
            // payload was empty, oversize or not cached; an exception in any step skips those
            // after it.
            syncLogDataByType(type, json2logAction)
            RCMDHandler.handle(trackingEvent)
            EventDispatch.dispatchReadValidate(trackingEvent)
            EventDispatch.validate(trackingEvent)
        } catch (t: Exception) {
            ExceptionReporter2.reportException(t, SubType.UBT_TO_DATABASE)
        }
    }

    /**
     * Runs on the caller's thread; the Runnable only places the work inside this try, so
     * exceptions are reported instead of thrown.
     */
    fun syncLogUserBehaviorBuilder(builder: TrackEvent) {
        val task = Runnable { runSyncLogUserBehaviorBuilder(builder) }
        try {
            task.run()
        } catch (t: Exception) {
            ExceptionReporter2.reportException(
                t, SubType.DATA_TO_UBT, null, null
            )
        }
    }

    internal fun runSyncLogUserBehaviorBuilder(click: TrackEvent) {
        // Events matching a BlockBurstHandler rule are dropped before any TrackingEvent2 is built.
        if (BlockBurstHandler
                .checkIsBlock(click.operation, click.pageType, click.pageSection, click.targetType)
        ) {
            return
        }
        val trackingEvent = TrackingEvent2(click)
        logUserBehaviorModelInternal(trackingEvent)
    }

    /**
     * Checks the switch once for the whole list, then drops oversize items one by one with a
     * warning instead of reporting them.
     */
    fun syncLogDataByType(type: Int, datas: List<String>) {

        if (!validateStrategy(type)) return

        if (datas.isEmpty()) {
            Logger.debug("EventLogger", "userActions is empty log action")
            return
        }

        val validDatas = mutableListOf<String>()

        for (data in datas) {
            if (EventUtils.isOverSize(data, type)) {
                Logger.warn("filter oversize $type${data.toByteArray().size}")
                continue
            }
            validDatas.add(data)
        }
        // Called even when every item was filtered out, and dispatchBatch then gets 0. Example:
        // three items with one oversize store two and dispatch a count of 2.
        CacheManager.batchAdd(type, validDatas)
        EventDispatch.dispatchBatch(type, validDatas.size)
    }

    /**
     * Nothing is caught here; JSON parse errors and V3Formatter failures rise to syncLogAction.
     */
    private fun logActionInternal(userAction: UserAction) {
        val data: String = userAction.actionData
        val isV3 = EventUtils.isV3Event(userAction)

        if (isV3) {
            val v3Json = GsonUtils.fromStringWithoutCatch(data).asJsonObject
            // A V3 payload without a "type" key is dropped without a log line.
            val type = v3Json["type"] ?: return
            if (type.asString != "v3") {
                ShopeeTracker.getInstance().handler?.info("TrackingSDK logActionInternal isV3Event but type != v3")
                return
            }
            // V3 actions are gated on strategy 6 whatever userAction.type says, then take the
            // builder path.
            if (!validateStrategy(6)) return
            val event = V3Formatter.handle(v3Json)
            syncLogUserBehaviorBuilder(event)
        } else {
            if (!validateStrategy(userAction.type)) return
            val type = userAction.type
            syncLogDataByType(type, data)
        }
    }

    /**
     * Returns false before ShopeeTracker is initialised and for any type missing from
     * EventTypeStrategyManager.dic, so unknown types are off.
     */
    fun validateStrategy(type: Int): Boolean {
        if (!ShopeeTracker.isInitialized()) {
            return false
        }

        val enable = EventTypeStrategyManager.dic[type]
        return enable?.enable ?: false
    }

    private fun validateModel(operation: String): Boolean {
        return operation.isNotEmpty()
    }
}
