package com.dalveren.luban.trackerinternal.base.strategy

import java.util.concurrent.ConcurrentHashMap

/**
 * The tracker's strategies by event type (1 is the APM events). An event type with no strategy here
 * is neither stored nor sent.
 */
object StrategyManager {
    @JvmField
    val strategies: ConcurrentHashMap<Int, EventStrategy> = ConcurrentHashMap()
}
