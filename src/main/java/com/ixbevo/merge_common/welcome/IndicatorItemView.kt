/*
 * Builds one banner indicator: a full-width frame holding a 2 dp tall, full-width bar centred
 * vertically.
 */
package com.ixbevo.merge_common.welcome

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixbevo.merge_common.ext.DensityUtils

internal class IndicatorItemView(context: Context) : FrameLayout(context, null) {

    /**
     * The bar itself; the page listener reads its background as a LayerDrawable whose second layer
     * is a ClipDrawable, so that background must be set before any page change.
     */
    val indicator: View

    init {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        indicator = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(2, context),
                Gravity.CENTER_VERTICAL
            )
        }
        addView(indicator)
    }
}
