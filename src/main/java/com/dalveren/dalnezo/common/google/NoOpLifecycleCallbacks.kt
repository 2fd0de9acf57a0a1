/*
 * Implements GoogleAuthHandler with callbacks that ignore the attached context and activity.
 */
package com.dalveren.dalnezo.common.google

import android.app.Activity
import android.content.Context

internal class NoOpLifecycleCallbacks : GoogleAuthHandler {
    override fun onContextAttached(context: Context) = Unit
    override fun onActivityAttached(activity: Activity) = Unit
}
