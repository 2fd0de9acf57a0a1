/*
 * Registers photo-picker launchers on an activity and stores them by its hash code, one map per
 * pick mode. getLauncher selects the map by its flag. A later registration for the same activity
 * replaces the stored launcher.
 */
package com.ixbevo.photopicker.helper

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher

/**
 * Holds activity result launchers keyed by the activity's hash code.
 */
object PickerLauncherRegistry {
    
    /**
     * Adds nothing to ActivityResultCallback.
     */
    interface PickerResultCallback<O> : ActivityResultCallback<O>
    
    val multiItemLaunchers = mutableMapOf<Int, ActivityResultLauncher<MediaTypeSpec>>()
    val singleItemLaunchers = mutableMapOf<Int, ActivityResultLauncher<MediaTypeSpec>>()
    
    fun getLauncher(activity: ComponentActivity, isMulti: Boolean): ActivityResultLauncher<MediaTypeSpec>? {
        val map = if (isMulti) multiItemLaunchers else singleItemLaunchers
        /**
         * Returns null when nothing has been registered for this activity.
         */
        return map[activity.hashCode()]
    }
    
    /**
     * The single-pick launcher goes into multiItemLaunchers, where getLauncher(activity, true)
     * finds it, as the multiple-pick one goes into singleItemLaunchers.
     */
    fun registerLauncher(
        activity: ComponentActivity,
        callback: PickerResultCallback<Any?>
    ) {
        // AndroidX requires this registration before the activity reaches STARTED.
        val launcher = activity.registerForActivityResult(
            PickVisualMediaContract(1, true),
            callback
        )
        multiItemLaunchers[activity.hashCode()] = launcher
    }

    /**
     * This launcher lands in singleItemLaunchers, where getLauncher(activity, false) finds it.
     */
    fun registerLauncher(
        activity: ComponentActivity,
        callback: PickerResultCallback<Any?>,
        maxItems: Int
    ) {
        val launcher = activity.registerForActivityResult(
            PickVisualMediaContract(maxItems),
            callback
        )
        singleItemLaunchers[activity.hashCode()] = launcher
    }
}
