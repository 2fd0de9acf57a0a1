package com.dalveren.app.util.diff

import android.app.Activity
import com.ixtefen.android.appkit.logging.AppLogger

/**
 * Told by the home screen, on every path that is not blocked or deferred, that home was created.
 * Nothing in the app listens for it, so it only logs.
 */
class AppInitHelper {
    fun notifyHomeCreated(activity: Activity) {
        AppLogger.debug("AppInitHelper home created: ${activity.javaClass.simpleName}")
    }
}
