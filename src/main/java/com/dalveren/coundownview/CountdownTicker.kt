package com.dalveren.coundownview

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the time left once per second, then 0. For example, 2500 emits 2500, then 1500, then 0.
 */
suspend fun FlowCollector<Long>.tick(delayTime: Long) {
    val interval = 1000L
    var timeLeft = delayTime
    while (true) {
        if (timeLeft <= 0) {
            emit(0)
            break
        }
        if (timeLeft / interval <= 0) {
            emit(0)
            break
        }
        emit(timeLeft)
        delay(interval)
        timeLeft -= interval
    }
}

/**
 * The countdown's clock: a cold flow of the time left, one value a second, ending with 0.
 */
class CountdownTicker {
    fun flow(millis: Long): Flow<Long> = flow { tick(millis) }
}
