/*
 * Makes a ViewPager take the height of its current page and blend between two page heights while a
 * swipe is in progress. The page listener turns scroll offsets into targetHeight and sets
 * heightPending, and onMeasure then forces that height, or the layoutParams height during a click
 * animation, or else the measured height of the current page. Page heights come from the
 * TabAdapter's cached page, bound first if needed and measured with the last width spec.
 */
package com.ixbevo.dynamic.render.view.tab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixbevo.dynamic.render.view.YogaHostLayout

open class AutoHeightViewPager : ViewPager {
    /**
     * Saved by every onMeasure for use by measureItemHeight; it is 0 until the first measure pass.
     */
    var lastWidthMeasureSpec = 0
    /**
     * 点击切换动画进行中时为 true，此时高度直接取自 layoutParams.height
     */
    var clickingAnimating = false
    /**
     * While true, onMeasure uses targetHeight; it is set for each nonzero scroll offset and
     * cleared when the offset returns to 0.
     */
    var heightPending = false
    var targetHeight = 0
    /**
     * Page the pager last came to rest on; it decides whether a swipe counts as moving forward or
     * back.
     */
    var lastPosition = 0
    var onPageChangeOffsetCallback: OffsetChangeCallback? = null
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    lastPosition = currentItem
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // A zero offset means a page is fully shown, so the next measure uses that page's
                // own height.
                if (positionOffset == 0f) {
                    heightPending = false
                    requestLayout()
                    return
                }
                val toPosition: Int = if (position >= lastPosition) position else position + 1
                val fromPosition: Int = if (position >= lastPosition) position + 1 else position
                val fromHeight = measureItemHeight(toPosition)
                val toHeight = measureItemHeight(fromPosition)
                // The height starts at the page being left and moves toward the other: with
                // lastPosition 0, position 0, offset 0.25 and heights 400 and 600 it is 400 + 200
                // * 0.25 = 450; going back from page 2 to 1, an offset of 0.75 becomes 0.25 and
                // the blend starts at page 2.
                targetHeight = (fromHeight + (toHeight - fromHeight) * (if (position >= lastPosition) positionOffset else (1 - positionOffset))).toInt()
                heightPending = true
                // The callback gets the same fraction used for the height, rising from 0 toward 1
                // as the swipe proceeds.
                onPageChangeOffsetCallback?.onOffsetChanged(if (position >= lastPosition) positionOffset else 1 - positionOffset, toPosition, fromPosition)
                requestLayout()
            }
        })
    }

    open fun measureItemHeight(position: Int): Int {
        val adapter = adapter as? TabAdapter ?: return 0
        val itemRoot = adapter.createTabView(position) as? YogaHostLayout ?: return 0
        // Binds the page synchronously if it is not bound yet, so its height can be measured
        // before a delayed bind runs.
        if (!adapter.canHandle(itemRoot)) {
            adapter.bindTab(itemRoot, position)
        }
        // Measures the first yoga child with an unspecified height, which gives its natural
        // content height; the host itself is not measured.
        val childView = itemRoot.yogaNode.getChildAt(0).data as View
        childView.measure(lastWidthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        return childView.measuredHeight
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var customHeightMeasureSpec = heightMeasureSpec
        this.lastWidthMeasureSpec = widthMeasureSpec
        customHeightMeasureSpec = if (this.heightPending) {
            MeasureSpec.makeMeasureSpec(this.targetHeight, MeasureSpec.EXACTLY)
        } else if (this.clickingAnimating) {
            MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY)
        } else {
            // Set Height
            val h = measureItemHeight(this.currentItem)
                .takeIf { it > 0 }
            // A zero height, or no page to measure, leaves the parent's height spec unchanged.
            if (h != null) MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY) else heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, customHeightMeasureSpec)
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        // Only null or a TabAdapter is accepted, because measuring calls createTabView, canHandle
        // and bindTab.
        require(!(adapter != null && adapter !is TabAdapter)) { "PagerAdapter must implement AutoHeightPager." }
        super.setAdapter(adapter)
    }

    fun interface OffsetChangeCallback {
        fun onOffsetChanged(positionOffset: Float, position: Int, nextPosition: Int)
    }
}
