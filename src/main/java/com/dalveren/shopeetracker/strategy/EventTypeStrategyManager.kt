package com.dalveren.shopeetracker.strategy

import java.util.concurrent.ConcurrentHashMap

/**
 * The strategy of each event type the tracker knows: 3 APM, 5 APMS, 6 UBT, 11 ads, 12 burst,
 * 13 clip, and the realtime, data point, affiliate and install types. A type with no entry is
 * neither logged nor uploaded.
 */
object EventTypeStrategyManager {

    @JvmStatic
    val dic: MutableMap<Int, EventTypeStrategy> = ConcurrentHashMap<Int, EventTypeStrategy>().apply {
        for (type in intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13)) {
            put(type, EventTypeStrategy(type))
        }
    }
}
