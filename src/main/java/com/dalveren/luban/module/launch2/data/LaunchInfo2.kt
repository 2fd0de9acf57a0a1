/*
 * Holds launch state for the whole process: a lazily created session id, three extra-info slots
 * tagged with uptime and an event id, the created activities in arrival order, and what the
 * previous launch left in SharedPreferences. initialize runs once. On Android 14 and later it may
 * wrap the main-thread Handler callback, and it records whether an activity existed by the time a
 * posted main-looper message ran. restoreLastLaunch must run before saveLaunch in a process,
 * because saveLaunch overwrites the same keys. The fields are plain vars with no locking.
 */
package com.dalveren.luban.module.launch2.data

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.gson.annotations.SerializedName
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lifecircle.AppLifeCircleMgr
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.encrypt.Md5Utils.md5String
import com.dalveren.luban.module.launch2.launchtype.ActivityThreadMHHookForLaunchType
import com.dalveren.luban.module.launch2.launchtype.LaunchTracker
import com.dalveren.luban.module.launch2.launchtype.MessagePreFetcher
import com.dalveren.luban.threads.AsyncHandler
import me.lwn.library.globalcontext.GlobalContext
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

object LaunchInfo2 {

    var createdTime: Long = 0
    var resumeTime: Long = 0
    var startTime: Long = 0
    var stopTime: Long = 0
    var pauseTime: Long = 0
    var destroyTime: Long = 0
    /** Uptime when Application.onCreate began; set by Launch2Module.onAppOnCreateStart. */
    var appCreateStartTime: Long = 0

    /**
     * Creates the id on the first call as the MD5 of a random UUID and seeds both pending event
     * ids with it. This lets the next setExtraInfo and the next setAltExtraInfo each tag one event
     * with the session id.
     */
    fun getSessionId(): String {
        if (sessionId.isEmpty()) {
            sessionId = md5String(UUID.randomUUID().toString())
            pendingEventId = sessionId
            pendingEventIdAlt = sessionId
        }
        return sessionId
    }

    /**
     * An empty map clears the slot. Otherwise the entry takes the current uptime and the pending
     * event id, which is then consumed. Example: with no session yet, the first call creates
     * session S and stores eventId S. A second call finds the pending id empty, getSessionId
     * leaves it empty, and it stores eventId "".
     */
    fun setExtraInfo(info: Map<String, Any?>) {
        if (info.isEmpty()) {
            extraInfo = null
        } else {
            val eventTime = SystemClock.uptimeMillis()
            if (pendingEventId.isEmpty()) {
                getSessionId()
            }
            extraInfo = ExtraInfo(info, eventTime, pendingEventId)
            pendingEventId = ""
        }

    }

    /**
     * Works like setExtraInfo but uses its own pending id, so the alt slot also gets the session
     * id once, whatever the main slot has done.
     */
    fun setAltExtraInfo(info: Map<String, Any?>) {
        if (info.isEmpty()) {
            altExtraInfo = null
        } else {
            val eventTime = SystemClock.uptimeMillis()
            if (pendingEventIdAlt.isEmpty()) {
                getSessionId()
            }
            altExtraInfo = ExtraInfo(info, eventTime, pendingEventIdAlt)
            pendingEventIdAlt = ""
        }
    }

    /**
     * Reads pendingEventId without clearing it, so calling this first does not take the session id
     * away from a later setExtraInfo.
     */
    fun setLastExtraInfo(info: Map<String, Any?>) {
        if (info.isEmpty()) {
            lastExtraInfo = null
        } else {
            val eventTime = SystemClock.uptimeMillis()
            if (pendingEventId.isEmpty()) {
                getSessionId()
            }
            lastExtraInfo = ExtraInfo(info, eventTime, pendingEventId)
        }
    }

    @JvmField
    var sessionId: String = ""
    var pendingEventId: String = ""
    var pendingEventIdAlt: String = ""
    var launchTag: String = ""
    var initialized = false
    var lastExtraInfo: ExtraInfo? = null
    var extraInfo: ExtraInfo? = null
    var altExtraInfo: ExtraInfo? = null

    val launchProcessId: String = CommonInfo.currentLaunchProcessId

    val cache = LinkedHashMap<Any, Any>()

    val launchCounter = AtomicInteger(0)

    var processInfo: AppProcessInfo = AppProcessInfo()

    /**
     * 主线程首条消息执行时是否还没有activity被创建
     */
    var hasPendingFrame = false

