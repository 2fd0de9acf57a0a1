package com.dalveren.luban.common.block

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay

/**
 * Watches one thread for blocks: each [loop] pass posts a marker through [post] and waits
 * [blockThreshold] ms; a marker that has not run by then means the thread is blocked, and
 * [onBlock] gets the pass's start and the time the block was seen, while the thread still hangs.
 * The pass then waits for the marker, so one block is reported once.
 */
class ThreadBlockWatchDog(
    private val blockThreshold: Long,
    private val thread: Thread?,
    private val onBlock: suspend (Long, Long, Thread, String) -> Unit,
    private val post: (Runnable) -> Unit
) {
    /** The state of the watched pass: 1 once its marker has run on the thread. */
    val status = AtomicInteger(0)

    /** The id of the watched pass, handed to [listener]. */
    var blockId: Long = 0L

    /** Told the pass's id and the time its marker ran on the thread. */
    var listener: ((Long, Long) -> Unit)? = null

    suspend fun loop() {
        val watched = thread
        if (watched == null) {
            delay(blockThreshold)
            return
        }
        val ran = CompletableDeferred<Unit>()
        val begin = SystemClock.uptimeMillis()
        post(Runnable {
            status.set(1)
            listener?.invoke(blockId, SystemClock.uptimeMillis())
            ran.complete(Unit)
        })
        delay(blockThreshold)
        if (!ran.isCompleted) {
            onBlock(begin, SystemClock.uptimeMillis(), watched, TAG)
            ran.await()
        }
    }

    companion object {
        private const val TAG = "ThreadBlockWatchDog"
    }
}
