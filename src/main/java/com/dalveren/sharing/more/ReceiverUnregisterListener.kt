/*
 * Completion handler that unregisters the handler's current share receiver from the activity and
 * ignores any failure.
 */
package com.dalveren.sharing.more

import android.app.Activity

class ReceiverUnregisterListener(private val activity: Activity, private val handler: ShareMoreHandler) : (Throwable?) -> Unit {
    override fun invoke(p: Throwable?) {
        runCatching {
            activity.unregisterReceiver(handler.shareReceiver)
        }
    }
}
