/*
 * Runs a single-file queue of toast requests on a lazily created Handler. showNext peeks at the
 * head and drops it if stale or expired; otherwise it shows it on the current activity and marks
 * the state SHOWING. The request stays at the head while shown; when its duration runnable fires,
 * onToastDurationComplete removes it and posts showNext again. Requests come from ToastBuilder,
 * and the lifecycle callbacks repost showNext on activity changes.
 */
package com.dalveren.design.toast

import android.os.Handler
import androidx.annotation.VisibleForTesting
import com.dalveren.design.toast.view.ContentToastView
import com.dalveren.design.toast.view.DialogToastView
import com.dalveren.design.toast.view.ToastView
import java.util.LinkedList
import java.util.Queue

internal object ToastManager {

    @JvmStatic
    val activityTracker = ActivityTracker()

    // Lazily created activity lifecycle callbacks
    @VisibleForTesting
    val lifecycleCallbacksLazy = lazy {
        ToastLifecycleCallbacks()
    }

    private val toastQueueLazy = lazy {
        LinkedList<ToastRequest>()
    }

    internal var currentToast: ToastView? = null

    internal var state = ToastState.NOT_SHOWING

    val handlerLazy = lazy {
        Handler()
    }

    var defaultViewType = ToastHost.DIALOG

    private fun onToastDurationComplete(toastStartTime: Long) {
        // Remove from queue if same toast
        if (toastQueueLazy.value.isNotEmpty()) {
            val request = toastQueueLazy.value.peek()
            // Matching the start time ignores a stale completion from a toast that is no longer at
            // the head.
            if (request?.startTimeMillis == toastStartTime) {
                currentToast = null
                toastQueueLazy.value.remove()

                state = ToastState.NOT_SHOWING

                // Trigger next toast display
                handlerLazy.value?.post {
                    showNext()
                }
            }
        }
    }

    fun showNext() {
        // Preventing toast overlapping
        if (state != ToastState.SHOWING && toastQueueLazy.value.isNotEmpty()) {
            currentToast?.hide()
            currentToast = null
            with(toastQueueLazy.value.peek()) {
                val currentTimeMillis = System.currentTimeMillis()
                // A started toast is dropped once more than half its duration has passed: for
                // example, a 2000 ms toast started 1500 ms ago gives 1500 > 1000. Unstarted
                // requests have startTimeMillis -1.
                val isToastTimeOut = startTimeMillis != -1L && currentTimeMillis - startTimeMillis > durationMillis / 2
                val isExpired = System.currentTimeMillis() > createTimeMillis + expireTimeMillis
                if (isToastTimeOut || isExpired) {
                    toastQueueLazy.value.remove()

                    // Trigger next toast display
                    handlerLazy.value?.post {
                        showNext()
                    }
                } else {
                    val toastView = when (this.toastViewType ?: defaultViewType) {
                        ToastHost.ROOT_CONTENT -> ContentToastView(this, ::onToastDurationComplete)
                        ToastHost.DIALOG -> DialogToastView(this, ::onToastDurationComplete)
                    }

                    // With no current activity, the request stays at the head until a lifecycle
                    // callback posts showNext again.
                    val activity = activityTracker.currentActivity ?: return
                    val view = toastView.show(activity)
                    if (view != null) {
                        toastView.toastRequest.run {
                            // The start time is both stored on the request and passed to the
                            // runnable, so the completion check can match the two.
                            startTimeMillis = System.currentTimeMillis()
                            view.postDelayed(toastView.DurationCompleteRunnable(startTimeMillis), durationMillis)
                        }
                        currentToast = toastView
                        state = ToastState.SHOWING
                    }
                }
            }
        }
    }

    @VisibleForTesting
    fun getToastQueue(): Queue<ToastRequest> = toastQueueLazy.value
}
