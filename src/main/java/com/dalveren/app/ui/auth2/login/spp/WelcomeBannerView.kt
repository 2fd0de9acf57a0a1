/*
 * Shows a swipeable banner of animation items in a ViewPager2 that advances on its own, with the
 * page list padded so paging can loop. The init block inflates the layout, builds the padded list,
 * starts on the first real page, sets dots and swiping by item count, registers the page listener
 * and starts auto-scroll. Auto-scroll is a runnable on a main-thread Handler that moves one page
 * forward and reposts itself each interval. The listener keeps currentIndex equal to the selected
 * page, which the runnable reads.
 */
package com.dalveren.app.ui.auth2.login.spp

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ixbevo.merge_common.welcome.data.LandingGuideRepository
import androidx.viewpager2.widget.ViewPager2
import com.beeasy.toppay.R

class WelcomeBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0) {

    private val defaultItems = listOf(BannerAdapter.Item(3, "welcome_first_pic.json", null, "", "", 10),
        BannerAdapter.Item(3, "landing_loading.json", null, "", "", 10),
        BannerAdapter.Item(3, "landing_loading.json", null, "", "", 10),
        BannerAdapter.Item(3, "landing_loading.json", null, "", "", 10))

    private var items: List<BannerAdapter.Item> = defaultItems
    private val handler = Handler(Looper.getMainLooper())
    private var currentIndex: Int = 0
    var fakeItemCount: Int = 0
    private var pendingIndex: Int = 0
    /**
     * Read once at construction from the cached landing response; with no cached response it falls
     * back to 3000 ms.
     */
    private val rotationInterval: Long = LandingGuideRepository.cachedResponse?.rotationInterval ?: 3000L
    private val viewPager: ViewPager2
    private val indicators: LinearLayout
    private val indicatorList = mutableListOf<View>()
    private lateinit var adapter: BannerAdapter
    private val animators = mutableListOf<ValueAnimator>()

    private val selectedColor = Color.parseColor("#F3F3F3")
    private val unselectedColor = Color.parseColor("#CCCCCC")

    private val animationDuration = 10000

    private val autoScrollTask = object : Runnable {
        override fun run() {
            if (items.size > 1) {
                // Asks the adapter for the next page's first frame before the smooth scroll moves
                // there.
                adapter.getFirstFrameBitmap(currentIndex+1)
                viewPager.setCurrentItem(currentIndex + 1, true)
                handler.postDelayed(this, rotationInterval)
            }
        }
    }

    private fun cancelAnimators() {
        animators.forEach {
            it.cancel()
        }
    }

    fun startAutoScroll() {
        if (items.size <= 1) return
        // Clearing any pending run first keeps repeated calls from stacking several runnables,
        // which would advance pages faster than the interval.
        stopAutoScroll()
        handler.postDelayed(autoScrollTask, rotationInterval)

        // Starts the current page's animator only when the list has an entry at that index.
        if (currentIndex >= 0 && animators.size > currentIndex)  {
            animators[currentIndex].start()
        }
    }

    fun stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask)
        cancelAnimators()
    }

    /**
     * Removes the posted runnable so it does not keep paging a view that is no longer attached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        private var scrollState: Int = 0

        override fun onPageSelected(position: Int) {
            currentIndex = position
            pendingIndex = position
        }

        override fun onPageScrollStateChanged(state: Int) {
            scrollState = state
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // While the user drags, currentIndex is put back to the page last reported as
            // selected.
            if (scrollState == ViewPager2.SCROLL_STATE_DRAGGING && currentIndex != pendingIndex) {
                currentIndex = pendingIndex
            }
        }
    }

    private fun dpToPx(dp: Int): Int {
        // Truncates rather than rounds: 10 dp at density 2.75 gives 27 px.
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    companion object {
        val registry = mutableSetOf<Any>()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.welcome_banner_layout, this, true)
        viewPager = findViewById(R.id.banner_view_pager)
        indicators = findViewById(R.id.banner_indicators)
        // Surround the items with copies of the last and first ones so paging can loop
        val displayItems = if (items.size > 1) {
            listOf(items.last()) + items + listOf(items.first())
        } else {
            items
        }
        adapter = BannerAdapter(context, displayItems)
        viewPager.adapter = adapter
        viewPager.setCurrentItem(1, false) // 初始显示第一张（索引1）
        // Read back from the pager because ViewPager2 clamps the index, so with a one-item list
        // the pager stays at 0.
        currentIndex = viewPager.currentItem
        pendingIndex = currentIndex
        // Counts the padded pages, so four items give six.
        fakeItemCount = displayItems.size

        // A single item needs no dots and no swiping; startAutoScroll also returns early for it.
        if (items.size == 1) {
            indicators.visibility = View.GONE
            viewPager.isUserInputEnabled = false
        } else {
            indicators.visibility = View.VISIBLE
            viewPager.isUserInputEnabled = true
        }

        viewPager.registerOnPageChangeCallback(PageChangeListener())
        // The first automatic advance comes one rotationInterval after construction.
        startAutoScroll()
    }
}
