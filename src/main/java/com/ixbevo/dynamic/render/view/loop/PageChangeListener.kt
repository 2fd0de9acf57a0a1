/*
 * Handles ViewPager2 page events for a LoopView. Selection moves the highlighted indicator. When a
 * scroll comes to rest, a finished one-page drag is reported, then the pager jumps without
 * animation from a filler page to its real twin. lastPosition, dragStartPosition and dragging
 * carry state between callbacks.
 */
package com.ixbevo.dynamic.render.view.loop

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.beeasy.toppay.R

import kotlin.math.abs

//页面改变时更新指示器
class PageChangeListener(val loopView: LoopView) : ViewPager2.OnPageChangeCallback() {
    var lastPosition = -1
    var dragStartPosition = -1
    var dragging = false

    override fun onPageSelected(position: Int) {
        loopView.currentPosition = position

        // 选中当前的指示点
        updateTabIndicator(position, true)

        // 取消上一个指示点的选中状态
        if (lastPosition != -1 && lastPosition != position) {
            updateTabIndicator(lastPosition, false)
        }

        lastPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            loopView.gestureSlideListener?.let { listener ->
                val endPosition = loopView.viewPager.currentItem
                val totalPages = loopView.adapter.actualItemCount

                // Only drags ending exactly one page away are reported. With three items, dragging
                // from 1 to 2 gives LEFT, from 0 to 1; dragging from 1 to 0 gives RIGHT, to
                // (0-1+3)%3 = 2.
                if (dragging && abs(endPosition - dragStartPosition) == 1) {
                    val direction = if (endPosition - dragStartPosition > 0) LoopView.Direction.LEFT else LoopView.Direction.RIGHT
                    val fromIndex = (dragStartPosition - 1 + totalPages) % totalPages
                    val toIndex = (endPosition - 1 + totalPages) % totalPages
                    listener.onSlide(fromIndex, toIndex, direction)
                }
            }
            // Reset on every idle, even without a listener, so a later automatic scroll is not
            // taken for a drag.
            dragging = false
        } else if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            dragging = true
            dragStartPosition = loopView.viewPager.currentItem
        }


        val itemCount = loopView.adapter.itemCount
        // 如果 item 小于等于 1，不需要循环
        if (itemCount <= 1) return

        // 当滚动停止时，检查当前位置
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            // With [C,A,B,C,A], settling on 4 jumps to 1 and settling on 0 jumps to 3.
            when (loopView.viewPager.currentItem) {
                itemCount.minus(1) -> {
                    // 如果用户滑到了末尾的填充项，切换到开头的真实项
                    loopView.viewPager.setCurrentItem(1, false)
                }
            }
        }

        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            when (loopView.viewPager.currentItem) {
                0 -> {
                    // 如果用户滑到了开头的填充项，切换到结尾的真实项
                    loopView.viewPager.setCurrentItem(itemCount - 2, false)
                }
            }
        }

    }

    /**
     * Does nothing if the tab has no custom view.
     */
    fun updateTabIndicator(position: Int, selected: Boolean) {
        loopView.tabLayout.getTabAt(position)?.customView?.let {
            val indicator = it.findViewById<View>(R.id.tab_item)
            loopView.updateIndicator(indicator, selected)
        }
    }
}
