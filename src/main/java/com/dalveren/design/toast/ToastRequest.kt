package com.dalveren.design.toast

import android.app.Activity
import android.view.View

/**
 * startTimeMillis is -1 until first shown and is reset on every display.
 */
internal data class ToastRequest(
    var startTimeMillis: Long = -1L,
    val durationMillis: Long, // How many milliseconds the toast lasts on the device
    val msg: String,
    val iconResId: Int?,
    val inflatePredicate: (Activity, String, Int?) -> View,
    val expireTimeMillis: Long, // Used on expiration calculation
    val toastViewType: ToastHost? // Used on indicating which ToastView type should be used
) {
    /**
     * Fixed at construction. For example, created at t=0 with expireTimeMillis 20000, it is
     * dropped after t=20000.
     */
    val createTimeMillis = System.currentTimeMillis()
}
