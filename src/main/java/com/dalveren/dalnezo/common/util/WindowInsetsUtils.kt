/*
 * Turns a bit mask into per-side padding choices and installs a WindowInsetsPaddingListener on the
 * view, but only on API 35 and above; on older versions the call does nothing.
 */
package com.dalveren.dalnezo.common.util

import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat

object WindowInsetsUtils {
    @JvmStatic
    fun View.applySystemBarsPadding(flags: Int) {
        // Bits map as 1 left, 2 top, 4 right, 8 bottom; for example, flags 10 (2 plus 8) pads only
        // the top and bottom.
        val l = flags and 1 != 0
        val t = flags and 2 != 0
        val r = flags and 4 != 0
        val b = flags and 8 != 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(this, WindowInsetsPaddingListener(l, t, r, b))
        }
    }
}
