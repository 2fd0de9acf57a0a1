package com.dalveren.luban.module.focuswindow.server

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.os.Message
import android.os.Process
import android.os.SystemClock
import com.dalveren.luban.module.focuswindow.data.FocusWindowEvent
import com.dalveren.luban.module.focuswindow.server.FocusWindowManager.application
import com.dalveren.luban.module.focuswindow.server.FocusWindowManager.canExitProcess
import com.dalveren.luban.module.focuswindow.server.FocusWindowManager.currentActivityRef
import com.dalveren.luban.module.focuswindow.server.FocusWindowManager.emptyActivityCreated
import com.dalveren.luban.module.focuswindow.server.FocusWindowManager.getHandler
import com.dalveren.luban.module.focuswindow.server.FocusWindowManager.isAndroid12OrAbove
import com.dalveren.luban.module.focuswindow.server.FocusWindowManager.launchAttempts
import com.dalveren.luban.module.focuswindow.server.FocusWindowManager.launchTimeMillis
import com.dalveren.luban.module.focuswindow.server.FocusWindowManager.maxLaunchRetries
import com.dalveren.luban.module.focuswindow.server.FocusWindowManager.newActivityMode
import com.dalveren.luban.module.focuswindow.server.FocusWindowManager.pauseEnabled
import com.dalveren.luban.module.focuswindow.server.FocusWindowManager.pauseTimeoutMs
import com.dalveren.luban.module.focuswindow.server.FocusWindowManager.resumed
import com.dalveren.luban.module.focuswindow.server.FocusWindowManager.targetActivityClass
import com.dalveren.luban.module.focuswindow.server.FocusWindowManager.tryPauseActivity
import com.dalveren.luban.threads.AsyncHandler

/**
 * Runs on the main looper, so activity calls here are on the UI thread.
 */
