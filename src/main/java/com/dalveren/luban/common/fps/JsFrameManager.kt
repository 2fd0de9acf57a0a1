/*
 * Measures frame pacing of a React Native JS thread by running a Choreographer callback loop on
 * that thread's looper and dispatching each frame gap to registered listeners. getFrameMonitor
 * finds the JS queue thread for an activity and keeps one LooperFrameMonitor per thread. Each
 * LooperFrameMonitor groups listeners by activity hash, starts its frame loop when the first
 * listener arrives and stops it when the last one leaves. Scroll changes on the activity's decor
 * view and a touch flag mark frames as scrolling.
 */
package com.dalveren.luban.common.fps

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.ViewTreeObserver
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.app.AppUtils2
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

object JsFrameManager {
    /**
     * Keyed by the JS thread's hashCode; entries are only ever added here.
     */
    private var frameMonitors: MutableMap<Int, LooperFrameMonitor> = LinkedHashMap()

    @Volatile
    var isSupported = true

    /**
     * Returns null when the activity is null, no JS thread can be found, the thread exposes no
     * looper or any step throws.
     */
    fun getFrameMonitor(activity: Activity?): LooperFrameMonitor? {
        return runCatching<LooperFrameMonitor?> {
            val jsThread = activity?.let { AppUtils2.hostBridge?.getReactContext(it) }
                ?.catalystInstance
                ?.reactQueueConfiguration
                ?.jsQueueThread
            if (jsThread == null) {
                LLog.warn("JsFrameManager", "$activity can't get js thread")
                return@runCatching null
            }

            val hash = jsThread.hashCode()
            if (frameMonitors.containsKey(hash)) {
                if (LLog.enabled) {
                    LLog.verbose("JsFrameManager", "$jsThread has been monitored")
                }
            } else {
                // Only a MessageQueueThreadImpl yields a looper; for any other thread nothing is
                // stored and the lookup below returns null.
                val looper = (jsThread as? MessageQueueThreadImpl)?.looper
                if (looper != null) {
                    if (LLog.enabled) {
                        LLog.verbose("JsFrameManager", "start monitoring $jsThread")
                    }
                    frameMonitors[hash] = LooperFrameMonitor(looper)
                }
            }
            return@runCatching frameMonitors[hash]
        }.getOrNull()
    }

    class LooperFrameMonitor(val looper: Looper) : ViewTreeObserver.OnScrollChangedListener {
        val activityMonitors: HashMap<Int, HashSet<FrameListener>> = HashMap()

        /**
         * -1 means no earlier frame, so the next callback only records its timestamp.
         */
        var lastFrameTime: Long = -1
        private var callbackActive = false
        /**
         * Set by onScrollChanged from the view's thread and read on the looper thread, and cleared
         * after every callback, so one scroll event marks only the next frame; touched is not
         * cleared here.
         */
        val scrolled = AtomicBoolean(false)
        val touched = AtomicBoolean(false)

        val frameCallback: Choreographer.FrameCallback =
            Choreographer.FrameCallback { frameTime: Long ->
                try {
                    if (lastFrameTime > 0) {
                        val scrolling = scrolled.get() || touched.get()
                        FpsHandler.post(FrameDispatchTask(frameTime, lastFrameTime, this, scrolling))
                    }
                    lastFrameTime = frameTime
                    // Each Choreographer callback fires once, so the loop continues only by
                    // re-posting while callbackActive is set.
                    if (callbackActive) {
                        Choreographer.getInstance().postFrameCallback(frameCallback)
                    }
                } catch (e: Throwable) {
                }
                scrolled.set(false)
            }

        /**
         * Returns the number of listeners now registered for the activity, or -1 if the listener
         * was already there or an exception occurred.
         */
        fun addMonitor(
            monitor: FrameListener,
            activity: Activity
        ): Int {
            return runCatching<Int> {
                synchronized(activityMonitors) {
                    val key = activity.hashCode()
                    if (!activityMonitors.containsKey(key)) {
                        activityMonitors[key] = HashSet()
                    }
                    if (activityMonitors[key]?.contains(monitor) == true) {
                        return@runCatching -1
                    }
                    if (activityMonitors[key]?.add(monitor) == true) {
                        // Starts the frame loop when the first listener overall is registered.
                        if (activityMonitors.size == 1 && activityMonitors[key]?.size == 1) {
                            // Frame callbacks must be registered on the looper's own thread
                            Handler(looper).post {
                                // callbackActive is written on the looper thread, the same thread
                                // that reads it inside frameCallback.
                                callbackActive = true
                                Choreographer.getInstance().postFrameCallback(frameCallback)
                            }
                        }
                        return@runCatching activityMonitors[key]?.size ?: -1
                    }
                    return@runCatching -1
                }
            }.getOrDefault(-1)
        }

        /**
         * Posting to the decor view runs the registration on the view's thread, against the
         * ViewTreeObserver the view has at that time.
         */
        fun addScrollListener(activity: Activity?) {
            runCatching {
                if (LLog.enabled) {
                    LLog.verbose("JsFrameManager", "add scroll listener")
                }
                activity?.window?.decorView?.let { decorView ->
                    decorView.post {
                        decorView.viewTreeObserver.addOnScrollChangedListener(this)
                    }
                }
            }
        }

        /**
         * Returns the remaining count for the activity, 0 when its set became empty and was
         * dropped, or -1 if the listener was not registered.
         */
        fun removeMonitor(
            monitor: FrameListener,
            activity: Activity
        ): Int {
            return runCatching<Int> {
                synchronized(activityMonitors) {
                    val key = activity.hashCode()
                    if (activityMonitors[key]?.contains(monitor) == true) {
                        if (activityMonitors[key]?.remove(monitor) == true) {
                            val size = activityMonitors[key]?.size ?: -1
                            if (size == 0) {
                                activityMonitors.remove(key)
                                if (activityMonitors.values.isEmpty()) {
                                    // Resetting lastFrameTime means a restarted loop does not
                                    // measure a gap that spans the time it was stopped.
                                    Handler(looper).post {
                                        callbackActive = false
                                        lastFrameTime = -1
                                        Choreographer.getInstance().removeFrameCallback(frameCallback)
                                    }
                                }
                                return@runCatching 0
                            } else {
                                return@runCatching size
                            }
                        } else {
                            return@runCatching -1
                        }
                    }
                    return@runCatching -1
                }
            }.getOrDefault(-1)
        }

        fun removeScrollListener(activity: Activity?) {
            runCatching {
                if (LLog.enabled) {
                    LLog.verbose("JsFrameManager", "remove scroll listener")
                }
                activity?.window?.decorView?.let { decorView ->
                    decorView.post {
                        decorView.viewTreeObserver.removeOnScrollChangedListener(this)
                    }
                }
            }
        }

        override fun onScrollChanged() {
            scrolled.set(true)
        }
    }
}
