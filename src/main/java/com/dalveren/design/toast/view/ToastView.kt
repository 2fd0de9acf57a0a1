package com.dalveren.design.toast.view

import android.app.Activity
import android.view.View
import com.dalveren.design.toast.ToastRequest

/**
 * One on-screen showing of a queued toast. show puts the request's view on the activity and gives
 * it back (null when it cannot be shown); hide takes it away. When the request's duration is over,
 * [DurationCompleteRunnable] hides the toast and tells the queue which showing ended.
 */
internal abstract class ToastView(
    val toastRequest: ToastRequest,
    private val onDurationComplete: (Long) -> Unit
) {
    abstract fun show(activity: Activity): View?

    abstract fun hide()

    inner class DurationCompleteRunnable(private val startTimeMillis: Long) : Runnable {
        override fun run() {
            hide()
            onDurationComplete(startTimeMillis)
        }
    }
}
