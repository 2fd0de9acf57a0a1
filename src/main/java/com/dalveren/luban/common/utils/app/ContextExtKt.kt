/*
 * Context extensions that register broadcast receivers and fetch system services, turning failures
 * into null. The receiver helper picks the registration call by API level. The three service
 * getters use a safe cast, so a missing or unexpected service also gives null.
 */
@file:JvmName("ContextExtKt")

package com.dalveren.luban.common.utils.app

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.RemoteException
import android.view.WindowManager
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.net.NetworkMonitor

fun Context.registerReceiverCompat(receiver: BroadcastReceiver?, filter: IntentFilter): Intent? {
    return try {
        // Android 14 and later require an explicit export flag on runtime receivers. This path
        // always registers the receiver as not exported.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                receiver, filter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(receiver, filter)
        }
    } catch (e: SecurityException) {
        LLog.print("ContextExt", "Failed to register receiver", e)
        null
    } catch (e: RemoteException) {
        LLog.print("ContextExt", "Failed to register receiver", e)
        null
    } catch (e: IllegalArgumentException) {
        LLog.print("ContextExt", "Failed to register receiver", e)
        null
    }
}

fun Context.getActivityManager() : ActivityManager? {
    return try { getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager } catch (e: RuntimeException) { null }
}

fun Context.getConnectivityManager() : ConnectivityManager? {
    return try { getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager } catch (e: RuntimeException) { null }
}

fun Context.getWindowManager() : WindowManager? {
    return try { getSystemService(Context.WINDOW_SERVICE) as? WindowManager } catch (e: RuntimeException) { null }
}
