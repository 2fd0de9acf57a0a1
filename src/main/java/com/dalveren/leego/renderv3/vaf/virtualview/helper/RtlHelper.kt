package com.dalveren.leego.renderv3.vaf.virtualview.helper

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import java.util.Locale

/** Right-to-left layout of DRE pages, following the direction of the current locale. */
object RtlHelper {

    @JvmStatic
    fun isRtl(): Boolean =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    /** Mirrors a left or right horizontal gravity; other bits are kept. */
    @JvmStatic
    fun resolveRtlGravityNative(gravity: Int): Int {
        return when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> (gravity and Gravity.HORIZONTAL_GRAVITY_MASK.inv()) or Gravity.RIGHT
            Gravity.RIGHT -> (gravity and Gravity.HORIZONTAL_GRAVITY_MASK.inv()) or Gravity.LEFT
            else -> gravity
        }
    }
}
