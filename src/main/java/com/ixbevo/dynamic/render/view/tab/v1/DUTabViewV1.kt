/*
 * A ConstraintLayout that inflates a tab strip above an auto-height pager, links the two, and
 * registers three listeners from this package that read and write its public fields.
 * ViewHeightSyncListener resizes this view to fit the tab strip plus the pager.
 * PageOffsetColorListener cross-fades tab text colors while a swipe is not user-driven.
 * dispatchTabChange reports index transitions from lastIndex and then clears userDriven.
 */
package com.ixbevo.dynamic.render.view.tab.v1

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.beeasy.toppay.R
import com.google.android.material.tabs.TabLayout
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.render.view.tab.AutoHeightPagerAdapter
import com.ixbevo.dynamic.render.view.tab.AutoHeightViewPager
import com.ixbevo.dynamic.render.view.tab.TabStyle
import com.ixbevo.dynamic.utils.ColorUtils

class DUTabViewV1(val duContext: DUContext) : ConstraintLayout(duContext.context) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    interface TabChangeListener {
        /**
         * fromIndex is the last reported index, or DEFAULT_INDEX before the first report.
         */
        fun onTabChanged(fromIndex: Int, toIndex: Int, userDriven: Boolean)
    }

    lateinit var viewPager: AutoHeightViewPager
    lateinit var tabLayout: TabLayout
    var tabPaddingLayout: LinearLayout
    var adapter: AutoHeightPagerAdapter
    private var items: ArrayList<Any> = arrayListOf()
    var animateTabs = true
    var scrollable = true
    var enableLoop = false
    var defaultActiveIndexUseCount: Int = 1
    var tabStyle: TabStyle = TabStyle()

    // 统一的标签页改变事件监听器
    var onEventListener: TabChangeListener? = null

    /**
     * Stays null until the first dispatchTabChange call.
     */
    var lastIndex: Int? = null
    /**
     * While true, PageOffsetColorListener skips color blending; dispatchTabChange resets it to
     * false after each report.
     */
    var userDriven = false

    /**
     * Keyed by tab text and filled by TabWidthEqualizer, so two tabs with the same text share one
     * entry and the later one wins.
     */
    val tabWidths: MutableMap<String, Int> = mutableMapOf()
    @JvmField
    var selectionTracked = false
    /**
     * Makes ViewHeightSyncListener apply and resync the height once, even when it is unchanged;
     * that listener clears the flag.
     */
    var dataListChanged = false
    var categoryNames: List<String> = emptyList()
    var isFirstInitial = true

    init {
        // Inflate layout
        LayoutInflater.from(duContext.context).inflate(R.layout.du_tab_view, this, true)
        viewPager = findViewById(R.id.viewPager)
        // Keeps up to four pages on each side of the current page attached.
        viewPager.offscreenPageLimit = 4
        tabLayout = findViewById(R.id.tableLayout)
        tabPaddingLayout = findViewById(R.id.tabPaddingLL)
        adapter = AutoHeightPagerAdapter()
        viewPager.adapter = adapter

        // Runs on every global layout of the pager and is never removed.
        viewPager.viewTreeObserver.addOnGlobalLayoutListener(ViewHeightSyncListener(this))

        viewPager.onPageChangeOffsetCallback = PageOffsetColorListener(this)

        viewPager.addOnPageChangeListener(TabPageChangeListener(this))

        // Ties tab selection to the pager position; by now the adapter is already set on the
        // pager.
        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * Interpolates each ARGB channel linearly, truncating toward zero: fraction 0 gives color1 and
     * fraction 1 gives color2. For example, red 255 to 0 at fraction 0.5 gives 127.5, which
     * becomes 127.
     */
    fun blendColor(fraction: Float, color1: Int, color2: Int): Int {
        val a = (Color.alpha(color1) * (1 - fraction) + Color.alpha(color2) * fraction).toInt()
        val r = (Color.red(color1) * (1 - fraction) + Color.red(color2) * fraction).toInt()
        val g = (Color.green(color1) * (1 - fraction) + Color.green(color2) * fraction).toInt()
        val b = (Color.blue(color1) * (1 - fraction) + Color.blue(color2) * fraction).toInt()
        return Color.argb(a, r, g, b)
    }

    fun dispatchTabChange() {
        // Example: with lastIndex 2, the current item 2 and tracking on, nothing is sent and
        // userDriven stays as it is.
        if (selectionTracked && lastIndex == viewPager.currentItem) {
            return
        }
        onEventListener?.onTabChanged(lastIndex ?: DEFAULT_INDEX, viewPager.currentItem, userDriven)
        lastIndex = viewPager.currentItem
        userDriven = false
    }

    fun applyTabTextColor(tab: TabLayout.Tab, selected: Boolean) {
        // Does nothing unless the tab has a custom view and both style colors pass the hex check;
        // a custom view that is not a TextView is left unchanged.
        val tabView = tab.customView ?: return
        if (!ColorUtils.isHexColor(tabStyle.indicatorActiveTextColor) || !ColorUtils.isHexColor(tabStyle.indicatorInactiveTextColor)) {
            return
        }
        (tabView as? TextView)?.setTextColor(ColorUtils.parseColorOrThrow(tabView, (if (selected) tabStyle.indicatorActiveTextColor else tabStyle.indicatorInactiveTextColor)!!))
    }
}
