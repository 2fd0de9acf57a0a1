/*
 * Adapts the callback-based WindowBackend into a cold Flow of WindowLayoutInfo for one activity.
 * Each collection registers its own callback, which runs inline on the delivering thread and
 * pushes into a bounded channel. The flow re-emits from that channel until collection ends, then
 * unregisters in finally.
 */
package androidx.window.layout

import android.app.Activity
import androidx.core.util.Consumer
import java.util.concurrent.Executor
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class WindowInfoTrackerImpl(windowMetricsCalculator: WindowMetricsCalculator, windowBackend: WindowBackend) : WindowInfoTracker {
    private final val windowBackend: WindowBackend

    init {
        this.windowBackend = windowBackend
    }

    override fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo> {
        return flow {
            // Keeps at most 10 pending layout updates, dropping the oldest ones
            val channel = Channel<WindowLayoutInfo>(capacity = 10, onBufferOverflow = BufferOverflow.DROP_OLDEST)
            val callback = Consumer<WindowLayoutInfo> { info -> channel.trySend(info) }
            // trySend never suspends, and with DROP_OLDEST a full buffer discards the oldest
            // update rather than failing.
            windowBackend.registerLayoutChangeCallback(activity, Executor { it.run() }, callback)
            try {
                for (info in channel) {
                    emit(info)
                }
            } finally {
                windowBackend.unregisterLayoutChangeCallback(callback)
            }
        }
    }
}
