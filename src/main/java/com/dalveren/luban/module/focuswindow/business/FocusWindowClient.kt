/*
 * Connects the app process to CoreService through a bound-service connection and feeds lifecycle
 * events to a handler on a dedicated worker thread. reportStatus and sendStatusMessage post
 * Messages whose arg1 is a FocusWindowEvent ordinal, arg2 a reset flag and obj a timestamp. While
 * no service interface is held, they delay these by a configured time. bindMonitorService passes a
 * series of gates, marks binding, packs configuration into Intent extras and binds.
 * FocusWindowConnection then stores the interface in coreClient, posts a CONNECTION status and
 * reports the start cost in the background. All state lives in fields of this single object,
 * shared by these methods and the connection callbacks.
 */
package com.dalveren.luban.module.focuswindow.business

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.os.Message
import android.os.SystemClock
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.memory.MemoryUtils2
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.screen.ScreenUtils2
import com.dalveren.luban.common.utils.thread.ThreadUtils2
import com.dalveren.luban.module.focuswindow.data.FocusWindowEvent
import com.dalveren.luban.module.focuswindow.data.FocusWindowField
import com.dalveren.luban.module.focuswindow.server.CoreService
import com.dalveren.luban.module.focuswindow.server.FocusWindowInterface
import com.dalveren.luban.module.focuswindow.server.FocusWindowLogger
import com.dalveren.luban.report.CoreServiceStartResultReport
import com.dalveren.luban.report.CrashEventReporter
import com.dalveren.luban.report.ReportType
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.PreStartHandlerThreadUt
import com.dalveren.luban.threads.delay
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch

internal object FocusWindowClient {

    private const val LOG_TAG = "FOCUS_WINDOW_Connection"

    /**
     * Message codes for the handler: QUERY_MSG and SELECT_MSG come from reportStatus, BIND_MSG and
     * BACK_MSG from sendStatusMessage, and RESET_MSG is sent when a reset is requested.
     */
    private const val QUERY_MSG = 1

    private const val SELECT_MSG = 2

    private const val BIND_MSG = 3

    private const val BACK_MSG = 4

    private const val RESET_MSG = 5

    /**
     * Created once on first access; the handler below runs on this thread's looper, so every
     * posted message is processed on it.
     */
    val workerThread by synchronizedLazy { PreStartHandlerThreadUt.obtain("FocusWindow") }

    val handler by synchronizedLazy { FocusWindowClientHandler(workerThread.looper) }

    /**
     * Caches the hasNavigationBar result from its first access.
     */
    val screenProvider by synchronizedLazy {
        ScreenUtils2.hasNavigationBar()
    }

    /**
     * Volatile because the connection callbacks write it on another thread than reportStatus reads
     * it from; null makes reportStatus delay launch, pause and resume queries.
     */
    @Volatile
    var coreClient: FocusWindowInterface? = null

    /**
     * uptimeMillis taken when the latest bind began; the first connection's cost is measured from
     * it.
     */
    var processStartTime: Long = 0L

    /**
     * uptimeMillis of the first connection after the latest bind; 0 until it arrives, and reset to
     * 0 by each bind.
     */
    var firstConnectTime: Long = 0L

    /**
     * Connections seen since the latest bind: 1 on the first, higher when the service reconnects.
     */
    var connectCount = 0

    var reportEvent: CrashEventReporter? = null

