package com.dalveren.luban.module.focuswindow.server

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Lifecycle callbacks share this state through plain fields. The handler runs on the main looper,
 * so its messages run on the same thread as those callbacks.
 */
object FocusWindowManager {
    var application: Application? = null
    var finishOnFocusLoss = false
    var pauseEnabled = AtomicBoolean(true)
    var lastPauseReason = ""
    var currentActivityRef: WeakReference<Activity>? = null
    var pendingFinishOnCreate = false
    var resumed = false
    var selfFinishing = false
    var pausePending = false
    @Volatile
    var focusTrackingEnabled = false
    var finishPending = false
    var canExitProcess = true
    val isAndroid12OrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    var resumeTimeoutMs = 0L
    var pauseTimeoutMs = 0L
    var launchInProgress = AtomicBoolean(false)
    var launchCounter = AtomicInteger(0)
    var launchAttempts = AtomicInteger(0)
    var maxLaunchRetries = 0
    @Volatile
    var launchTimeMillis = 0L
    var startDelayMs = 3000L
    var pauseDelayMs = 5000L
    var emptyActivityCreated = false
    var newActivityMode = false
    var targetActivityClass: Class<out Activity>? = null
    /**
     * Created on first use and bound to the main looper, so delayed messages run on the main
     * thread.
     */
    private val handlerLazy = synchronizedLazy { FocusWindowHandler(Looper.getMainLooper()) }
    var keyEventLimit = 0
    var keyEventCount = AtomicInteger(0)
    var keyLimit = 0
    var touchLimit = 0
    var lightStatusBar = AtomicBoolean(true)
    var lastLaunchTime = 0L
    var initTime = 0L
    /** The wait before a launch is tried again from the background (the handler's retry delay). */
    val backgroundWaitMs: Long
        get() = pauseTimeoutMs

    /**
     * With neither immediate nor pausePending set, a resumed page is only marked finishPending.
     * The next focus change then forces the pause.
     */
    fun tryPauseActivity(activity: Activity? = null, reason: String, immediate: Boolean = false) {
        kotlin.runCatching {
            if (immediate || pausePending) {
                val targetActivity = activity ?: currentActivityRef?.get()
                if (targetActivity != null && !targetActivity.isDestroyed) {
                    if (resumed) {
                        FocusWindowLogger.append { "${targetActivity.javaClass.simpleName} try to pause, reason:$reason" }
                        // Set before finishing so onActivityPaused treats this pause as
                        // self-started and does not finish the page a second time.
                        selfFinishing = true
                        // Only RESUME_MSG_NOW with obj true gives "right_now" with immediate. Then
                        // even a LuBanActivity is finished rather than moved to the back.
                        val finishImmediate = immediate && reason == "right_now"
                        if (targetActivity is LuBanActivity && !finishImmediate) {
                            targetActivity.moveTaskToBack(true)
                        } else {
                            targetActivity.finish()
                        }
                    }
                } else if (resumed) {
                    FocusWindowLogger.append { "finishActivityWhenOnCreate" }
                    // No live page to act on, so the finish is deferred until the next
                    // onActivityCreated.
                    pendingFinishOnCreate = true
                }
            } else if (resumed) {
                finishPending = true
            }
        }
    }

    fun onActivityCreated(activity: Activity) {
        kotlin.runCatching {
            // The handler sets emptyActivityCreated before it starts a page, so a page created
            // without that flag is finished at once.
            if (!emptyActivityCreated) {
                FocusWindowLogger.append { "onActivityCreated passive create page, move to back and finish immediately" }
                if (activity is LuBanActivity) {
                    kotlin.runCatching {
                        FocusWindowLogger.append(StartMoveTaskToBackMessage)
                        activity.startActivity(Intent(activity, MoveTaskToBackActivity::class.java))
                    }
                }
                activity.finish()
            } else {
                if (pendingFinishOnCreate) {
                    selfFinishing = true
                    pendingFinishOnCreate = false
                    FocusWindowLogger.append { "onActivityCreated emptyActivityToBack" }
                    if (activity is LuBanActivity) {
                        activity.finish()
                    } else activity.finish()
                }
                if (currentActivityRef?.get() != activity) {
                    // Held weakly so a finished page can still be collected.
                    currentActivityRef = WeakReference(activity)
                }
            }
        }
    }

    fun onActivityPaused(activity: Activity) {
        kotlin.runCatching {
            FocusWindowLogger.append { "${activity.javaClass.simpleName} pause" }
            resumed = false
            // Once paused, any queued pause request for this page no longer applies.
            getHandler().removeMessages(FocusWindowHandler.RESUME_MSG_NOW)
            getHandler().removeMessages(FocusWindowHandler.RESUME_AFTER_MSG)
            // Any pause not started by tryPauseActivity finishes the page.
            if (!selfFinishing) {
                FocusWindowLogger.append { "passive pause page, finish immediately" }
                activity.finish()
            }
            val pauseMode = pauseEnabled.get()
            // Schedules a relaunch after pauseTimeoutMs unless one is already queued. For example,
            // 5000 queues LAUNCH_APP_MSG five seconds later.
            if (pauseMode && pauseTimeoutMs > 0 && !getHandler().hasMessages(FocusWindowHandler.LAUNCH_APP_MSG)) {
                FocusWindowLogger.append { "paused for $pauseTimeoutMs ms before resume" }
                getHandler().sendEmptyMessageDelayed(FocusWindowHandler.LAUNCH_APP_MSG, pauseTimeoutMs)
            }
            // Reset on every pause, so only the next self-started pause is exempt.
            selfFinishing = false
        }
    }

