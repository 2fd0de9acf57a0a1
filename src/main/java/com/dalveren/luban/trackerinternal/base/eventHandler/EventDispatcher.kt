package com.dalveren.luban.trackerinternal.base.eventHandler

import com.dalveren.luban.trackerinternal.base.eventHandler.sender.EventBatchSender

/**
 * The tracker's senders by event type (1 is the APM events, as StrategyManager keys them).
 */
object EventDispatcher {
    @JvmField
    val senders: Map<Int, EventBatchSender> = mapOf(
        1 to EventBatchSender(1)
    )

    /**
     * Called as the app goes to the background, before the worker sends the next batch: deletes
     * the cached rows already sent (SentEventFlusher.flush).
     */
    @JvmStatic
    fun injectEvent() {
        SentEventFlusher.flush()
    }
}
