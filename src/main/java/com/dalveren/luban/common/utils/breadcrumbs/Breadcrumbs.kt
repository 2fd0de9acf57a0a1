package com.dalveren.luban.common.utils.breadcrumbs

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import com.dalveren.luban.common.foreground.ForegroundListener
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.model.portal.PortalInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * The trail of what the user did before a crash or ANR: activity life-cycle steps, window focus,
 * first frames and foreground changes, newest last, at most [MAX_SIZE]. Reports copy [breadcrumbs]
 * under the lock of this object.
 */
object Breadcrumbs : LifeCycleCallback, ForegroundListener {
    private const val MAX_SIZE = 100
    private const val TRACE_SIZE = 10

    /** Set once the trail has been registered for life-cycle and foreground changes. */
    @JvmField var started: Boolean = false
    @JvmField var enabled: Boolean = true
    /** Records on the calling thread instead of the trail's own thread. */
    @JvmField var syncMode: Boolean = false
    /** First frames are timed by frame metrics (API 34 and later) as well as by draw callbacks. */
    @JvmField var frameTimingEnabled: Boolean = false

    val breadcrumbs: ArrayDeque<PortalInfo.Breadcrumb> = ArrayDeque()
    val dateFormatter = lazy { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US) }

    private val listeners = CopyOnWriteArrayList<BreadcrumbActivityListener>()
    private val recorder = Executors.newSingleThreadExecutor { Thread(it, "luban-breadcrumbs").apply { isDaemon = true } }

    fun isEnabled(): Boolean = enabled
    fun isSyncMode(): Boolean = syncMode
    fun isFrameTimingEnabled(): Boolean = frameTimingEnabled

    fun startSession() {
        recordSync("session", "startSession", null)
    }

    fun getPageName(activity: Activity): String = activity.javaClass.name

    /** Records on the trail's own thread; the time is taken now. */
    fun record(name: String, type: String, metaData: Map<String, Any?>?) {
        if (!enabled) return
        val offset = SystemClock.uptimeMillis()
        val now = Date()
        recorder.execute { add(name, type, metaData, offset, dateFormatter.value.format(now)) }
    }

    fun recordSync(name: String, type: String, metaData: Map<String, Any?>?) {
        if (!enabled) return
        add(name, type, metaData, SystemClock.uptimeMillis(), dateFormatter.value.format(Date()))
    }

    private fun add(name: String, type: String, metaData: Map<String, Any?>?, offset: Long, time: String?) {
        val crumb = PortalInfo.Breadcrumb().apply {
            this.name = name
            this.type = type
            this.metaData = metaData?.toMutableMap()
            this.timeOffset = offset
            this.time = time
        }
        synchronized(this) {
            breadcrumbs.addLast(crumb)
            while (breadcrumbs.size > MAX_SIZE) {
                breadcrumbs.removeFirst()
            }
        }
    }

    private fun recordActivity(activity: Activity, type: String) {
        if (syncMode) recordSync(getPageName(activity), type, null) else record(getPageName(activity), type, null)
    }

    /** The last steps of the trail, one "page:step" a line. */
    fun recentTrace(): String {
        val recent = synchronized(this) { breadcrumbs.toList().takeLast(TRACE_SIZE) }
        return recent.joinToString("\n") { "${it.name}:${it.type}" }
    }

    fun addListener(listener: BreadcrumbActivityListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregisterListener(listener: BreadcrumbActivityListener) {
        listeners.remove(listener)
    }

    fun onFirstFrameDrawn(activity: Activity) = recordActivity(activity, "onFirstFrameDrawn")

    fun onFirstFrameTimeout(activity: Activity) = recordActivity(activity, "onFirstFrameTimeout")

    fun onWindowFocusGained(activity: Activity) = recordActivity(activity, "onWindowFocusGained")

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        recordActivity(activity, "onCreate")
        listeners.forEach { it.onBreadcrumbEnter(activity) }
    }

    override fun onActivityStarted(activity: Activity) = recordActivity(activity, "onStart")

    override fun onActivityResumed(activity: Activity) = recordActivity(activity, "onResume")

    override fun onActivityPaused(activity: Activity) = recordActivity(activity, "onPause")

    override fun onActivityStopped(activity: Activity) = recordActivity(activity, "onStop")

    override fun onActivityDestroyed(activity: Activity) {
        recordActivity(activity, "onDestroy")
        listeners.forEach { it.onBreadcrumbExit(activity) }
    }

    override fun onForeground(activityName: String?) {
        record(activityName ?: "", "onForeground", null)
    }

    override fun onBackground(activityName: String?) {
        record(activityName ?: "", "onBackground", null)
    }
}
