/*
 * Bridges a Flow to a callback Consumer: collect suspends while the flow runs and passes each
 * emitted value to accept, in order, on the collecting coroutine.
 */
package com.dalveren.luban.common.utils.device.fold

import androidx.core.util.Consumer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Kotlin suspend collector for Flow<T>.
 * 在协程中收集流，并把每个值转发给 consumer。
 */
internal class WindowLayoutCollector(
    private val flow: Flow<Any>,
    private val consumer: Consumer<Any>
) {
    suspend fun collect() {
        flow.collect(FlowCollectorAdapter<Any>(consumer))
    }

    private class FlowCollectorAdapter<T>(
        private val consumer: Consumer<T>
    ) : FlowCollector<T> {
        /**
         * An exception thrown by accept leaves emit and ends collect.
         */
        override suspend fun emit(value: T) {
            consumer.accept(value)
        }
    }
}
