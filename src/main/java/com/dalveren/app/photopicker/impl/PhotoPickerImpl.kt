package com.dalveren.app.photopicker.impl

import android.app.Activity
import android.view.WindowManager
import com.ixbevo.photopicker.api.ScreenShotPolicy
import com.ixbevo.photopicker.api.SelectionChecker

/**
 * The app's rules for the photo picker's screens: selection is always allowed, and a screen whose
 * flag carries FLAG_SECURE gets a secure window (no screenshots); any other flag leaves it capturable.
 */
class PhotoPickerImpl : SelectionChecker, ScreenShotPolicy {
    override fun isSelectable(): Boolean = true

    override fun screenShotAllowed(flag: Int, activity: Activity) {
        if (flag and WindowManager.LayoutParams.FLAG_SECURE != 0) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
