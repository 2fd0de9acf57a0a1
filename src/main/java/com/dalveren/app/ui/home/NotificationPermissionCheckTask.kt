/*
 * Asks the home activity's permission handler for the push notification permission, and if the
 * result or the system setting shows notifications off, passes a popup request back to the
 * activity with a callback that ignores the outcome. Any throwable from the request is logged
 * rather than rethrown, so the runnable always finishes.
 */
package com.dalveren.app.ui.home

import android.os.Looper
import androidx.annotation.NonNull
import androidx.core.app.NotificationManagerCompat
import text.LogHelper
import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.addon.permissions.proto.PermissionList
import com.dalveren.addon.permissions.proto.PermissionPopupInfo
import com.dalveren.addon.permissions.proto.PermissionResultMapper
import com.dalveren.addon.permissions.proto.PopupTapAction
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.monitor.trace.Tracer
import java.util.Collections

class NotificationPermissionCheckTask constructor(val activity: HomeActivity) : Runnable {

    override fun run() {
        // Computed once so the Tracer begin and end calls stay paired; tracing happens only on the
        // main thread.
        val onMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/app/ui/home/HomeActivity\$5", "runnable")
        }
        try {
            activity.permissionHandler.requestPermissions(activity,
                    PermissionList(Collections.singletonList("push_notification")), object : PermissionHandler.PermissionCallback {
                override fun onResult(list: ArrayList<Any?>?, @NonNull tapAction: PopupTapAction) {
                    // A null or empty result list leaves everything as is.
                    if (list.isNullOrEmpty()) {
                        return
                    }
                    // The first entry is taken as the grant flag for push_notification.
                    val permissionGranted = list[0] as Boolean
                    val context = ShopeeApplication.getInstance()
                    val areNotificationsEnabled: Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
                    // Either a denied grant or notifications disabled at system level triggers the
                    // popup request.
                    if (!areNotificationsEnabled || !permissionGranted) {
                        activity.sendResult(PermissionPopupInfo(Collections.singletonList("push_notification")), PushPermissionCallback())
                    }
                }

                // Errors from the request are dropped without logging.
                override fun onError(response: PermissionResultMapper) {

                }
            })
        } catch (err: Throwable) {
            LogHelper.logErrorWithCause(TAG, "checkNotiPermissionByTargetApi33 error", err)
        }
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/app/ui/home/HomeActivity\$5", "runnable")
        }
    }

    companion object {
        private const val TAG = "HomeActivity"
    }

}
