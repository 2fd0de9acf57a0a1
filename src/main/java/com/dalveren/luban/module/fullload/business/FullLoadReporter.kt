/*
 * Buffers full-load records per activity, keyed by the activity's hashCode, and flushes them five
 * seconds after the first record arrives. FullLoadModel adds records, and recordLifecycle and
 * updateUserAction then revise each record's userAction. The main-looper handler finally drops the
 * activity's state, unregisters its gesture listeners and reports every record on an IO coroutine.
 */
package com.dalveren.luban.module.fullload.business

import android.app.Activity
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.fullload.UserAction
import com.dalveren.luban.common.debugwindow.UiModuleHolder
import com.dalveren.luban.module.fullload.business.gesture.GestureRegistry
import com.dalveren.luban.module.fullload.data.FullLoadInfo
import com.dalveren.luban.module.fullload.data.FullLoadPbInfo
import com.dalveren.luban.module.fullload.data.FullLoadPhase
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.AsyncHandler
import com.dalveren.luban.threads.LubanScope
import java.util.ArrayList
import java.util.HashSet
import kotlinx.coroutines.launch

internal object FullLoadReporter {

    /**
     * Number of FullLoadPhase values; recordLifecycle treats a set of this size as having seen
     * every phase.
     */
    private val lifecycleCount = FullLoadPhase.values().size
    private val activityLifecycleSets = mutableMapOf<Int, HashSet<FullLoadPhase>>()
    val activityInfoMap = mutableMapOf<Int, ArrayList<FullLoadInfo>>()

    private val handler = ReportHandler(Looper.getMainLooper())

    fun addFullLoadInfo(activity: Activity, info: FullLoadInfo) {
        runCatching {
            val key = activity.hashCode()
            if (!activityInfoMap.contains(key)) {
                activityInfoMap[key] = ArrayList<FullLoadInfo>()
                // Only the first record for a key schedules the flush, and records added within
                // the following 5000 ms join the same batch.
                handler.sendMessageDelayed(Message.obtain(handler, 1, key), 5000L)
            }
            activityInfoMap[key]?.add(info)
            // Each added record replaces the phase set with an empty one, so phase tracking
            // restarts after every report.
            activityLifecycleSets[key] = HashSet()
        }
    }

    fun removeActivity(activity: Activity) {
        runCatching {
            activityLifecycleSets.remove(activity.hashCode())
        }
    }

    fun recordLifecycle(activity: Activity, lifecycle: FullLoadPhase) {
        runCatching {
            val key = activity.hashCode()
            // With no set, meaning no record since the last flush or a call to removeActivity,
            // phases are ignored.
            val stepSet = activityLifecycleSets[key] ?: return
            // The first phase after a record marks recent records as entering the next page.
            if (stepSet.size == 0) {
                updateUserAction(activity, UserAction.ENTER_NEXT_PAGE)
            }
            stepSet.add(lifecycle)

            // Once every phase is collected, records still marked ENTER_NEXT_PAGE become
            // EXIT_PAGE.
            if (stepSet.size >= lifecycleCount) {
                activityInfoMap[key]?.forEach {
                    if (it.userAction == UserAction.ENTER_NEXT_PAGE) {
                        it.userAction = UserAction.EXIT_PAGE
                    }
                }
            }

        }
    }

    fun updateUserAction(activity: Activity, action: UserAction) {
        runCatching {
            val key = activity.hashCode()
            val sysUpTime = SystemClock.uptimeMillis()
            activityInfoMap[key]?.forEach {
                // Enum comparison follows declaration order, so only actions declared before
                // TAB_SHOW are overwritten.
                if (it.userAction < UserAction.TAB_SHOW) {
                    // Example: reportTime 5000 and uptime 5800 differ by 800, so the action is
                    // replaced; at 6200 it is kept.
                    if (sysUpTime - it.reportTime < 1000) {   // 合法的，1s之内
                        it.userAction = action
                    }
                }
            }
        }
    }

    private class ReportHandler(looper: Looper) : AsyncHandler(looper, false) {

        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val key: Any = msg.obj

                runCatching {
                    if (key is Int) {
                        // Removing the list first means a later record for this key starts a new
                        // batch and a new timer.
                        activityInfoMap.remove(key)?.apply {
                            forEach { info -> info.gestureListener?.let{ GestureRegistry.remove(key, it) } }
                            activityLifecycleSets.remove(key)
                            // The coroutine iterates the removed list, which is no longer
                            // reachable from the map.
                            LubanScope.launch(AppDispatchers.ioDispatcher) {
                                runCatching {
                                    forEach { info ->
                                        //report via pb-based framework
                                        PbReporter.report(
                                            FullLoadPbInfo(info), true, sampleRate = 100
                                        )

                                        //Cache full load in real time
                                        try {
                                            if (LaunchHelper.debugEnabled) {
                                                UiModuleHolder.uiModule?.saveCache("FullLoad", info)
                                            }
                                        } catch (ignored: Throwable) {
                                            // debug cache failures are ignored
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
