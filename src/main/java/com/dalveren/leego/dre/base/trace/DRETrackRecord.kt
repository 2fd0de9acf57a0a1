/*
 * Records named start and end points as Android Trace sections and, when the flame-graph toggle or
 * DREDebugUtil.perfTest is set at init, as spans on an IFlameGraphsTrack. A point whose activity
 * implements ITrackHost is built on the calling thread and queued through ExecutorProxy with the
 * single-thread executor. That task sends the point to the track and then replays the caches.
 * Points for any other activity wait in two name-keyed caches until a host task pairs them by
 * name. DRERuntimeSwitch.init must come before init, since the toggle reads false without a
 * manager, and until init runs no flame-graph work happens.
 */
package com.dalveren.leego.dre.base.trace

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.SystemClock
import android.os.Trace

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object DRETrackRecord {
    private const val DRE_ENABLE_FLAME_GRAPHS_TRACK = "dre_flame_graphs"

    /**
     * Set only in init, so toggle changes after init are not seen.
     */
    private var enableFlameGraphs = false

    /**
     * Being constant true, start and end always touch Trace; Trace.endSection closes the calling
     * thread's latest section, so each start must be matched by an end on the same thread.
     */
    private const val enableTrace = true

    private var flameGraphsTrack: IFlameGraphsTrack? = null

    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /**
     * Keyed by name, so a second start with the same name replaces the first before it is
     * replayed.
     */
    private val cacheStartPoint = ConcurrentHashMap<String, TrackPoint>()

    private val cacheEndPoint = ConcurrentHashMap<String, TrackPoint>()

    fun init(flameGraphsTrack: IFlameGraphsTrack) {
        this.flameGraphsTrack = flameGraphsTrack
        enableFlameGraphs = DRERuntimeSwitch.isRuntimeToggleOn(DRE_ENABLE_FLAME_GRAPHS_TRACK) || DREDebugUtil.perfTest
    }

    /**
     * time is SystemClock.uptimeMillis(), which excludes deep sleep, and the thread fields come
     * from the caller.
     */
    fun buildPoint(name: String, type: String = "", extra: Any? = null): TrackPoint = TrackPoint(
        SystemClock.uptimeMillis(),
        Thread.currentThread().id, Thread.currentThread().name, name, type, extra
    )

    /**
     * Tries the context, then only its direct baseContext, then the track's top activity, so a
     * null context or a deeper wrapper falls back to whatever activity is on top; any exception is
     * reported and gives null.
     */
    fun getActivity(context: Context?): Activity? {
        return try {
            if (context is Activity) {
                return context
            }
            if (context is ContextWrapper) {
                val bc = context.baseContext
                if (bc is Activity) {
                    return bc
                }
            }
            return flameGraphsTrack?.topActivity
        } catch (e: Exception) {
            ExceptionReporter.report(e)
            null
        }
    }


    fun start(name: String, extra: Any? = "", type: String = "") {
        start(null, name, extra, type)
    }

    fun saveStart(name: String, extra: Any? = "", type: String = "") {
        try {
            if (!enableFlameGraphs || null == flameGraphsTrack) {
                return
            }
            // A map of 101 entries is emptied before the insert, so it holds at most 101 and any
            // starts not yet replayed are lost at that point.
            if (cacheStartPoint.size > 100) cacheStartPoint.clear()
            cacheStartPoint[name] = buildPoint(name, type, extra)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    fun start(context: Context?, name: String, extra: Any? = "", type: String = "") {
        try {
            if (enableTrace) {
                Trace.beginSection(name)
            }
            if (!enableFlameGraphs || null == flameGraphsTrack) {
                return
            }
            // With no activity the flame-graph point is dropped silently, while the Trace section
            // begun above stays open.
            val activity = getActivity(context) ?: return
            if (activity is ITrackHost) {
                // Built before the hop so time and thread describe the caller, not the executor
                // thread.
                val point = buildPoint(name, type, extra)
                ExecutorProxy.executeOn(
                    Runnable {
                        try {
                            flameGraphsTrack?.start(activity, point.format())
                            reportCache(activity)
                        } catch (e: Exception) {
                            ExceptionReporter.report(e)
                        }
                    }, executor)
            } else {
                // A non-host activity cannot take the point, so it waits in the cache for a host
                // task to replay it with its end.
                saveStart(name, extra, type)
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    /**
     * The task start queues for a host activity: the host's flame graph opens the point, then the
     * points cached from other activities are replayed.
     */
    @JvmStatic
    fun startTrackPoint(activity: Activity, point: TrackPoint) {
        try {
            flameGraphsTrack?.start(activity, point.format())
            reportCache(activity)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    /**
     * The task startEnd queues for a host activity: one point opens and closes the span, then the
     * cached points are replayed.
     */
    @JvmStatic
    fun startEndTrackPoint(activity: Activity, point: TrackPoint) {
        try {
            flameGraphsTrack?.start(activity, point.format())
            flameGraphsTrack?.end(activity, point.format())
            reportCache(activity)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    fun end(name: String, extra: Any? = "", type: String = "") {

        end(null, name, extra, type)
    }

    fun saveEnd(name: String, extra: Any? = "", type: String = "") {
        try {
            if (!enableFlameGraphs || null == flameGraphsTrack) {
                return
            }
            if (cacheEndPoint.size > 100) cacheEndPoint.clear()
            cacheEndPoint[name] = buildPoint(name, type, extra)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    fun end(context: Context?, name: String, extra: Any? = "", type: String = "") {
        try {
            if (enableTrace) {
                // Closes the newest section on this thread whatever name is passed.
                Trace.endSection()
            }
            if (!enableFlameGraphs || null == flameGraphsTrack) {
                return
            }
            val activity = getActivity(context) ?: return
            if (activity is ITrackHost) {
                val point = buildPoint(name, type, extra)
                ExecutorProxy.executeOn(
                    Runnable {
                        try {
                            flameGraphsTrack?.end(activity, point.format())
                            reportCache(activity)
                        } catch (e: Exception) {
                            ExceptionReporter.report(e)
                        }
                    }, executor)
            } else {
                saveEnd(name, extra, type)
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    /**
     * Logs a zero-length span; unlike start and end it opens and closes no Trace section.
     */
    fun startEnd(context: Context?, name: String, extra: Any? = "", type: String = "") {
        try {
            if (!enableFlameGraphs || null == flameGraphsTrack) {
                return
            }
            val activity = getActivity(context) ?: return
            if (activity is ITrackHost) {
                val point = buildPoint(name, type, extra)
                ExecutorProxy.executeOn(
                    Runnable {
                        try {
                            flameGraphsTrack?.start(activity, point.format())
                            flameGraphsTrack?.end(activity, point.format())
                            reportCache(activity)
                        } catch (e: Exception) {
                            ExceptionReporter.report(e)
                        }
                    }, executor)
            } else {
                // Both halves are cached under one name, so the next host task's reportCache
                // replays them together.
                saveStart(name, extra, type)
                saveEnd(name, extra, type)
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    /**
     * Taking a start out here keeps reportCache from replaying it; null when flame graphs are off,
     * init has not run or no start is cached under name.
     */
    fun getAndRemoveStart(name: String): TrackPoint? {
        return try {
            if (!enableFlameGraphs || null == flameGraphsTrack) {
                return null
            }
            cacheStartPoint.remove(name)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
            null
        }
    }

    fun getAndRemoveEnd(name: String): TrackPoint? {
        return try {
            if (!enableFlameGraphs || null == flameGraphsTrack) {
                return null
            }
            cacheEndPoint.remove(name)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
            null
        }
    }

    // Reports cached start/end pairs that were recorded outside a track host.
    private fun reportCache(activity: Activity) {
        if (cacheStartPoint.isEmpty()) return
        // ConcurrentHashMap keys may be removed during iteration; a start without an end waits for
        // a later call, and an end without a start is never replayed here. Replayed spans keep
        // their original cached times.
        for (startKey in cacheStartPoint.keys()) {
            if (!cacheEndPoint.containsKey(startKey)) continue
            val startPoint = cacheStartPoint.remove(startKey)
            val endPoint = cacheEndPoint.remove(startKey)
            // If another thread took either entry after the containsKey check, the pair is not
            // sent.
            if (null != startPoint && null != endPoint) {
                flameGraphsTrack?.start(activity, startPoint.format())
                flameGraphsTrack?.end(activity, endPoint.format())
            }
        }
    }
}
