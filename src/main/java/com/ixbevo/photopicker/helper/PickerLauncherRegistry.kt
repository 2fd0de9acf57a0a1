package com.ixbevo.photopicker.helper

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher

/**
 * Holds activity result launchers keyed by the activity's hash code.
 */
object PickerLauncherRegistry {
    
    interface PickerResultCallback<O> : ActivityResultCallback<O>
    
    val multiItemLaunchers = mutableMapOf<Int, ActivityResultLauncher<*>>()
    val singleItemLaunchers = mutableMapOf<Int, ActivityResultLauncher<*>>()
    
    /**
     * Returns null when the chosen map holds nothing for this activity's hash code.
     */
    fun getLauncher(activity: ComponentActivity, isMulti: Boolean): ActivityResultLauncher<*>? {
        val map = if (isMulti) multiItemLaunchers else singleItemLaunchers
        return map[activity.hashCode()]
    }
    
    fun registerLauncher(
        activity: ComponentActivity,
        callback: PickerResultCallback<Any?>,
        maxItems: Int
    ) {
        // registerForActivityResult throws IllegalStateException if the activity is already
        // STARTED, so this must run earlier.
        val launcher = activity.registerForActivityResult(
            PickVisualMediaContract(maxItems),
            callback
        )
        singleItemLaunchers[activity.hashCode()] = launcher
    }
}
