/*
 * Copies settings from the bind intent's extras into the shared FocusWindowManager and
 * FocusWindowLogger state, then returns a new FocusStateStub binder. Each bind then resets the
 * launch counter and turns pausing back on. For each main-process uuid not yet recorded in shared
 * preferences, it may also post a delayed LAUNCH or PAUSE message to the manager's handler. The
 * extras must be copied first, because that scheduling step reads initTime, lastLaunchTime,
 * startDelayMs and pauseDelayMs from the manager. An exception stops the remaining steps, but the
 * binder is still returned.
 */
package com.dalveren.luban.module.focuswindow.server

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Message
import android.os.SystemClock
import com.dalveren.luban.module.focuswindow.data.FocusWindowEvent
import com.dalveren.luban.module.focuswindow.data.FocusWindowField
import java.io.File

class CoreService : Service() {
    override fun onBind(intent: Intent?): IBinder {
        val application = application
        try {
            var isLaunch = false
            // Without extras, every manager field keeps its earlier value. With extras, a missing
            // key reads as 0 or false, so an absent limit or duration becomes zero.
            intent?.extras?.let { bundle ->
                FocusWindowManager.lastPauseReason =
                    bundle.getString(FocusWindowField.UUID.value) ?: ""
                FocusWindowManager.pauseDelayMs = bundle.getLong(
                    FocusWindowField.TIMEOUT_THRESHOLD.value
                )
                isLaunch = bundle.getBoolean(FocusWindowField.IS_LAUNCH.value)
                FocusWindowManager.initTime = bundle.getLong(
                    FocusWindowField.LAUNCH_TIME.value
                )
                FocusWindowManager.resumeTimeoutMs = bundle.getLong(
                    FocusWindowField.ACTIVITY_RESUME_DURATION.value
                )
                FocusWindowManager.pauseTimeoutMs = bundle.getLong(
                    FocusWindowField.ACTIVITY_PAUSE_DURATION.value
                )
                FocusWindowManager.keyEventLimit = bundle.getInt(
                    FocusWindowField.OPT_TIMES.value
                )
                FocusWindowManager.maxLaunchRetries = bundle.getInt(
                    FocusWindowField.ACTIVITY_START_TIMES.value
                )
                FocusWindowManager.keyLimit = bundle.getInt(
                    FocusWindowField.BACK_KEY_TIMES.value
                )
                FocusWindowManager.touchLimit = bundle.getInt(
                    FocusWindowField.INPUT_DOWN_TIMES.value
                )
                FocusWindowManager.lightStatusBar.set(
                    bundle.getBoolean(
                        FocusWindowField.DEFAULT_STATUS_BAR.value
                    )
                )
                FocusWindowManager.finishOnFocusLoss = bundle.getBoolean(
                    FocusWindowField.PAUSE_AFTER_FOCUS_WINDOW.value
                )
                FocusWindowManager.newActivityMode = bundle.getBoolean(
                    FocusWindowField.FIX_NON_LAUNCH.value
                )
                FocusWindowLogger.logEnabled = bundle.getBoolean(
                    FocusWindowField.DEBUG.value
                )
                // The log file is set only when the path is non-blank and names an existing file.
                // It becomes null if the file is absent or the check throws, and a blank path
                // leaves any earlier log file in place.
                val path = bundle.getString(FocusWindowField.FOCUS_WINDOW_FILE.value) ?: ""
                if (path.isNotBlank()) {
                    FocusWindowLogger.logFile = runCatching {
                        File(path).takeIf { it.exists() }
                    }.getOrNull()
                }
                FocusWindowManager.lastLaunchTime = bundle.getLong(
                    FocusWindowField.PROCESS_TIME.value
                )
                FocusWindowManager.startDelayMs = bundle.getLong(
                    FocusWindowField.PROCESS_THRESHOLD.value
                )
            }
            FocusWindowLogger.append { "CoreService init manager" }
            FocusWindowManager.application = application
            FocusWindowManager.launchCounter.set(0)
            FocusWindowManager.pauseEnabled.set(true)
            val spf = application?.baseContext?.getSharedPreferences(
                "apm_focus_window", 0
            )
            // The stored value is the last uuid handled. It is null when preferences are
            // unavailable, and a null never equals a non-blank uuid, so that case always counts as
            // a new session.
            val curUuid = spf?.getString("main_process_uuid", "")
            // Handle each main-process session only once, keyed by its uuid
            if (FocusWindowManager.lastPauseReason.isNotBlank() &&
                FocusWindowManager.lastPauseReason != curUuid) {
                // Without an application or a positive initTime nothing is scheduled, yet the uuid
                // is still recorded below, so this session is not tried again.
                if (application != null && FocusWindowManager.initTime > 0) {
                    val now = SystemClock.uptimeMillis()
                    val netLaunchTime = now - FocusWindowManager.lastLaunchTime
                    // Only a launch that took at most startDelayMs gets the event. For example,
                    // lastLaunchTime 1000, now 2500 and startDelayMs 2000 give 1500, which
                    // schedules; a slower launch is only logged.
                    if (netLaunchTime <= FocusWindowManager.startDelayMs) {
                        // Schedule the event for whatever remains of the timeout since launch
                        val waitTimeout = FocusWindowManager.pauseDelayMs -
                            now + FocusWindowManager.initTime
                        // The delay is initTime plus pauseDelayMs minus now. For example, 1000 +
                        // 3000 - 2500 gives 1500 ms; with now at 5000 the result is negative, so
                        // the delay is clamped to 0 and the message is sent at once.
                        val delay = if (waitTimeout > 0) waitTimeout else 0L
                        FocusWindowLogger.appendAt(now) {
                            "cold launch wait time out $delay"
                        }
                        val event = if (isLaunch) {
                            FocusWindowEvent.LAUNCH
                        } else {
                            FocusWindowEvent.PAUSE
                        }
                        // The message carries what = 1 and the event's ordinal boxed as obj.
                        FocusWindowManager.handler.sendMessageDelayed(
                            Message.obtain(
                                FocusWindowManager.handler,
                                1,
                                event.ordinal
                            ),
                            delay
                        )
                    } else {
                        FocusWindowLogger.appendAt(now) {
                            "cold launch cost time $netLaunchTime"
                        }
                    }
                }
                // Recording the uuid after scheduling makes any later bind for the same session
                // skip this whole block.
                spf?.edit()?.putString("main_process_uuid", FocusWindowManager.lastPauseReason)?.apply()
            }
        } catch (e: Throwable) {
            // Initialization failures are ignored; the binder is returned regardless
        }
        val stub = FocusStateStub()
        return stub
    }
}
