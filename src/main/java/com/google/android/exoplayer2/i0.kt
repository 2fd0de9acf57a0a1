/*
 * An adapter casts its single target to whatever each implemented callback needs and forwards the
 * event. The player event passes playback parameters to the listener, and BCA responses resolve
 * the bridge's web promise. A completed task cancels a scheduled future, and the continuation
 * copies a task's outcome into a TaskCompletionSource. The thread-pool task runs a Runnable and
 * reports any error, and pull-to-refresh calls the registered action if one is set.
 */
package com.google.android.exoplayer2

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.dalveren.addon.bcaflazz.bridge.web.GetBcaDataCardInfoBridge
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.leego.render.v3.DRERecyclerView
import com.dalveren.luban.threads.ExceptionReporter2
import com.dalveren.threadpool.Task2
import java.util.Objects
import java.util.concurrent.ScheduledFuture

class i0(
    @JvmField val target: Any
) : ListenerSet.Event<Any>,
    Continuation<Any?, Any?>,
    OnCompleteListener<Any?>,
    BcaCall.ResponseCallback2<BcaCall.BcaResponse>,
    SwipeRefreshLayout.OnRefreshListener,
    Task2<Unit> {

    override fun invoke(receiver: Any) {
        (receiver as Player.Listener).onPlaybackParametersChanged((target as m1).n)
    }

    override fun onMessage(data: BcaFlazzResponse<out BcaCall.BcaResponse>) {
        (target as GetBcaDataCardInfoBridge).webPromise?.resolve(data)
    }

    override fun onComplete(task: Task<Any?>) {
        val scheduledTask = target as ScheduledFuture<*>
        // Passing false lets a run already in progress finish and only prevents a run that has not
        // started.
        scheduledTask.cancel(false)
    }

    override fun then(task: Task<Any?>): Any? {
        @Suppress("UNCHECKED_CAST")
        val tcs = target as TaskCompletionSource<Any?>
        if (task.isSuccessful()) {
            // The trySet calls leave an already completed source unchanged instead of throwing.
            tcs.trySetResult(task.getResult())
        } else {
            tcs.trySetException(Objects.requireNonNull<Exception>(task.getException()))
        }
        return null
    }

    override fun onDoTask() {
        val runnable = target as Runnable
        try {
            runnable.run()
        } catch (e: Throwable) {
            ExceptionReporter2.reportError(e)
        }
    }

    override fun onRefresh() {
        (target as DRERecyclerView).registerPullToRefreshAction?.call()
    }
}
