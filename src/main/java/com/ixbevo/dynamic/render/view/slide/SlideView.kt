/*
 * Hosts the slide's ViewPager and wires together its adapter, its layout listener and its page
 * listeners. setData hands items to SlidePagerAdapter and raises dataListChanged, which
 * GlobalLayoutListener consumes when it resizes the container; that listener also keeps its
 * stability counters here. dispatchPageChange reports the previous and current item, and whether
 * the move began with smoothScrollToPosition, to onEventListener. smoothScrollToPosition adds a
 * one-shot listener that runs its completion once scrolling goes idle.
 */
package com.ixbevo.dynamic.render.view.slide

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.ixbevo.dynamic.render.view.tab.AutoHeightViewPager
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.render.CellTemplate
import com.ixbevo.dynamo.log.DynamoLog

class SlideView(
    val duContext: DUContext
) : ConstraintLayout(duContext.context) {

    enum class SlideDirection(val value: String) {
        LEFT("left"),
        RIGHT("right")
    }

    /**
     * Receives the previous position (0 before the first dispatch), the new one, and whether a
     * smoothScrollToPosition call started the move.
     */
    interface OnPageEventListener {
        fun onPageChanged(lastPosition: Int, currentPosition: Int, scrollingToTarget: Boolean)
    }

    lateinit var viewPager: SlideViewPager
    lateinit var adapter: SlidePagerAdapter
    
    var onEventListener: OnPageEventListener? = null
    
    var enableLoop: Boolean = false
    
    // When set, dispatch is skipped if the current item has not changed
    @JvmField
    var trackPageChanges: Boolean = false

    // Track list changes flag
    internal var dataListChanged = false

    // Layout stability tracking state
    internal var stableCount = 0
    /**
     * These start at -1, which no height or absolute delta can equal, so the first layout pass
     * never counts as stable.
     */
    internal var lastHeightDelta = -1
    internal var lastViewPagerHeight = -1

    /**
     * Stays null until the first dispatch and is reported as 0 until then.
     */
    var lastPosition: Int? = null
    
    // Track if currently scrolling to a target position
    private var scrollingToTarget = false

    init {
        LayoutInflater.from(duContext.context).inflate(R.layout.du_slide_view, this, true)
        val llContainer = findViewById<LinearLayout>(R.id.ll_container)
        viewPager = findViewById(R.id.viewPager)
        adapter = SlidePagerAdapter()
        viewPager.adapter = adapter

        // Calculate container height based on ViewPager content
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(
            GlobalLayoutListener(this, llContainer)
        )
        // This callback only logs the offset and the source and destination pages.
        viewPager.onPageChangeOffsetCallback = AutoHeightViewPager.OffsetChangeCallback { offset, src, dest ->
            DynamoLog.debug("DUSlideView", "onPageChangeOffsetCallback onChange src: $src, dest: $dest, offset: $offset")
        }

        viewPager.addOnPageChangeListener(SlidePageListener(this))

        lastHeightDelta = -1
        lastViewPagerHeight = -1
    }

    /**
     * Returns the adapter's own list, which setData clears and refills.
     */
    fun getData(): List<JsonObject> = adapter.dataList

    /**
     * Gives the adapter the cell template and the items; a change in the items makes the next
     * layout pass measure the height again.
     */
    fun setData(data: List<JsonObject>, cellTemplate: CellTemplate?) {
        adapter.renderer = cellTemplate
        // The current item becomes the adapter's initialIndex.
        if (adapter.setData(viewPager.currentItem, data)) {
            dataListChanged = true
        }
    }

    fun dispatchPageChange() {

        // With tracking on, a repeated position is dropped; with it off, every call is reported,
        // even one for the same page.
        if (trackPageChanges && lastPosition == viewPager.currentItem) {
            return
        }
        onEventListener?.onPageChanged(lastPosition ?: 0, viewPager.currentItem, scrollingToTarget)
        lastPosition = viewPager.getCurrentItem()
        // Cleared so that only the first dispatch after smoothScrollToPosition reports true.
        scrollingToTarget = false
    }

    /**
     * 平滑滚动到指定位置，滚动停止后执行 completion
     */
    fun smoothScrollToPosition(targetIndex: Int, completion: (() -> Unit)?) {
        DynamoLog.info(TAG, "smoothScrollToPosition from last index: $lastPosition to target: $targetIndex")
        
        // An out-of-range target returns without ever calling completion.
        if (targetIndex < 0 || targetIndex >= adapter.getCount()) return

        // Already showing the target page: no scroll will occur, so complete right away.
        if (targetIndex == viewPager.currentItem) {
            completion?.invoke()
            return
        }
        
        // Set before setCurrentItem so that a page change dispatched during the scroll carries the
        // flag.
        scrollingToTarget = true
        viewPager.setCurrentItem(targetIndex, true)

        // Each call adds its own listener, which removes itself after its first idle state.
        viewPager.addOnPageChangeListener(ScrollIdleListener(completion, this))
    }
    
    private class ScrollIdleListener(
        private val completion: (() -> Unit)?,
        private val slideView: SlideView
    ) : ViewPager.SimpleOnPageChangeListener() {
        /**
         * Guards against a second idle event that arrives before the posted removal has run.
         */
        private var idleDispatched = false
        
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (idleDispatched) return
                idleDispatched = true
                completion?.invoke()
                DynamoLog.debug(
                    TAG,
                    "scrollWithPageOffset state idle, current position: " +
                            slideView.viewPager.getCurrentItem()
                )
                // Removal is posted rather than done inline, because removing a listener while
                // ViewPager is looping over its listeners during dispatch could disturb that loop.
                slideView.viewPager.post {
                    slideView.viewPager.removeOnPageChangeListener(this@ScrollIdleListener)
                }
            }
        }
    }

    companion object {
        private const val TAG = "DUSlideView"
    }

}
