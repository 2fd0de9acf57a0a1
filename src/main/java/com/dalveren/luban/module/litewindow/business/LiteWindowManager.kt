/*
 * Watches one activity at a time and shows a small LiteWindow over it again and again, on a
 * handler thread. monitorActivity checks the page id against LiteWindowConfig.pageIds, resets the
 * previous session and posts dismissTask after delayShow. dismissTask checks that the activity is
 * still alive and under its show cap, then builds and adds a window. When a window is dismissed
 * with maybeShowAgain, WindowStatusListener posts dismissTask again; InputEventListener calls
 * reset after too many input events. Only waitingForFocus is volatile; the other fields are plain
 * shared state.
 */
package com.dalveren.luban.module.litewindow.business

import android.app.Activity
import android.os.Handler
import android.os.HandlerThread
import android.view.WindowManager
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.log.LogUtils
import com.dalveren.luban.litewindow.LiteWindow
import com.dalveren.luban.module.litewindow.data.LiteWindowConfig
import com.dalveren.luban.module.litewindow.data.PageIdNotSupportedMessage
import com.dalveren.luban.threads.PreStartHandlerThreadUt
import kotlin.jvm.internal.Ref

/**
 * Description: Manager for LiteWindow, showing, dismissing, etc, and transferring relative events
 */
internal object LiteWindowManager {

    const val TAG = "LiteWindowManager"

    /** current LiteWindow. set to null on reset */
    var currentWindow: LiteWindowRef? = null

    var currentActivity: ActivityRef? = null

    var clickCount: Int = 0

    /** whether waiting Activity gain focus. if true, will show lite window when activity gain focus. if false, reverse */
    @Volatile
    var waitingForFocus: Boolean = false

    /**
     * start monitoring or not.
     */
    var monitoring: Boolean = false

    /** Handler to handle showing and dismissing of LiteWindow */
    val handlerThread: Lazy<HandlerThread> = synchronizedLazy {
        // The thread is created on first use of handler, and the window's callbacks are handed
        // this same handler.
        PreStartHandlerThreadUt.obtain("lite_window")
    }

    val handler: Lazy<Handler> = synchronizedLazy {
        Handler(handlerThread.value.looper)
    }

    /** LiteWindow.Params */
    val windowParams: Lazy<WindowManager.LayoutParams> = synchronizedLazy {
        // Each window added by dismissTask reuses this one params object: a 10 by 10 window at 0.2
        // alpha.
        WindowManager.LayoutParams().apply {
            width = 10
            height = 10
            alpha = 0.2f
        }
    }

    /** IInputListener of LiteWindow */
    val inputListener: Lazy<InputEventListener> = synchronizedLazy {
        InputEventListener()
    }

    /** cache of activity string to count of start times */
    val activityCache: LinkedHashMap<String, Int> = LinkedHashMap()

    /** task to add window again after dismissed */
    var dismissTask = Runnable {
        waitingForFocus = false
        if (!monitoring) {
            LogUtils.debug(StopDismissMessage)
            return@Runnable
        }
        val activity = currentActivity?.get()
        // The holder is passed to StopReasonMessage, which reads it only if the debug log is
        // written.
        val reason = Ref.ObjectRef<String?>()
        if (activity == null) {
            reason.element = "activity recycled"
        } else if (activity.isFinishing) {
            reason.element = "activity finishing"
        }
        if (activity == null || reason.element != null) {
            LogUtils.debug(StopReasonMessage(reason))
            // Once the activity is collected or finishing, reset ends the session, so no later
            // show is scheduled.
            reset()
            return@Runnable
        }
        val key = activity.toString()
        val times = activityCache[key] ?: 0
        // With maxShowTimes 3, counts 0, 1 and 2 each show a window, and a count of 3 returns
        // without showing.
        if (times >= LiteWindowConfig.maxShowTimes) {
            LogUtils.debug(ShowExceedMessage(times, activity))
            return@Runnable
        }
        LogUtils.debug(ShowTimeMessage(times, activity))
        activityCache[key] = times + 1
        val window =
            LiteWindow(activity, handler.value)
        // Stored before add, so a reset during or after add can remove this window.
        currentWindow = LiteWindowRef(window)
        window.add(windowParams.value, LiteWindowConfig.alive, inputListener.value, windowStatus.value)
    }

    /** listener of popview dismiss / show */
    val windowStatus: Lazy<WindowStatusListener> = synchronizedLazy {
        WindowStatusListener()
    }

    /**
     * Start monitoring activity focus, show lite window when activity gain focus
     */
    fun monitorActivity(activity: Activity) {
        // Activity equality keeps repeated calls for the monitored activity from restarting its
        // timer; after reset, currentActivity is null, so the activity can start a new session.
        if (currentActivity?.get() == activity) {
            LogUtils.info(TAG) {
                "monitorActivity, same activity, ignore"
            }
            return
        }

        val pageId = PageIdResolver.getPageId(activity)
        if (!LiteWindowConfig.pageIds.contains(pageId)) {
            // log 1.页面是否命中配置
            LogUtils.info(
                "LiteWindow",
                PageIdNotSupportedMessage(pageId)
            )
            return
        }

        LogUtils.debug {
            "monitorActivity, activity:$activity, pageId:$pageId"
        }

        // Must come before monitoring is set to true, since reset returns early unless a session
        // is already active.
        reset()
        monitoring = true
        currentActivity = ActivityRef(activity)

        LogUtils.debug {
            "start waiting for Activity focus, will add window after:${LiteWindowConfig.delayShow}ms"
        }
        waitingForFocus = true
        // The same Runnable instance is posted here and from WindowStatusListener, so the single
        // removeCallbacks in reset cancels either one.
        handler.value.postDelayed(dismissTask, LiteWindowConfig.delayShow)
    }

    fun reset() {
        // Without an active session this returns at once, so a window or pending task left behind
        // is not touched.
        if (!monitoring) {
            LogUtils.info(TAG) {
                "reset, not started, ignore"
            }
            return
        }
        monitoring = false
        currentActivity?.clear()
        currentActivity = null
        currentWindow?.get()?.remove()
        currentWindow = null
        LogUtils.debug {
            "stopMonitor"
        }
        waitingForFocus = false
        // Without this, a pending dismissTask would run after reset, but it would return early
        // because monitoring is false.
        handler.value.removeCallbacks(dismissTask)
        clickCount = 0
        LogUtils.debug {
            "reset, clear currentWindow, clear current Activity, reset clickTimes to 0"
        }
    }
}
