/*
 * Draws a row of small dots, one per page, and marks each dot selected or unselected by swapping
 * its background drawable. setIndicators must run first to create the dots. setIndicatorSelected
 * then finds a dot by its zero-based position in the order the dots were added.
 */
package com.dalveren.chat.sdk.ui.image.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.beeasy.toppay.R
import com.dalveren.chat.sdk.ui.util.DimenConstants

internal class PageIndicatorView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {
    /**
     * Holds the dots in creation order, so index 0 is the first dot that setIndicators added.
     */
    private val indicators: ArrayList<View> = ArrayList()
    private val itemSize: Int = DimenConstants.dp6
    private val itemMargin: Int = DimenConstants.dp4
    fun setIndicatorSelected(index: Int, selected: Boolean) {
        // Indices out of range are ignored instead of throwing; this includes any call made before
        // setIndicators.
        if (index < 0 || index >= indicators.size) {
            return
        }
        val indicatorView = indicators[index]
        if (selected) {
            indicatorView.setBackgroundResource(R.drawable.chat_sdk_circle_bg)
        } else {
            indicatorView.setBackgroundResource(R.drawable.chat_sdk_grey_circle_bg)
        }
    }

    fun setIndicators(num: Int) {
        // Each call adds num more dots and keeps the existing ones; if num is zero or negative,
        // 1..num is empty and no dot is added.
        for (i in 1..num) {
            val indicator = View(context)
            indicator.setBackgroundResource(R.drawable.chat_sdk_grey_circle_bg)
            val params = LayoutParams(itemSize, itemSize)
            params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin)
            addView(indicator, params)
            indicators.add(indicator)
        }
    }
}
