/*
 * Tracks which card lies under a horizontal line offsetY pixels below the list top and calls the
 * recycler view's V2 top-visible-index callback when that card changes. Scroll-state changes
 * record when a drag starts, so onScrolled can also recheck on zero-dy callbacks outside a drag.
 * Each recheck walks the attached children in layout order, maps the first one covering the line
 * to an adapter position, then to a card index through the group adapter. Two last-seen fields
 * suppress repeat notifications, and offsetY is read per child, so the caller may move the line at
 * any time.
 */
package com.dalveren.leego.render.v3

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.leego.renderv3.dataparser.concrete.PojoGroupBasicAdapter
import kotlin.jvm.internal.Ref

class TopVisibleIndexScrollListener(
    private val offsetY: Ref.IntRef,
    private val dreRecyclerView: DRERecyclerView
) : RecyclerView.OnScrollListener() {

    /**
     * -1 means nothing seen yet, so the first matched item always counts as new.
     */
    private var lastFirstVisibleItemPosition = -1
    private var lastFirstVisibleCardPosition = -1
    /**
     * Drag start time in ms, or -1 once scrolling is idle; settling leaves it unchanged.
     */
    private var scrollStateDraggingTime: Long = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            scrollStateDraggingTime = System.currentTimeMillis()
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrollStateDraggingTime = -1
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // RecyclerView reports dx = dy = 0 after a layout pass; outside a drag this still triggers
        // a recheck, while zero dy during a drag is skipped.
        val isFakeScroll = scrollStateDraggingTime == -1L && dy == 0
        if (dy != 0 || isFakeScroll) {
            val layoutManager = recyclerView.layoutManager
            val adapter = recyclerView.adapter
            val groupAdapter = adapter as? PojoGroupBasicAdapter
            if (layoutManager is LinearLayoutManager) {
                var topVisibleViewIndex: Int? = null
                var i = 0
                val childCount = layoutManager.childCount
                while (i < childCount) {
                    val child: View? = layoutManager.getChildAt(i)
                    if (child != null && child.isAttachedToWindow) {
                        val viewTop = child.y.toInt()
                        val viewHeight = child.height
                        val offset = offsetY.element
                        // The child must straddle the line: with offset 100, a view at y 40 with
                        // height 60 ends at 100 and fails, while one at y 80 with height 30
                        // passes.
                        if (viewTop <= offset && viewTop + viewHeight > offset) {
                            val position = layoutManager.getPosition(child)
                            if (position != RecyclerView.NO_POSITION) {
                                topVisibleViewIndex = position
                                break
                            }
                        }
                    }
                    i++
                }
                topVisibleViewIndex?.let {
                    // A new item within the same card updates the item position but fires nothing,
                    // and without a group adapter no callback is ever made.
                    if (it != lastFirstVisibleItemPosition) {
                        lastFirstVisibleItemPosition = it
                        if (groupAdapter != null) {
                            val cardIdx = groupAdapter.findCardIdxFor(it)
                            if (lastFirstVisibleCardPosition != cardIdx) {
                                lastFirstVisibleCardPosition = cardIdx
                                val callback = dreRecyclerView.topVisibleIndexChangeCallbackV2
                                callback?.call(cardIdx)
                            }
                        }
                    }
                }
            }
        }
    }
}
