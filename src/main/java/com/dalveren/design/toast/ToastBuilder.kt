/*
 * Shows a message, with an optional icon, in one of two ways: at once as a system Toast when
 * notifications are enabled, or by queuing a request for ToastManager and posting showNext to its
 * handler.
 */
package com.dalveren.design.toast

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat

class ToastBuilder @JvmOverloads constructor(
    private val message: String?,
    private val iconResId: Int? = null,
    private val inflatePredicate: (Activity, String, Int?) -> View = ToastViewInflater(ToastManager)
) {

    @JvmOverloads
    fun show(durationMillis: Long = 2000L * 10) {
        // A null message does nothing; with no current activity, appContext is null and the
        // request is queued instead.
        message?.let {
            val appContext = ToastManager.activityTracker.currentActivity?.applicationContext
            if (appContext != null && NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
                // Show toast immediately
                ToastManager.activityTracker.currentActivity?.let { activity ->
                    make(appContext, activity, it).show()
                }
            } else {
                // The caller's duration, 20000 ms by default, becomes the expiry window counted
                // from request creation, while each shown toast lasts 2000 ms; a null view type
                // defers to ToastManager.defaultViewType.
                ToastManager.getToastQueue().add(
                    ToastRequest(
                        durationMillis = 2000,
                        msg = it,
                        iconResId = iconResId,
                        inflatePredicate = inflatePredicate,
                        expireTimeMillis = durationMillis,
                        toastViewType = null
                    )
                )
                // Trigger next toast show
                ToastManager.handlerLazy.value.post {
                    ToastManager.showNext()
                }
            }
        }
    }

    private fun make(context: Context, activity: Activity, msg: String) = Toast(context).apply {
        view = inflatePredicate(activity, msg, iconResId)
        duration = Toast.LENGTH_SHORT
        setGravity(Gravity.FILL_HORIZONTAL, 0, 0)
    }
}