class FocusWindowHandler(looper: Looper) : AsyncHandler(looper, false) {
    override fun handleMessage(msg: Message) {
        // Failures are swallowed so a bad message cannot crash the main thread.
        runCatching {
            when (msg.what) {
                RESUME_AFTER_MSG -> {
                    // The resume timer expired, so the pause is forced. A LuBanActivity is moved
                    // to the back instead of finished, because the reason is not "right_now".
                    tryPauseActivity(reason = "delay", immediate = true)
                }
                RESUME_MSG_NOW -> {
                    // A missing or non-Boolean obj gives false, which pauses only if pausePending
                    // is set.
                    tryPauseActivity(reason = "right_now", immediate = msg.obj as? Boolean ?: false)
                }
                LAUNCH_APP_MSG -> {
                    // Delayed retries are sent empty, so their obj is null and they fall to
                    // UNKNOWN and reuse targetActivityClass.
                    val eventState = msg.obj as? Int ?: FocusWindowEvent.UNKNOWN.ordinal
                    var targetClass: Class<out Activity>? = LuBanActivity12::class.java
                    var inForeground = false
                    // The process counts as foreground up to the foreground-service importance level
                    runCatching {
                        // If this fails, inForeground stays false and the launch is retried later
                        // instead of started.
                        val appProcessInfo = ActivityManager.RunningAppProcessInfo()
                        ActivityManager.getMyMemoryState(appProcessInfo)
                        FocusWindowLogger.append { "importance:${appProcessInfo.importance}" }
                        inForeground = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            appProcessInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE
                        } else {
                            appProcessInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        }
                    }
                    val attempts = launchAttempts.get()
                    FocusWindowLogger.append(FocusWindowStateMessage(inForeground, eventState, attempts))
                    // Launches are capped at maxLaunchRetries, and the default of 0 blocks them
                    // all. Background attempts also use up the count.
                    if (!resumed && application != null && attempts < maxLaunchRetries) {
                        launchAttempts.incrementAndGet()
                        if (newActivityMode) {
                            targetClass = when (eventState) {
                                FocusWindowEvent.LAUNCH.ordinal -> {
                                    // On Android 12 and above the current page is finished before
                                    // LuBanActivity12 is started. Below 12, LuBanActivity is
                                    // started and the current page is kept.
                                    if (isAndroid12OrAbove) {
                                        currentActivityRef?.get()?.let { activity ->
                                            if (!activity.isDestroyed) {
                                                FocusWindowLogger.append(ActivityFinishMessage(activity))
                                                activity.finish()
                                            }
                                        }
                                        targetClass
                                    } else {
                                        LuBanActivity::class.java
                                    }
                                }
                                FocusWindowEvent.PAUSE.ordinal -> {
                                    currentActivityRef?.get()?.let { activity ->
                                        if (!activity.isDestroyed) {
                                            FocusWindowLogger.append(ActivityFinishMessageSecond(activity))
                                            activity.finish()
                                        }
                                    }
                                    LuBanActivityNew::class.java
                                }
                                else -> {
                                    targetActivityClass
                                }
                            }
                        } else {
                            targetClass = when (eventState) {
                                FocusWindowEvent.LAUNCH.ordinal -> {
                                    if (isAndroid12OrAbove) {
                                        targetClass
                                    } else {
                                        LuBanActivity::class.java
                                    }
                                }
                                FocusWindowEvent.PAUSE.ordinal -> {
                                    targetClass
                                }
                                else -> {
                                    targetActivityClass
                                }
                            }
                            // Same finishing rule as in newActivityMode, applied after the class
                            // is chosen.
                            if ((eventState == FocusWindowEvent.LAUNCH.ordinal && isAndroid12OrAbove) || eventState == FocusWindowEvent.PAUSE.ordinal) {
                                currentActivityRef?.get()?.let { activity ->
                                    if (!activity.isDestroyed) {
                                        FocusWindowLogger.append(ActivityFinishMessageThird(activity))
                                        activity.finish()
                                    }
                                }
                            }
                        }
                        // Stored even when in the background so the UNKNOWN-event retry launches
                        // the same class.
                        targetActivityClass = targetClass
                        if (inForeground) {
                            // Both flags are set before startActivity so onActivityCreated keeps
                            // the new page and later relaunch messages are ignored.
                            resumed = true
                            emptyActivityCreated = true
                            if (targetClass != null) {
                                launchTimeMillis = SystemClock.uptimeMillis()
                                FocusWindowLogger.appendAt(launchTimeMillis, ActivityResumeMessage(targetClass))
                                val intent = Intent(application, targetClass).apply {
                                    // Needed because the activity is started from the application
                                    // context, which has no task.
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                }
                                application?.startActivity(intent)
                                targetActivityClass = targetClass
                                canExitProcess = false
                            }
                        } else {
                            // In the background no launch is made. The retry after pauseTimeoutMs
                            // carries no event, so it resolves as UNKNOWN.
                            if (pauseEnabled.get() && pauseTimeoutMs > 0 && !getHandler().hasMessages(LAUNCH_APP_MSG)) {
                                FocusWindowLogger.append(RetryLaunchMessage)
                                getHandler().sendEmptyMessageDelayed(LAUNCH_APP_MSG, pauseTimeoutMs)
                            }
                        }
                    }
                }
                EXIT_PROCESS_MSG -> {
                    if (canExitProcess) {
                        FocusWindowLogger.append { "exit process" }
                        // Flushed first because exiting discards any log entries still buffered.
                        FocusWindowLogger.flushLogs()
                        System.exit(0)
                        // Runs only if System.exit returns.
                        Process.killProcess(Process.myPid())
                    }
                }
            }
        }
    }

    companion object {
        const val LAUNCH_APP_MSG = 1
        const val RESUME_MSG_NOW = 2
        const val RESUME_AFTER_MSG = 3
        const val EXIT_PROCESS_MSG = 4
    }
}