    /**
     * 按拉起顺序记录页面
     */
    var activityCallerInfos = LinkedHashMap<Int, ActivityCallerInfo>()

    data class ExtraInfo(@SerializedName("data") var data: Map<String, Any?>, @SerializedName("timestamp") private var timestamp: Long, @SerializedName("eventId") private var eventId: String)

    fun initialize() {
        if (initialized) {
            return
        }
        initialized = true

        // Android 14及以上：决定是否需要hook主线程Handler的callback
        val needActivityHook = if (LaunchTracker.isHandled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && LaunchTracker.hookEnabled) {
                val info = MessagePreFetcher.findLaunchInfo()
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && info == null
            } else {
                false
            }
        } else {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && LaunchTracker.hookEnabled
        }

        // compareAndSet on hookInstalled lets this install happen at most once.
        if (needActivityHook && LaunchTracker.hookInstalled.compareAndSet(false, true)) {
            runCatching {
                LaunchTracker.constructResult(LaunchTracker.pendingComponent)
            }
            // 替换主线程Handler的callback
            runCatching {
                val handler = GlobalContext.currentActivityThread()?.let { ActivityThreadMHHookForLaunchType.getHandler(it) }
                if (handler != null) {
                    runCatching {
                        val field = ActivityThreadMHHookForLaunchType.mCallbackField
                        if (field != null) {
                            // The current callback, which may be null, is passed into
                            // MHCallbackForLaunchType. If any step throws, runCatching swallows it
                            // and the handler is left unchanged.
                            val original = field.get(handler) as? Handler.Callback
                            field.set(handler, ActivityThreadMHHookForLaunchType.MHCallbackForLaunchType(original))
                        }
                    }
                }
            }
        }

        // Set by the callback below and read by the main-looper post. Both run on the main thread.
        var activityCreated = false

        /**
         * 监听首个activity的创建，首次resume后解注册
         */
        AppLifeCircleMgr.register(object: LifeCycleCallback {
            // Unregisters on the first resume, so no further creations are observed after that.
            override fun onActivityResumed(activity: Activity) {
                // 统一解注册
                AppLifeCircleMgr.unregister(this)
            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityCreated = true
            }

        })

        // The message runs after the messages already queued on the main looper. If no
        // onActivityCreated fired before it, hasPendingFrame becomes true.
        AsyncHandler(Looper.getMainLooper(), false).post {
            hasPendingFrame = !activityCreated
        }
    }

    /** The session id of the process's previous launch (restoreLastLaunch), "" when none was saved. */
    var lastSessionId: String = ""

    /** Type of the previous launch (Launch2Info.LaunchType ordinal), -1 when none was saved. */
    var lastLaunchType: Int = -1

    private const val SP_NAME = "luban_launch2"

    /** Reads what saveLaunch kept of the previous launch. */
    fun restoreLastLaunch() {
        // With no context this returns at once, leaving lastSessionId as "" and lastLaunchType as
        // -1.
        val sp = AppContext.context?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) ?: return
        lastSessionId = sp.getString("session_id", "") ?: ""
        lastLaunchType = sp.getInt("launch_type", -1)
    }

    /** Keeps this launch's session id and type for the next process (restoreLastLaunch). */
    fun saveLaunch(launchType: Launch2Info.LaunchType) {
        val sp = AppContext.context?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) ?: return
        // getSessionId creates the id if there is none yet. apply writes asynchronously. The type
        // is stored by enum ordinal, so reordering LaunchType changes what a stored number means.
        sp.edit().putString("session_id", getSessionId()).putInt("launch_type", launchType.ordinal).apply()
    }

    /**
     * Keyed by identity hash code, so a second call for the same activity is ignored and the first
     * snapshot is kept.
     */
    internal fun recordActivity(activity: Activity) {
        try {
            val hashCode = activity.hashCode()
            if (activityCallerInfos.containsKey(hashCode)) {
                return
            }

            val data = ActivityCallerInfoCollector.collect(activity)
            // Order is one-based and follows arrival: the first activity gets 1 and the third gets
            // 3, matching the LinkedHashMap's iteration order.
            data.order = activityCallerInfos.size + 1
            activityCallerInfos.put(hashCode, data)
        } catch (ex: Throwable) {
            LLog.warn("LAUNCH2_LaunchInfo", "exception : ${ex.message}")
        }
    }
}
