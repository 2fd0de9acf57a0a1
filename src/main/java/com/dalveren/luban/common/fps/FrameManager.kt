/*
 * Collects per-frame timing from the main thread's Choreographer and the resumed activity's view
 * tree. initHiddenParameters captures, by reflection, either a frame-info long array (API 23 and
 * up) or the callback queue, lock, token and display receiver timestamp (below 23). onDraw,
 * onScrollChanged and doFrame only set flags. frameListener.dispatch consumes those flags: it
 * re-adds this frame callback after doFrame, and after a draw it posts a FrameDispatchRunnable to
 * FpsHandler with the frame's start, end and scroll state. The lifecycle callback adds the view
 * listeners on resume and removes them on pause, but only while isMonitoring is true.
 */
package com.dalveren.luban.common.fps

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.Choreographer
import android.view.ViewTreeObserver
import androidx.camera.core.c0
import androidx.camera.core.g0
import androidx.camera.core.v1
import androidx.camera.core.w1
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectUtils
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.looper.LooperCore
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicBoolean

object FrameManager : Choreographer.FrameCallback, ViewTreeObserver.OnDrawListener,
    ViewTreeObserver.OnScrollChangedListener {
    /** The object itself, as Java callers read it. */
    @JvmField
    val instance: FrameManager = this


    interface OnFrameChangeListener {
        fun onScrollStateChanged(newState: Int, scrolling: Boolean)
    }

    @JvmField
    val listeners = ArrayList<FrameListener>()

    /**
     * Scroll-state listeners; ListenerNotifyRunnable walks this list on the FpsHandler thread.
     */
    @JvmField
    val frameHistory = ArrayList<OnFrameChangeListener>()
    val pending = ArrayList<Any>()
    /**
     * criticalPath returns this same map, not a copy, so a holder of it sees later additions and
     * reset's clear.
     */
    val tagMap = LinkedHashMap<String, ArrayList<String>>()

    /**
     * The home-scroll tags (key -> tags) added since the last reset; FpsCollector keeps a copy of
     * them with each finished scroll.
     */
    val criticalPath: Map<String, List<String>>
        get() = tagMap
    val dispatchScheduled = AtomicBoolean(false)

    /**
     * Set by the first FPS task run that installs frame monitoring in the process.
     */
    val initialized = AtomicBoolean(false)

    /**
     * A fresh object keeps synchronized usable; below API 23 it is replaced by the Choreographer's
     * mLock when reflection finds it.
     */
    private var lock: Any = Any()
    /**
     * These five fields are set only below API 23 and stay null otherwise.
     */
    private var addCallbackLockedMethod: Method? = null
    private var frameCallbackToken: Any? = null
    private var callbackQueue: Any? = null
    private var displayEventReceiver: Any? = null
    private var timestampField: Field? = null
    /**
     * Set only when initHiddenParameters finds every piece; frameListener.isValid reports it.
     */
    var isInitialized = false
    /**
     * Set by onDraw and cleared in dispatch, so one draw yields at most one posted frame.
     */
    var drawPending = false
    /**
     * Set by doFrame; dispatch clears it and re-adds this callback.
     */
    private var frameCallbackPending = false
    private var frameInfoArray: LongArray? = null
    private var lastFrameTimeNanos: Long = 0
    /**
     * The array slot read as the frame start time differs from API 31 (S) on.
     */
    private val frameInfoIndex = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) 2 else 1
    /**
     * The end time of the last frame handled by dispatch; a later frame's start is never allowed
     * below it.
     */
    private var lastRecordNanos: Long = 0
    /**
     * Cleared after every dispatch that handled a pending frame or draw, so it reports scrolling
     * only since that dispatch.
     */
    var scrollPending = false

    /**
     * Hash of the resumed activity, or -1 after a pause.
     */
    var lastActivityHash = -1

    @JvmField
    var scrollFlag = false

    var isMonitoring = false

    /**
     * Volatile so a change from another thread is seen when addListeners next decides whether to
     * add the scroll listener.
     */
    @Volatile
    var isScrollEnabled = true

    /**
     * Only pause and resume act; the listeners follow the foreground activity while isMonitoring
     * is true.
     */
    var lifeCycleCallback: LifeCycleCallback = object : LifeCycleCallback {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

        override fun onActivityDestroyed(activity: Activity) = Unit

        override fun onActivityStarted(activity: Activity) = Unit

        override fun onActivityStopped(activity: Activity) = Unit

        override fun onActivityPaused(activity: Activity) {
            lastActivityHash = -1
            if (isMonitoring) {
                removeListeners(activity)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            lastActivityHash = activity.hashCode()
            if (isMonitoring) {
                addListeners(activity)
            }
        }
    }

    val frameListener =
        object : LooperCore.FrameCallbackListener {
            private var enabled = false

            override fun setEnabled(enabled: Boolean) {
                this.enabled = enabled
            }

            override fun isEnabled() = enabled
            override fun dispatch(info: Any?): Boolean {
                // Nothing happens unless doFrame or a draw occurred since the last dispatch.
                if (frameCallbackPending || drawPending) {
                    if (frameCallbackPending) {
                        frameCallbackPending = false
                        // On API 23 and up the reflected method is never set, so this call does
                        // nothing there.
                        addCallbackLocked()
                    }
                    try {
                        if (drawPending) {
                            drawPending = false
                            // Below API 23 there is no array, and lastFrameTimeNanos keeps the
                            // value doFrame read.
                            frameInfoArray?.let {
                                lastFrameTimeNanos = it[frameInfoIndex]
                            }
                            val recordNanos = lastRecordNanos
                            // This clamp prevents frames from overlapping: if the last end was
                            // 1,000 and this start is 900, the start becomes 1,000.
                            if (lastFrameTimeNanos in 1 until recordNanos) {
                                lastFrameTimeNanos = recordNanos
                            }

                            if (lastFrameTimeNanos > 0) {
                                val lastNanos = lastFrameTimeNanos
                                val frameTimeNanos = System.nanoTime()
                                // Unlike lastNanos, this is the raw array value, not clamped, and
                                // it is 0 below API 23.
                                val lastDisplayNanos = frameInfoArray?.get(frameInfoIndex) ?: 0
                                // Only a positive duration is posted, and FpsHandler.post drops it
                                // while FPS is disabled.
                                if (frameTimeNanos - lastNanos > 0) {
                                    val isScrolling = scrollPending || scrollFlag
                                    FpsHandler.post(
                                        FrameDispatchRunnable(
                                            isScrolling,
                                            frameTimeNanos,
                                            lastNanos,
                                            lastDisplayNanos
                                        )
                                    )
                                }
                                // Updated even when nothing was posted, as long as a start time
                                // was known.
                                lastRecordNanos = frameTimeNanos
                            }
                        }
                    } catch (t: Throwable) {
                        // ignored
                    }
                    scrollPending = false
                    return false
                }
                return false
            }

            override fun onRemoved() = Unit

            override fun isValid() = isInitialized
        }

    /**
     * Work is posted to the decor view so it runs on that view's thread after its current work.
     * The FpsHandler probe is removed before it is posted again, which leaves at most one copy
     * queued.
     */
    fun addListeners(activity: Activity?) {
        try {
            if (LLog.enabled) {
                LLog.verbose("FrameManager", "add draw&scroll listener")
            }
            activity?.window?.decorView?.post(c0(11, activity.window.decorView, this))
            if (isScrollEnabled) {
                activity?.window?.decorView?.post(v1(8, activity.window.decorView, this))
            }
            FpsHandler.removeCallbacks(FpsHandler)
            FpsHandler.postAlways(FpsHandler)
        } catch (t: Throwable) {
            // ignore
        }
    }

    fun removeListeners(activity: Activity?) {
        try {
            if (LLog.enabled) {
                LLog.verbose("FrameManager", "remove draw&scroll listener")
            }
            activity?.window?.decorView?.post(g0(7, activity.window.decorView, this))
            activity?.window?.decorView?.post(w1(8, activity.window.decorView, this))
        } catch (t: Throwable) {
            // ignore
        }
    }

    /**
     * Each ?: return leaves the function without assigning isInitialized, so any missing piece
     * keeps its earlier value; a throwable is logged and has the same effect.
     */
    fun initHiddenParameters(choreographer: Choreographer) {
        try {
            isInitialized =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val mFrameInfo =
                        ReflectUtils.getFieldValue(
                            Choreographer::class.java, choreographer, "mFrameInfo"
                        ) ?: return
                    val frameInfoName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        "frameInfo"
                    } else {
                        "mFrameInfo"
                    }
                    frameInfoArray = ReflectUtils.getFieldValue(
                        mFrameInfo.javaClass,
                        mFrameInfo,
                        frameInfoName
                    ) as LongArray? ?: return
                    frameInfoArray!!.size >= frameInfoIndex
                } else {
                    val mCallbackQueues =
                        ReflectUtils.getFieldValue(
                            Choreographer::class.java, choreographer, "mCallbackQueues"
                        ) as Array<Any>? ?: return
                    callbackQueue = mCallbackQueues[1] ?: return
                    // The method takes a long and two objects; addCallbackLocked calls it with -1,
                    // this object and the token.
                    addCallbackLockedMethod = callbackQueue?.let {
                        ReflectUtils.getDeclaredMethod(
                            it.javaClass,
                            "addCallbackLocked",
                            Long::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                    } ?: return
                    lock = ReflectUtils.getFieldValue(Choreographer::class.java, choreographer, "mLock") ?:
                        Any()
                    frameCallbackToken =
                        ReflectUtils.getFieldValue(Choreographer::class.java, null, "FRAME_CALLBACK_TOKEN")
                            ?: return
                    displayEventReceiver = ReflectUtils.getFieldValue(
                        Choreographer::class.java, choreographer, "mDisplayEventReceiver"
                    ) ?: return
                    // The field is made accessible here so that doFrame can read it on every
                    // frame.
                    timestampField = displayEventReceiver?.javaClass?.let {
                        it.getDeclaredField("mTimestampNanos")?.apply {
                            isAccessible = true
                        }
                    } ?: return
                    timestampField != null
                }
        } catch (t: Throwable) {
            LLog.warn("FrameManager", "initHiddenParameters error")
        }
    }

    /**
     * Below API 23 frames are driven by this Choreographer callback; BaseFrameMonitor removes it
     * when its last listener goes.
     */
    fun postFrame() {
        Choreographer.getInstance().postFrameCallback(this)
    }

    /**
     * The call runs under lock; any failure is ignored, and doFrame is then not called again.
     */
    private fun addCallbackLocked() {
        try {
            synchronized(lock) {
                addCallbackLockedMethod?.invoke(
                    callbackQueue, - 1, this, frameCallbackToken
                )
            }
        } catch (t: Throwable) {
            // ignore
        }
    }

    /**
     * The flag is set even before initialization, when the missing fields make this return early.
     * A failed read gives 0, which dispatch does not record.
     */
    override fun doFrame(frameTimeNanos: Long) {
        frameCallbackPending = true
        val field = timestampField ?: return
        val receiver = displayEventReceiver ?: return
        lastFrameTimeNanos = try {
            field[receiver] as Long
        } catch (t: Throwable) {
            0L
        }
    }

    /**
     * Adding a listener twice keeps one entry, so it is told of each state change once.
     */
    fun addListener(listener: OnFrameChangeListener) {
        synchronized(frameHistory) {
            if (!frameHistory.contains(listener)) {
                frameHistory.add(listener)
            }
        }
    }

    /**
     * Does nothing if the listener is absent.
     */
    fun removeListener(listener: OnFrameChangeListener) {
        synchronized(frameHistory) {
            frameHistory.remove(listener)
        }
    }

    /**
     * Called on the FpsHandler thread when a scroll starts: the tags of the scroll before are
     * dropped.
     */
    fun reset() {
        tagMap.clear()
    }

    /**
     * Only a flag is set here, keeping the view callback cheap; dispatch does the work.
     */
    override fun onDraw() {
        drawPending = true
    }

    override fun onScrollChanged() {
        scrollPending = true
    }
}
