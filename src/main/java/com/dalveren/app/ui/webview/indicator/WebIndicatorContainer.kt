/*
 * Shows a centered loading animation as the container's only child, creating one image view per
 * indicator type on first use and reusing it afterwards. setIndicatorType redraws only when the
 * type changes or the container is empty. When the view becomes visible with no children, the
 * indicator is added on a posted message rather than inside the callback.
 */
package com.dalveren.app.ui.webview.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.beeasy.toppay.R
import com.dalveren.app.util.ImageLoaderManager

class WebIndicatorContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(
    context, attrs, 0
) {

    companion object {
        private val defaultType = IndicatorType.THREE_DOT_INDICATOR
    }

    private val viewsByType = mutableMapOf<IndicatorType, View>()

    private var indicatorType: IndicatorType = defaultType

    fun showIndicator() {
        // Clears children without requesting layout; the addView below triggers the layout pass.
        removeAllViewsInLayout()
        val view = viewsByType.getOrPut(indicatorType) {
            AppCompatImageView(context).apply {
                // 64 dp rounded to the nearest pixel, so density 3 gives 192 px.
                val size = (64 * context.resources.displayMetrics.density + 0.5f).toInt()
                layoutParams = FrameLayout.LayoutParams(size, size, Gravity.CENTER)
                ImageLoaderManager.getLoader().with(context).load(R.raw.loading_animation).into(this)
            }
        }
        addView(view)
    }

    fun setIndicatorType(type: IndicatorType) {
        // The empty check lets the same type be shown again after the children were removed.
        if(indicatorType != type || childCount == 0) {
            indicatorType = type
            showIndicator()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if(visibility == View.VISIBLE && childCount == 0) {
            post(::showIndicator)
        }
    }
}
