/*
 * Applies focus-state updates arriving through FocusWindowInterface.FocusWindowStub to the shared
 * state in FocusWindowManager, changing its atomic flags, counters and handler queue while holding
 * the manager's monitor. Each call is first filtered by the key-event limit and a sequence number.
 * It then branches on param against FocusWindowEvent ordinals: FOCUS, PAUSE/LAUNCH, RESUME and
 * STOP each cancel or enqueue numbered handler messages. The handler does the follow-up work; this
 * stub only decides what to enqueue and with what delay, and passes each call to
 * FocusWindowLogger.
 */
package com.dalveren.luban.module.focuswindow.server

import android.os.Message
import android.os.SystemClock
import com.dalveren.luban.module.focuswindow.data.FocusWindowEvent
import com.dalveren.luban.module.focuswindow.server.FocusWindowLogger.append
import com.dalveren.luban.module.focuswindow.server.FocusWindowLogger.appendAt

internal class FocusStateStub : FocusWindowInterface.FocusWindowStub() {

    @Suppress("ComplexMethod")
    override fun updateFocusWindow(
        param: Int,
        time: Long,
        seq: Int,
        hasFocus: Boolean,
    ): Int {
        // Set only in the FOCUS branch and read after the lock is released, so the return value
        // can report that the limit was reached.
        var needTerminate = false
        synchronized(FocusWindowManager) {
            append { "updateFocusWindow param=$param, seq=$seq" }
            @Suppress("TooGenericExceptionCaught")
            try {
                // Drops the call once the key-event limit is reached, or when seq is not newer
                // than the last accepted one, though seq 1 always passes this check. Example: with
                // launchCounter 5, seq 3 and seq 5 are dropped, seq 6 is accepted, and seq 1 is
                // accepted and resets the counter to 1.
                if (FocusWindowManager.keyEventCount.get() >= FocusWindowManager.keyEventLimit ||
                    (seq <= FocusWindowManager.launchCounter.get() && seq != 1)
                ) {
                    return@synchronized
                }
                // Recorded before branching, so a STOP or an unmatched param also advances the
                // counter.
                FocusWindowManager.launchCounter.set(seq)
                if (param == FocusWindowEvent.FOCUS.ordinal) {
                    FocusWindowManager.pauseEnabled.set(false)
                    FocusWindowManager.launchInProgress.set(false)
                    // Every FOCUS counts toward keyEventLimit. Example: limit 3 and count 2 gives
                    // 3, so needTerminate is true, message 4 is queued, the method returns
                    // DISCONNECTION, and later calls stop at the guard above.
                    needTerminate =
                        FocusWindowManager.keyEventCount.incrementAndGet() >= FocusWindowManager.keyEventLimit
                    // reset forcibly
                    FocusWindowManager.launchAttempts.set(0)
                    // Cancels pending messages 1 to 3 so that none queued earlier outlives this
                    // focus event; only the message 2 sent next, with obj true, remains.
                    FocusWindowManager.handler.removeMessages(1)
                    FocusWindowManager.handler.removeMessages(2)
                    FocusWindowManager.handler.removeMessages(3)
                    FocusWindowManager.handler.sendMessage(
                        Message.obtain(
                            FocusWindowManager.handler,
                            2,
                            true,
                        ),
                    )
                    // 需要断开连接
                    if (needTerminate) {
                        FocusWindowManager.handler.sendEmptyMessage(4)
                    }
                    return@synchronized
                }
                // PAUSE and LAUNCH share one path: they mark pause enabled and schedule a single
                // message 1 that carries param.
                if (param == FocusWindowEvent.PAUSE.ordinal ||
                    param == FocusWindowEvent.LAUNCH.ordinal
                ) {
                    // 忽略指令
                    if (FocusWindowManager.launchInProgress.get()) {
                        append { "skip param=$param, launch in progress" }
                        return@synchronized
                    }
                    // focusTrackingEnabled is cleared only on the change into the pause-enabled
                    // state; a repeated PAUSE or LAUNCH leaves it as it is.
                    if (!FocusWindowManager.pauseEnabled.get()) {
                        FocusWindowManager.focusTrackingEnabled = false
                    }
                    FocusWindowManager.pauseEnabled.set(true)
                    // At most one message 1 is queued; while one is pending, a later PAUSE or
                    // LAUNCH neither reschedules it nor sends its own param.
                    if (!FocusWindowManager.handler.hasMessages(1)) {
                        val sendTime = SystemClock.uptimeMillis()
                        val messageTime = time + FocusWindowManager.pauseDelayMs - sendTime
                        val retry =
                            sendTime - FocusWindowManager.launchTimeMillis < FocusWindowManager.pauseTimeoutMs
                        // Aims at time + pauseDelayMs on the uptime clock, clamped to zero if that
                        // moment has passed; if the last launch was less than pauseTimeoutMs ago,
                        // pauseTimeoutMs is used instead. Example: time 1000, pauseDelayMs 500,
                        // sendTime 1200 and an old launch give delay 300; sendTime 1600 gives 0.
                        val delay =
                            if (retry) FocusWindowManager.pauseTimeoutMs else messageTime.takeIf { it > 0 }
                                ?: 0
                        FocusWindowManager.handler.sendMessageDelayed(
                            Message.obtain(
                                FocusWindowManager.handler,
                                1,
                                param,
                            ),
                            delay,
                        )
                        appendAt(sendTime) { "send pause message, delay=$delay" }
                    }
                    // Stores hasFocus even when a message 1 was already pending.
                    FocusWindowManager.lightStatusBar.set(hasFocus)
                } else if (param == FocusWindowEvent.RESUME.ordinal) {
                    // 忽略指令
                    if (FocusWindowManager.launchInProgress.get()) {
                        append { "skip param=$param, launch in progress" }
                        return@synchronized
                    }
                    FocusWindowManager.pauseEnabled.set(true)
                    if (hasFocus) {
                        append { "resume with focus" }
                        FocusWindowManager.focusTrackingEnabled = true
                    }
                    // Cancels pending message 3 and queues message 2 with obj false unless one is
                    // already waiting. It then schedules message 1 by the same delay rule as
                    // PAUSE, passing the RESUME ordinal.
                    FocusWindowManager.handler.removeMessages(3)
                    if (!FocusWindowManager.handler.hasMessages(
                            2,
                        )
                    ) {
                        FocusWindowManager.handler.sendMessage(
                            Message.obtain(
                                FocusWindowManager.handler,
                                2,
                                false,
                            ),
                        )
                    }
                    if (!FocusWindowManager.handler.hasMessages(1)) {
                        val sendTime = SystemClock.uptimeMillis()
                        val messageTime = time + FocusWindowManager.pauseDelayMs - sendTime
                        val retry =
                            sendTime - FocusWindowManager.launchTimeMillis < FocusWindowManager.pauseTimeoutMs
                        val delay =
                            if (retry) FocusWindowManager.pauseTimeoutMs else messageTime.takeIf { it > 0 }
                                ?: 0
                        FocusWindowManager.handler.sendMessageDelayed(
                            Message.obtain(
                                FocusWindowManager.handler,
                                1,
                                param,
                            ),
                            delay,
                        )
                        appendAt(sendTime) { "send pause message on resume, delay=$delay" }
                    }
                } else if (param == FocusWindowEvent.STOP.ordinal) {
                    append { "stop" }
                    FocusWindowManager.pauseEnabled.set(false)
                    // Setting launchInProgress makes later PAUSE, LAUNCH and RESUME calls skip
                    // until a FOCUS clears it.
                    FocusWindowManager.launchInProgress.set(true)
                    FocusWindowManager.handler.removeMessages(1)
                    FocusWindowManager.handler.removeMessages(2)
                    FocusWindowManager.handler.removeMessages(3)
                    FocusWindowManager.handler.sendMessage(
                        Message.obtain(
                            FocusWindowManager.handler,
                            2,
                            true,
                        ),
                    )
                }
            } catch (ignore: Throwable) {
            }
        }
        // Any exception thrown inside the lock is swallowed, so the caller still gets param back.
        if (needTerminate) {
            return FocusWindowEvent.DISCONNECTION.ordinal
        }
        return param
    }
}
