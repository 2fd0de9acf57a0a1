package com.dalveren.shopeetracker.eventhandler

import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.strategy.EventTypeStrategyManager
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.ubt.model.TrackingEvent2
import java.util.concurrent.ConcurrentHashMap

/**
 * Decides when stored events are uploaded before the periodic send: a type's events go out as
 * soon as a full batch (its strategy's sendCount) has been stored since its last upload, and the
 * realtime types 7 and 11 go out at once.
 */
internal object EventDispatch {

    private val REALTIME_TYPES = setOf(7, 11)

    private val pendingCounts = ConcurrentHashMap<Int, Int>()

    fun dispatchStrategy(type: Int) {
        dispatchBatch(type, 1)
    }

    fun dispatchBatch(type: Int, count: Int) {
        if (count <= 0) return
        val strategy = EventTypeStrategyManager.dic[type] ?: return
        val pending = pendingCounts.merge(type, count, Int::plus) ?: count
        if (type in REALTIME_TYPES || pending >= strategy.sendCount) {
            pendingCounts[type] = 0
            EventSenderManager.sendEventByType(type)
        }
    }

    /**
     * Hands a stored user-behaviour event to the read-side check. Nothing in the tree reads it
     * back here, so this only logs the event's key and state.
     */
    fun dispatchReadValidate(event: TrackingEvent2) {
        val key = TrackingEvent2.buildKey(event.operation, event.pageType, event.pageSection, event.targetType)
        Logger.debug("EventDispatch", "stored $key state ${event.state}")
    }

    /**
     * Tells the tracker's handler of a stored event that lacks its operation or timestamp.
     */
    fun validate(event: TrackingEvent2) {
        if (event.operation.isEmpty() || event.eventTimestamp <= 0L) {
            ShopeeTracker.getInstance().handler?.info("TrackingSDK invalid event ${event.operation} at ${event.eventTimestamp}")
        }
    }
}
