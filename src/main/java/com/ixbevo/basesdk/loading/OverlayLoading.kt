/*
 * Overlay that inflates the loading layout into itself; being clickable and focusable, it absorbs
 * touches meant for views beneath it.
 */
package com.ixbevo.basesdk.loading

import android.app.Activity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.beeasy.toppay.R

class OverlayLoading(context: Activity) : FrameLayout(context, null, 0) {
    init {
        val loadingView = LayoutInflater.from(context).inflate(R.layout.spp_overlay_loading_layout, this, true) as FrameLayout
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }
}
