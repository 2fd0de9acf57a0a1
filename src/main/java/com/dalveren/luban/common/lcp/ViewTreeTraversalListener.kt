/*
 * Groups LCP trackers by frameCount, which serves as the repeat period in milliseconds, into one
 * ViewTreeTraversalRunnable per period for one activity. It feeds those runnables draw and layout
 * signals from the decor view's ViewTreeObserver. The observers are registered when the first
 * period appears and removed when the last period goes. A new period waits in pendingPeriods until
 * the next global layout starts it on the io executor, after which it reschedules itself every
 * periodMillis. Each run asks trackers for a WalkAction from the accumulated flags, traverses the
 * CONTINUE ones, sends onAttach for the STOP ones on the main thread, then resets the flags.
 */
package com.dalveren.luban.common.lcp

import android.app.Activity
import android.os.Looper
import android.view.ViewTreeObserver
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.thread.ThreadUtils2
import com.dalveren.luban.threads.ThreadPoolUtils.executeDelayed
import com.dalveren.luban.threads.ThreadPoolUtils.executeIo
import com.dalveren.monitor.trace.Tracer
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class ViewTreeTraversalListener(
    private val weakActivity: WeakReference<Activity>,
) : ViewTreeObserver.OnDrawListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Keyed by monitor.frameCount, which the runnable uses as periodMillis.
     */
    private val periodMonitors: HashMap<Long, ViewTreeTraversalRunnable> = HashMap()
    /**
     * Periods whose runnable has not been started yet; drained by the next onGlobalLayout.
     */
    private val pendingPeriods: HashSet<Long> = HashSet()

    fun addListeners() {
        runCatching {
            if (LLog.enabled) LLog.verbose("ViewTreeTraversal", "add draw&layout listener")
            weakActivity.get()?.let {
                // Registration is posted to the main thread, so it may complete after this
                // returns; nothing happens if the activity is already collected.
                ThreadUtils2.runOnMainThread { it.window.decorView.viewTreeObserver.addOnDrawListener(this) }
                ThreadUtils2.runOnMainThread { it.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this) }
            }
        }
    }

    fun addMonitor(monitor: LcpTracker) {
        runCatching {
            val period = monitor.frameCount
            val isNewPeriod = !periodMonitors.containsKey(period)
            if (!periodMonitors.containsKey(period)) {
                periodMonitors[period] = ViewTreeTraversalRunnable(period, weakActivity)
                pendingPeriods.add(period)
            }
            periodMonitors[period]?.let {
                synchronized(it.monitors) {
                    // Adding the same tracker twice leaves a single entry.
                    if (!it.monitors.contains(monitor)) {
                        it.monitors.add(monitor)
                    }
                }
            }
            // Observers are registered only when this call created the very first period; e.g.
            // trackers with frameCount 16 and then 100 register once.
            if (isNewPeriod && periodMonitors.size == 1) {
                addListeners()
            }
        }
    }

    fun notifyActivity(activity: Activity) {
        runCatching {
            // Every tracker in every period receives the activity, in reverse list order within
            // each period.
            periodMonitors.values.forEach { it.dispatchActivity(activity) }
        }
    }

    fun removeListeners() {
        runCatching {
            if (LLog.enabled) LLog.verbose("ViewTreeTraversal", "remove draw&layout listener")
            weakActivity.get()?.let {
                ThreadUtils2.runOnMainThread { it.window.decorView.viewTreeObserver.removeOnDrawListener(this) }
                ThreadUtils2.runOnMainThread { it.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this) }
            }
        }
    }

    fun removeMonitor(monitor: LcpTracker): Int {
        runCatching {
            val period = monitor.frameCount
            if (periodMonitors.containsKey(period)) {
                periodMonitors[period]?.let {
                    synchronized(it.monitors) {
                        if (it.monitors.contains(monitor)) {
                            it.monitors.remove(monitor)
                        }
                    }
                    // An emptied period leaves both the map and the pending set; its
                    // already-scheduled runnable then finds no monitors and stops rescheduling.
                    if (it.monitors.size == 0) {
                        periodMonitors.remove(period)
                        pendingPeriods.remove(period)
                    }
                    if (periodMonitors.isEmpty()) {
                        removeListeners()
                    }
                }
            }
        }
        // Returned even when runCatching swallowed an exception, so the count reflects whatever
        // state was reached.
        return periodMonitors.size
    }

    /**
     * pendingPeriods and the observers are left as they are; runnables still queued see empty
     * lists and end their chains.
     */
    fun clearMonitors() {
        runCatching {
            periodMonitors.values.forEach {
                synchronized(it.monitors) {
                    it.monitors.clear()
                }
            }
            periodMonitors.clear()
        }
    }

    override fun onDraw() {
        runCatching {
            // Set for every period and consumed by each runnable's next run.
            periodMonitors.values.forEach { it.drawn.set(true) }
        }
    }

    override fun onGlobalLayout() {
        runCatching {
            periodMonitors.values.forEach { it.layoutChanged.set(true) }
        }
        runCatching {
            // Each pending runnable is submitted once here; afterwards it reschedules itself, so
            // clearing the set prevents duplicate chains.
            if (pendingPeriods.size > 0) {
                pendingPeriods.forEach {
                    if (LLog.enabled) LLog.verbose("ViewTreeTraversal", "schedulePeriodicOperation")
                    periodMonitors[it]?.let { runnable ->
                        executeIo(runnable)
                    }
                }
                pendingPeriods.clear()
            }
        }
    }

    internal class ViewTreeTraversalRunnable(
        val periodMillis: Long,
        private val weakActivity: WeakReference<Activity>,
    ) : Runnable {
        /**
         * Locked on itself whenever it is iterated or mutated.
         */
        val monitors = ArrayList<LcpTracker>()
        val drawn = AtomicBoolean(false)
        val layoutChanged = AtomicBoolean(false)
        /**
         * Captured at construction (0 if the activity is already gone) and passed to
         * RemoveEntryRunnable once the activity has been collected.
         */
        val activityHash = weakActivity.get()?.hashCode() ?: 0

        fun dispatchActivity(activity: Activity) {
            synchronized(monitors) {
                for (i in monitors.indices.reversed()) {
                    monitors[i].onAttach(activity)
                }
            }
        }

        override fun run() {
            // Tracer spans open only on the main looper, and every exit path closes them under the
            // same check.
            val isMainLooper = Looper.getMainLooper() == Looper.myLooper()
            if (isMainLooper) {
                Tracer.begin("run", "com/dalveren/luban/common/lcp/ViewTreeTraversalListener\$ViewTreeTraversalRunnable", "runnable")
            }
            if (LLog.enabled) LLog.verbose("ViewTreeTraversal", "run")
            // Returning here without rescheduling ends this period's chain.
            if (monitors.isEmpty()) {
                if (isMainLooper) {
                    Tracer.end("run", "com/dalveren/luban/common/lcp/ViewTreeTraversalListener\$ViewTreeTraversalRunnable", "runnable")
                }
                return
            }
            try {
                // A collected activity also ends the chain, after cleanup keyed by activityHash is
                // posted.
                val activity = weakActivity.get() ?: run {
                    ThreadUtils2.executor.execute(RemoveEntryRunnable(activityHash))
                    if (isMainLooper) {
                        Tracer.end("run", "com/dalveren/luban/common/lcp/ViewTreeTraversalListener\$ViewTreeTraversalRunnable", "runnable")
                    }
                    return
                }

                val needCollectMonitors = ArrayList<LcpTracker>()
                val stopCollectMonitors = ArrayList<LcpTracker>()
                synchronized(monitors) {
                    for (i in monitors.indices.reversed()) {
                        val monitor = monitors[i]
                        // Both flags cover draws and layouts since the previous run; WalkAction
                        // values other than CONTINUE and STOP skip the tracker for this round.
                        when (monitor.buildReport(drawn.get(), layoutChanged.get())) {
                            WalkAction.CONTINUE -> needCollectMonitors.add(monitor)
                            WalkAction.STOP -> stopCollectMonitors.add(monitor)
                            else -> { }
                        }
                    }
                }
                if (needCollectMonitors.isNotEmpty()) {
                    ViewTreeTraversal.traverseActivity(activity, false, needCollectMonitors)
                }
                if (stopCollectMonitors.isNotEmpty()) {
                    stopCollectMonitors.forEach { monitor ->
                        ThreadUtils2.runOnMainThread {
                            // Stopped trackers remain in monitors; they are only notified, on the
                            // main thread.
                            monitor.onAttach(activity)
                        }
                    }
                }
                // Reset after the round so that the next run sees only fresh draws and layouts.
                drawn.set(false)
                layoutChanged.set(false)
                // Any exception above skips this reschedule and is only logged, which ends the
                // chain.
                executeDelayed(this, periodMillis, TimeUnit.MILLISECONDS)
            } catch (error: Throwable) {
                LLog.printThrowable("ViewTreeTraversal", error)
            }
            if (isMainLooper) {
                Tracer.end("run", "com/dalveren/luban/common/lcp/ViewTreeTraversalListener\$ViewTreeTraversalRunnable", "runnable")
            }
        }
    }

}
