package com.dalveren.luban.module.launch2.business

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.lifecircle.AppLifeCircleMgr
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.module.launch2.data.Launch2Info
import com.dalveren.luban.module.launch2.data.LaunchInfo2
import com.dalveren.luban.module.launch2.launchtype.LaunchTracker
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.luban.threads.AsyncHandler

/**
 * The LAUNCH2 task: follows one launch at a time through the activity lifecycle. The first screen
 * of the process makes a cold launch (warm when LaunchTracker saw a warm start), coming back from
 * the background makes a hot one. Each screen gets an Entry (keyed by the activity's hash code);
 * the launch is reported once: by reportNow, when the app goes to the background, or when
 * launch2_monitor.delay_time has passed since its first screen.
 */
class Launch2Task(property: TaskProperty) : BaseTask(property), LifeCycleCallback {

    val enabled: Boolean
        get() = property.toggleOn

    @Volatile
    var launchType: Launch2Info.LaunchType = Launch2Info.LaunchType.UNKNOWN
        private set

    /** The current launch's screens by activity hash code, in the order they were created. */
    val activityKey: MutableMap<Int, Launch2Info.Entry> = LinkedHashMap()

    private var reported = true
    private var startedCount = 0
    private var firstKey = 0

    /** What 1: the launch's delay ran out (arg1: the key of its first screen). */
    val handler: AsyncHandler = object : AsyncHandler(Looper.getMainLooper(), false) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) reportLaunch(msg.arg1, Launch2Info.ReportReason.TIMEOUT)
        }
    }

    override fun run() {
        super.run()
        AppLifeCircleMgr.register(this)
    }

    fun onUserInteraction(activity: Activity) {
        synchronized(activityKey) { activityKey[keyOf(activity)] }?.markInteraction(SystemClock.uptimeMillis())
    }

    private fun startLaunch(type: Launch2Info.LaunchType, activity: Activity) {
        synchronized(activityKey) { activityKey.clear() }
        launchType = type
        reported = false
        firstKey = keyOf(activity)
        val delay = (property.config as? CcmsApmConfig.Launch2Monitor)?.delayTime ?: 30000L
        handler.removeMessages(1)
        handler.sendMessageDelayed(handler.obtainMessage(1, firstKey, 0), delay)
    }

    private fun addEntry(activity: Activity) {
        val blackList = (property.config as? CcmsApmConfig.Launch2Monitor)?.activityBlackList.orEmpty()
        val name = activity.javaClass.name
        if (name in blackList) return
        synchronized(activityKey) {
            activityKey.getOrPut(keyOf(activity)) { Launch2Info.Entry(name, SystemClock.uptimeMillis()) }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (launchType == Launch2Info.LaunchType.UNKNOWN) {
            startLaunch(if (LaunchTracker.isWarmStart) Launch2Info.LaunchType.WARM else Launch2Info.LaunchType.COLD, activity)
        }
        if (!reported) addEntry(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        // Back from the background to a screen that already existed: a hot launch.
        if (startedCount == 1 && reported && launchType != Launch2Info.LaunchType.UNKNOWN) {
            startLaunch(Launch2Info.LaunchType.HOT, activity)
            addEntry(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedCount = maxOf(0, startedCount - 1)
        if (startedCount == 0) {
            handler.removeMessages(1)
            reportLaunch(firstKey, Launch2Info.ReportReason.BACKGROUND)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Reports the current launch once; the key names the screen the report is about (0: the
     * launch's first screen), its entry goes first.
     */
    fun reportLaunch(key: Int, reason: Launch2Info.ReportReason) {
        val entries = synchronized(activityKey) {
            if (reported) return
            reported = true
            val all = activityKey.values.toMutableList()
            activityKey[if (key == 0) firstKey else key]?.let { all.remove(it); all.add(0, it) }
            all
        }
        handler.removeMessages(1)
        val info = Launch2Info(launchType, reason, entries)
        LLog.verbose(TAG, "report $info")
        LaunchInfo2.saveLaunch(launchType)
        PbReporter.report(info, property.toggleOn, getSampleRate())
    }

    companion object {
        private const val TAG = "LAUNCH2_Task"

        /** The key of an activity's entry; 0 (no activity) stands for the launch's first screen. */
        @JvmStatic
        fun keyOf(activity: Activity?): Int = activity?.hashCode() ?: 0
    }
}
