/*
 * Implements a Runnable that uses an integer code, fixed at construction, to apply one of
 * seventeen unrelated actions to a single captured value. Unlike r, its constructor takes the
 * value before the code. The value is cast inside the chosen branch, so the code must match its
 * type or run throws at the cast. Branch 7 is the only one that catches and logs its Exceptions;
 * every other branch lets failures propagate out of run.
 */
package androidx.camera.camera2.internal

import androidx.camera.core.impl.g
import com.appsflyer.internal.AFd1oSDK
import com.google.common.util.concurrent.ListenableFuture
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.ccms.CcmsManager
import com.dalveren.ccms.RefreshTask
import com.dalveren.ccms.util.CcmsLog
import com.dalveren.leego.adapter.tracker.DRETrackData
import com.dalveren.leego.adapter.tracker.reportInstallItemCardFileFail
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXRecyclerAdapter
import com.dalveren.luban.common.fps.BaseFrameMonitor
import com.dalveren.luban.common.fps.FpsHandler
import com.dalveren.luban.trackerinternal.base.eventHandler.EventSender
import com.dalveren.luban.trackerinternal.base.eventHandler.sender.EventBatchSender
import com.dalveren.dalnezo.auth.databinding.PasscodeKeyboardBinding
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.sz.loadtask.task.CacheLoadTask
import com.dalveren.threadpool.BaseTask
import com.dalveren.ubt.model.TrackEvent
import com.ixtefen.reactpush.listener.BundleLoadListener
import java.util.concurrent.ExecutorService

/**
 * Runs one of several unrelated actions on a captured value, chosen by [a_5].
 */
class s(b: Any, a_5: Int) : Runnable {

    /**
     * Codes 0 to 15 each have their own branch, and any other value cancels b as a BaseTask.
     */
    @JvmField
    val a_5: Int
    /**
     * The only input to every branch, cast there to the type that branch expects.
     */
    @JvmField
    val b: Any

    init {
        this.a_5 = a_5
        this.b = b
    }

    override fun run() {
        when (a_5) {
            0 -> {
                (b as g).a()
            }
            1 -> {
                with(b as LinkedHashSet<r2>) {
                    forEach {
                        // Each r2 is passed to the m method of the object its own b() returns, in
                        // the set's insertion order.
                        it.b().m(it)
                    }
                }
            }
            2 -> {
                (b as ExecutorService).shutdown()
            }
            // Passing true lets cancel interrupt the future's thread if the work is already
            // running.
            3 -> {
                (b as ListenableFuture<*>).cancel(true)
            }
            4 -> {
                AFd1oSDK.c(b as AFd1oSDK)
            }
            5 -> {
                (b as BundleLoadListener).onSuccess()
            }
            6 -> {
                // The captured receiver is null here, so this branch always ends in a NullPointerException.
                NullCheck.d(b)
                throw NullPointerException()
            }
            7 -> {
                with(b as CcmsManager) {
                    try {
                        CcmsLog.info("CcmsManager", "refreshData")
                        // The builder's debug switch decides.
                        val debugEnable = ccmsConfig.builder.debugEnabled
                        if (debugEnable) {
                            // With debug on, refresh(false) runs only when a v2Loader exists; a
                            // null loader skips it silently.
                            v2Loader?.refresh(false)
                        }
                        if (!v2Valid) {
                            val service = ccmsConfig.executor
                            // While v2 data is not valid, a RefreshTask for this manager is handed
                            // through ExecutorProxy to the configured executor.
                            ExecutorProxy.executeOn(
                                RefreshTask(this, false),
                                service
                            )
                        }
                    } catch (e: Exception) {
                        // Any Exception from the steps above is logged under the internal tag and
                        // not rethrown.
                        CcmsLog.d("internal", e)
                    }
                }
            }
            8 -> {
                reportInstallItemCardFileFail(b as DRETrackData)
            }
            9 -> {
                (b as DRERecyclerView).bindTangramEngine()
            }
            10 -> {
                (b as GXRecyclerAdapter<*>).notifyDataSetChanged()
            }
            11 -> {
                with(b as BaseFrameMonitor) {
                    FpsHandler.removeCallbacks(resumeCallback)
                    // Removing the pending resumeCallback before posting it again with a 10,000 ms
                    // delay restarts the wait on each run rather than queueing a second copy.
                    FpsHandler.postDelayed(resumeCallback, 10 * 1000L)
                }
            }
            12 -> {
                with(b as EventBatchSender) {
                    // getStrategy must return non-null here, or the !! throws a
                    // NullPointerException before any reset happens.
                    val localStrategy = getStrategy()!!
                    localStrategy.currentInterval = localStrategy.defaultInterval
                    localStrategy.currentThreshold = localStrategy.defaultThreshold
                    // The shared interval is reset to 40. schedule runs only when the value
                    // actually changed and the sender has started, so repeated resets do not
                    // reschedule.
                    if (40L != EventSender.interval) {
                        EventSender.interval = 40L
                        if (EventSender.isStarted) {
                            EventSender.schedule()
                        }
                    }
                }
            }
            13 -> {
                with(b as PasscodeKeyboardBinding) {
                    keyboardView.reset()
                }
            }
            14 -> {
                EventLogger.syncLogUserBehaviorBuilder(b as TrackEvent)
            }
            15 -> {
                (b as CacheLoadTask).startInternal(false)
            }
            else -> {
                (b as BaseTask<*>).cancel()
            }
        }
    }

}
