/*
 * Measures a page's height for the auto-height pager. It builds the tab view through TabAdapter,
 * binds it when needed, pushes layout params into its Yoga nodes and measures it at the pager's
 * last width with unbounded height. Any other adapter or view type yields 0.
 */
package com.ixbevo.dynamic.render.view.slide

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import com.ixbevo.dynamic.render.view.DUTextView
import com.ixbevo.dynamic.render.view.YogaHostLayout
import com.ixbevo.dynamic.render.view.tab.AutoHeightViewPager
import com.ixbevo.dynamic.render.view.tab.TabAdapter

class SlideViewPager : AutoHeightViewPager {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun measureItemHeight(position: Int): Int {
        val adapter = adapter
        if (adapter !is TabAdapter) return 0
        val child = adapter.createTabView(position)
        if (child is YogaHostLayout) {
            if (!adapter.canHandle(child)) {
                adapter.bindTab(child, position)
            }
            syncYogaLayout(child)
            
            // 使用 ViewPager 上次分配到的真实宽度进行测量
            val widthMeasureSpec = lastWidthMeasureSpec
            // UNSPECIFIED with size 0 lets the content report its natural height, which becomes
            // the pager's target height.
            val heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            child.measure(widthMeasureSpec, heightMeasureSpec)
            return child.measuredHeight
        }
        return 0
    }

    companion object {

        @JvmStatic
        fun syncYogaLayout(yogaHostLayout: YogaHostLayout) {
            val node = yogaHostLayout.getYogaNode()
            val layoutParams = yogaHostLayout.layoutParams
            if (layoutParams != null) {
                node.setHeight(layoutParams.height.toFloat())
                node.setWidth(layoutParams.width.toFloat())
            }
            for (child in yogaHostLayout.children) {
                if (child is YogaHostLayout) {
                    syncYogaLayout(child)
                } else if (child is DUTextView) {
                    if (child.getVisibility() == View.VISIBLE
                        && !TextUtils.isEmpty(child.getText())
                    ) {
                        child.requestLayout()
                    }
                }
            }
            yogaHostLayout.invalidate()
        }
    }
}