    class FocusWindowConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                val last = coreClient
                // queryLocalInterface returns the object itself when the service runs in this
                // process; otherwise the binder is wrapped in FocusWindowProxy.
                val focusWindowInterface =
                    service.queryLocalInterface("com.dalveren.luban.module.focuswindow.server.FocusWindowInterface")
                coreClient = if (focusWindowInterface != null && focusWindowInterface is FocusWindowInterface) {
                    focusWindowInterface
                } else {
                    FocusWindowInterface.FocusWindowStub.FocusWindowProxy(service)
                }
                val connectTime = SystemClock.uptimeMillis()
                // coreClient is already set, so this CONNECTION status goes out with zero delay.
                // Being neither PAUSE nor LAUNCH, it posts only a QUERY_MSG and removes no pending
                // queries.
                reportStatus(FocusWindowEvent.CONNECTION, connectTime, "", reset = true)
                connectCount++
                FocusWindowLogger.append { "onServiceConnected, count: $connectCount" }
                // firstConnectTime is 0 after each bind, so this runs once per bind and creates a
                // fresh reporter.
                if (firstConnectTime <= 0L) {
                    firstConnectTime = connectTime
                    reportEvent = CrashEventReporter(
                        System.currentTimeMillis().toString(),
                        ReportType.FOCUS_WINDOW,
                        "NoId"
                    )
                }
                // On Q and later the callbacks run on the IO executor given to bindService; below
                // Q they come on the main thread, and this flag records which.
                val notMainThread = !ThreadUtils2.isMainThread()
                val connect = connectCount
                // Captured before launching so later reconnections don't change the reported
                // values. Only the first connection has a cost: with processStartTime 1000 and
                // firstConnectTime 1350 it is 350 ms; later ones report 0.
                val costTime =
                    if (connect > 1) 0L else firstConnectTime - processStartTime
                LubanScope.launch(AppDispatchers.ioDispatcher) {
                    reportEvent?.let {
                        // The page id is read when the coroutine runs, not at connection time.
                        val pageId =
                            PageTrackerRegistry.getActiveTracker().pageId
                        try {
                            LLog.d(
                                "CrashEventReporter",
                                "reportCoreServiceStartEvent pageId:$pageId, connect:$connect, cost:$costTime"
                            )
                            it.reportEvent(
                                CoreServiceStartResultReport(
                                    connect,
                                    costTime,
                                    pageId,
                                    notMainThread
                                )
                            )
                        } catch (t: Throwable) {
                            LLog.printThrowable("CrashEventReporter", t)
                        }
                    }
                }
            } catch (t: Throwable) {
            }
        }

        /**
         * Drops the interface and clears binding but leaves bound and connection unchanged, so
         * bindMonitorService still returns at its bound check until unbindMonitorService resets
         * it.
         */
        override fun onBindingDied(name: ComponentName) {
            try {
                val last = coreClient
                coreClient = null
                binding = false
                FocusWindowLogger.append { "onBindingDied, count: $connectCount" }
            } catch (t: Throwable) {
            }
        }

        /**
         * Same clearing as onBindingDied.
         */
        override fun onServiceDisconnected(name: ComponentName) {
            try {
                val last = coreClient
                coreClient = null
                binding = false
                FocusWindowLogger.append { "onServiceDisconnected, count: $connectCount" }
            } catch (t: Throwable) {
            }
        }
    }

    /**
     * Posts RESET_MSG at once when reset is set. It then posts BIND_MSG, or BACK_MSG for a reset,
     * after delayMillis clamped to at least 0. While a BIND_MSG is pending, neither is posted
     * again, so repeated events within the delay collapse into the first one.
     */
    fun sendStatusMessage(
        delayMillis: Long,
        time: Long,
        reset: Boolean = false,
        status: FocusWindowEvent = FocusWindowEvent.LAUNCH
    ) {
        try {
            if (reset) {
                handler.sendEmptyMessage(RESET_MSG)
            }
            if (!handler.hasMessages(BIND_MSG)) {
                val resetState = if (reset) BACK_MSG else BIND_MSG
                val msg = Message.obtain(handler, resetState)
                msg.arg1 = status.ordinal
                msg.arg2 = if (reset) 1 else 0
                msg.obj = time
                handler.sendMessageDelayed(msg, max(0L, delayMillis))
            }
        } catch (t: Throwable) {
        }
    }

    /**
     * Launch and pause also schedule a bind request through sendStatusMessage, always without
     * reset. Every status then posts SELECT_MSG for FOCUS and STOP, or QUERY_MSG otherwise.
     */
    fun reportStatus(
        status: FocusWindowEvent,
        time: Long,
        pageId: String,
        reset: Boolean = false
    ) {
        try {
            if (status == FocusWindowEvent.PAUSE || status == FocusWindowEvent.LAUNCH) {
                val delay = FocusWindowConfig.selectDelayBindTime(launchCount)
                sendStatusMessage(delay, time, status = status)
            }
            // Pending queries are dropped for FOCUS and STOP, and for any status but CONNECTION
            // once an interface is held, so only the newest query stays queued.
            if (status == FocusWindowEvent.FOCUS || status == FocusWindowEvent.STOP ||
                coreClient != null && status != FocusWindowEvent.CONNECTION
            ) {
                handler.removeMessages(QUERY_MSG)
            }
            val bindMsg = status.ordinal
            val msg = if (status == FocusWindowEvent.FOCUS || status == FocusWindowEvent.STOP) SELECT_MSG else QUERY_MSG
            // Without an interface, launch, pause and resume queries wait the configured bind
            // delay. For launch and pause, the bind message was posted just before with the same
            // delay, so it is delivered first.
            val delay = if (coreClient == null &&
                (status == FocusWindowEvent.PAUSE || status == FocusWindowEvent.LAUNCH || status == FocusWindowEvent.RESUME)
            ) {
                FocusWindowConfig.selectDelayBindTime(launchCount)
            } else {
                0L
            }
            try {
                val message = Message.obtain(handler, msg)
                message.arg1 = bindMsg
                message.arg2 = if (reset) {
                    1
                } else {
                    0
                }
                message.obj = time
                handler.sendMessageDelayed(message, delay)
            } catch (t: Throwable) {
            }
            FocusWindowLogger.appendAt(time) { "$pageId send ${status.name}" }
        } catch (t: Throwable) {
        }
    }

    /**
     * Result of the last bindService; while true, bindMonitorService returns at once.
     */
    var bound = false

    /**
     * Checked first in bindMonitorService; when true no bind is tried and bindAttempts stays
     * unchanged.
     */
    var disabled = false

    /**
     * Checked after bindAttempts is incremented, so a stopped drop still uses up an attempt.
     */
    var stopped = false

    /**
     * True from just before bindService until connection loss, unbind or a failed bind.
     */
    @Volatile
    var binding = false

    var lastBindTime: Long = 0L

    /**
     * Counts calls that got past the memory and host checks; once it reaches bindServiceTimes,
     * every later call gives up and disables logging.
     */
    var bindAttempts = 0

    var connection: FocusWindowConnection? = null

    /**
     * Not changed in this object; 0 and positive values take different paths in the delays, gates
     * and extras below.
     */
    @Volatile
    var launchCount = 0

    /**
     * Reads msg.arg1 as an event ordinal, msg.arg2 as a reset flag and msg.obj as a Long time, the
     * layout sendStatusMessage gives its messages.
     */
    fun bindMonitorService(context: Context?, msg: Message) {
        try {
            if (disabled || context == null || bound) {
                return
            }
            val value = FocusWindowConfig.bindServiceTimes
            if (bindAttempts >= value) {
                if (LLog.isDebug) {
                    LLog.d(LOG_TAG, "drop bindMonitorService, exceed bindServiceTimes $value")
                }
                FocusWindowLogger.logEnabled = false
                // Binding is given up, so flush the pending log entries later.
                if (FocusWindowLogger.pendingLogs.isNotEmpty()) {
                    AppDispatchers.ioDispatcher.delay(
                        120000L
                    ) {
                        FocusWindowLogger.flushLogs()
                    }
                }
                return
            }
            if (binding) {
                if (LLog.isDebug) {
                    LLog.d(LOG_TAG, "drop bindMonitorService, binding")
                }
                return
            }
            val beginTime = SystemClock.uptimeMillis()
            val memory = MemoryUtils2.availableMemory(context)
            val threshold = FocusWindowConfig.lowMemoryThreshold
            // Skipped while available memory is under lowMemoryThreshold; this drop does not count
            // toward bindAttempts.
            if (memory < threshold) {
                FocusWindowLogger.appendAt(beginTime) { "drop bindMonitorService, memory: $memory" }
                return
            }
            // Only flagged requests (arg2 > 0) are dropped when the host reports isFeniks or
            // delayApplicationInit.
            if (msg.arg2 > 0 &&
                (AppUtils2.hostBridge?.isFeniks() == true ||
                        AppUtils2.hostBridge?.delayApplicationInit() == true)
            ) {
                FocusWindowLogger.appendAt(beginTime) { "drop bindMonitorService, feniks or delay application init" }
                return
            }
            ++bindAttempts
            // Example: optTimes 3 and bindServiceTimes 2 allow launchCount 0 to 5; at 6 the bind
            // is dropped.
            if (FocusWindowConfig.optTimes * FocusWindowConfig.bindServiceTimes <= launchCount) {
                FocusWindowLogger.appendAt(beginTime) { "drop bindMonitorService, exceed optTimes, launchCount: $launchCount" }
                return
            }
            if (stopped) {
                FocusWindowLogger.appendAt(beginTime) { "drop bindMonitorService, stopped" }
                return
            }
            // Only launchCount 0 is dropped here, when live streaming is skipped and the app
            // auto-enters the live tab.
            if (launchCount <= 0 && FocusWindowConfig.skipLiveStreaming && FocusWindowConfig.getAutoEnterLiveTab()) {
                FocusWindowLogger.appendAt(beginTime) { "drop bindMonitorService, live streaming" }
                return
            }
            // Set before bindService so concurrent requests are dropped above. It is cleared on
            // disconnect, on binding death, on unbind and when the bind fails.
            binding = true
            val timesValue = FocusWindowConfig.optTimes
            // Distance to the next multiple of optTimes: with optTimes 3 and launchCount 4, 3 - 4
            // % 3 = 2; at launchCount 3 it is 3. A non-positive optTimes gives 0 and avoids a
            // modulo by zero.
            val delayValue = if (timesValue > 0) {
                timesValue - (launchCount % FocusWindowConfig.optTimes)
            } else 0
            FocusWindowLogger.appendAt(beginTime) { "bindMonitorService, launchCount: $launchCount" }
            // Resetting these makes the next connection count as the first and measure its cost
            // from now.
            processStartTime = beginTime
            firstConnectTime = 0
            connectCount = 0
            val intent = Intent(context, CoreService::class.java)
            intent.putExtra(FocusWindowField.UUID.value, UUID.randomUUID().toString())
            // Sent as 0 when launchCount > 0, unless supportP is set on a release below Q.
            // Otherwise it is msg.obj, or 0 when obj is not a Long.
            intent.putExtra(
                FocusWindowField.LAUNCH_TIME.value,
                if (launchCount > 0 &&
                    !(FocusWindowConfig.supportP && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                ) {
                    0L
                } else msg.obj as? Long ?: 0L
            )
            intent.putExtra(
                FocusWindowField.IS_LAUNCH.value,
                msg.arg1 == FocusWindowEvent.LAUNCH.ordinal
            )
            // launchCount > 0 selects nonColdTimeoutThreshold, otherwise timeoutThreshold.
            intent.putExtra(
                FocusWindowField.TIMEOUT_THRESHOLD.value,
                if (launchCount > 0) {
                    if (LLog.isDebug) {
                        LLog.d("FOCUS_WINDOW_Task", "use nonColdTimeoutThreshold:${FocusWindowConfig.nonColdTimeoutThreshold}")
                    }
                    FocusWindowConfig.nonColdTimeoutThreshold
                } else {
                    FocusWindowConfig.timeoutThreshold
                }
            )
            intent.putExtra(FocusWindowField.OPT_TIMES.value, delayValue)
            intent.putExtra(FocusWindowField.BACK_KEY_TIMES.value, FocusWindowConfig.backKeyTimes)
            intent.putExtra(FocusWindowField.INPUT_DOWN_TIMES.value, FocusWindowConfig.inputDownTimes)
            intent.putExtra(
                FocusWindowField.ACTIVITY_RESUME_DURATION.value,
                FocusWindowConfig.activityResumeDuration
            )
            intent.putExtra(
                FocusWindowField.ACTIVITY_PAUSE_DURATION.value,
                FocusWindowConfig.activityPauseDuration
            )
            intent.putExtra(FocusWindowField.ACTIVITY_START_TIMES.value, FocusWindowConfig.activityStartTimes)
            intent.putExtra(
                FocusWindowField.DEFAULT_STATUS_BAR.value,
                true
            )
            intent.putExtra(
                FocusWindowField.PAUSE_AFTER_FOCUS_WINDOW.value,
                FocusWindowConfig.pauseAfterFocusWindow
            )
            intent.putExtra(FocusWindowField.DEBUG.value, AppContext.isInitialized)
            // The path is empty when noteLog is off or there is no log file. A failure here leaves
            // the extra out and only logs it; the bind continues.
            try {
                intent.putExtra(
                    FocusWindowField.FOCUS_WINDOW_FILE.value,
                    if (FocusWindowConfig.noteLog) {
                        FocusWindowLogger.logFile?.absolutePath ?: ""
                    } else {
                        ""
                    }
                )
            } catch (t: Throwable) {
                FocusWindowLogger.appendAt(beginTime) { "get focus info file failed" }
            }
            intent.putExtra(
                FocusWindowField.FIX_NON_LAUNCH.value,
                FocusWindowConfig.fixNonLaunch
            )
            // Same uptimeMillis base as processStartTime.
            intent.putExtra(FocusWindowField.PROCESS_TIME.value, beginTime)
            intent.putExtra(
                FocusWindowField.PROCESS_THRESHOLD.value,
                FocusWindowConfig.startProcessThreshold
            )
            // A new connection per bind; unbindMonitorService must receive this same instance.
            connection = FocusWindowConnection()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bound = context.bindService(
                    intent,
                    Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT,
                    AppDispatchers.ioDispatcher.asExecutor(),
                    connection!!
                )
            } else {
                bound = context.bindService(
                    intent,
                    connection!!,
                    Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT
                )
            }
            // On a false return, binding is cleared so a later call can retry, and the connection
            // is released and dropped.
            if (!bound) {
                binding = false
                try {
                    context.unbindService(connection!!)
                } catch (t: Throwable) {
                }
                connection = null
            }
        } catch (error: Throwable) {
            // Clearing binding keeps the next call from being stopped by the in-progress check;
            // bound is left as it was.
            binding = false
            LLog.error(LOG_TAG, error, "bindService failed!")
        }
    }

    /**
     * Acts only when a connection exists and bound is true. It then unbinds and resets bound,
     * connection, coreClient and binding, which lets bindMonitorService bind again. If
     * unbindService throws, these resets are skipped and the error is logged.
     */
    fun unbindMonitorService(context: Context) {
        try {
            FocusWindowLogger.append { "unbindService" }
            connection?.apply {
                if (bound) {
                    context.unbindService(this)
                    bound = false
                    connection = null
                    coreClient = null
                    binding = false
                }
            }
        } catch (error: Throwable) {
            LLog.error(LOG_TAG, error, "unbindService failed!")
        }
    }
}
