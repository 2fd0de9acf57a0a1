package com.dalveren.app.manager

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dalveren.design.toast.ToastBuilder

/**
 * The app's toasts: a message with an optional icon, shown through the design toast
 * ([ToastBuilder]) over the current activity. A null or unresolvable message shows nothing.
 */
object ToastManager {

    @JvmStatic
    fun show(@DrawableRes iconResId: Int?, message: String?) {
        ToastBuilder(message, iconResId).show()
    }

    /** Shows the text of a string resource, without an icon. */
    @JvmStatic
    fun show(@StringRes messageResId: Int) {
        show(null, getString(messageResId))
    }

    @JvmStatic
    fun showToast(@DrawableRes iconResId: Int?, message: String?) {
        show(iconResId, message)
    }

    @JvmStatic
    fun showToast(@StringRes messageResId: Int) {
        show(messageResId)
    }

    @JvmStatic
    fun showIconToast(@DrawableRes iconResId: Int, message: String?) {
        show(iconResId, message)
    }

    private fun getString(@StringRes resId: Int): String? =
            com.dalveren.design.toast.ToastManager.activityTracker.currentActivity?.getString(resId)
}