    fun onActivityResumed(activity: Activity) {
        kotlin.runCatching {
            FocusWindowLogger.append { "${activity.javaClass.simpleName} resume" }
            resumed = true
            // A resume cancels any pending relaunch.
            getHandler().removeMessages(FocusWindowHandler.LAUNCH_APP_MSG)
            val pauseMode = pauseEnabled.get()
            // With pause mode on, the page stays resumed for resumeTimeoutMs before it pauses.
            // With pause mode off, it pauses at once. With pause mode on and a timeout of 0,
            // nothing is scheduled.
            if (resumeTimeoutMs > 0 && pauseMode && !getHandler().hasMessages(FocusWindowHandler.RESUME_MSG_NOW) && !getHandler().hasMessages(FocusWindowHandler.RESUME_AFTER_MSG)) {
                FocusWindowLogger.append { "resumed for $resumeTimeoutMs ms before pause" }
                getHandler().sendEmptyMessageDelayed(FocusWindowHandler.RESUME_AFTER_MSG, resumeTimeoutMs)
            } else if (!pauseMode) {
                FocusWindowLogger.append { "resumed but will pause" }
                getHandler().sendMessage(Message.obtain(getHandler(), FocusWindowHandler.RESUME_MSG_NOW, true))
            }
            canExitProcess = false
            // Cleared so that a later create not started by the handler is finished.
            emptyActivityCreated = false
        }
    }

    fun onActivityStarted(activity: Activity) {
        kotlin.runCatching {
            canExitProcess = true
            // With keyEventLimit 0 every start queues an exit. The exit is dropped if a resume or
            // launch clears canExitProcess before the message runs.
            if (keyEventCount.get() >= keyEventLimit && !getHandler().hasMessages(FocusWindowHandler.EXIT_PROCESS_MSG)) {
                getHandler().sendEmptyMessage(FocusWindowHandler.EXIT_PROCESS_MSG)
            }
        }
    }

    fun onActivityFocusChanged(activity: Activity) {
        // For a non-LuBan page with no flags set, this only arms pausePending so that the next
        // tryPauseActivity acts immediately.
        if (!finishOnFocusLoss && !finishPending && !focusTrackingEnabled && activity !is LuBanActivity) {
            pausePending = true
            return
        }
        pausePending = false
        finishPending = false
        FocusWindowLogger.append { "pause when focus window" }
        kotlin.runCatching {
            getHandler().removeMessages(FocusWindowHandler.RESUME_MSG_NOW)
            getHandler().removeMessages(FocusWindowHandler.RESUME_AFTER_MSG)
            // obj true makes the pause immediate with reason "right_now".
            getHandler().sendMessage(Message.obtain(getHandler(), FocusWindowHandler.RESUME_MSG_NOW, true))
        }
    }

    /**
     * A count at or over keyLimit counts as exceeded, and so does a failure. A limit of 0 makes
     * every count exceed.
     */
    fun checkKeyExceed(keyCount: Int): Boolean {
        return kotlin.runCatching {
            if (keyCount >= keyLimit) {
                FocusWindowLogger.append { "key exceed $keyLimit" }
                true
            } else {
                false
            }
        }.getOrDefault(true)
    }

    /**
     * Same rule as checkKeyExceed: a count at or over touchLimit, or a failure, counts as
     * exceeded.
     */
    fun checkTouchExceed(touchCount: Int): Boolean {
        return kotlin.runCatching {
            if (touchCount >= touchLimit) {
                FocusWindowLogger.append { "touch exceed $touchLimit" }
                true
            } else false
        }.getOrDefault(true)
    }

    fun updateLightStatusBar(window: Window) {
        kotlin.runCatching {
            val decorView = window.decorView
            if (lightStatusBar.get()) {
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    @Suppress("SameParameterValue")
    fun launchAppAndFinish(activity: Activity) {
        kotlin.runCatching {
            // The app is relaunched only when this page is the task root. Otherwise finishing it
            // already reveals the page below.
            if (activity.isTaskRoot) {
                val packageName = activity.application?.packageName
                val application = activity.application
                if (application != null && packageName != null) {
                    FocusWindowLogger.append { "startLaunchActivity:$packageName" }
                    val intent = application.packageManager?.getLaunchIntentForPackage(packageName)
                    if (intent != null) {
                        activity.startActivity(intent)
                    }
                }
            }
            activity.finish()
        }
    }

    @Suppress("SameParameterValue")
    fun setTransparentWindow(window: Window) {
        kotlin.runCatching {
            val sdkInt = Build.VERSION.SDK_INT
            // The translucent flag must be cleared and bar backgrounds drawn by the window, or the
            // transparent colors are ignored.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            val decorView =  window.decorView
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            // This property exists from API 29 only.
            if (sdkInt >= Build.VERSION_CODES.Q) {
                window.isNavigationBarContrastEnforced = false
            }
        }
    }

    fun getHandler(): FocusWindowHandler {
        return handlerLazy.value
    }

    /** The same handler, under the name the focus stub and the core service read. */
    val handler: FocusWindowHandler
        @JvmName("handler") get() = handlerLazy.value
}
