/*
 * Shows a TabLayout strip above an AutoHeightViewPager inflated from du_tab_view and keeps the two
 * in step. The constructor gives the pager a global-layout listener, an offset callback and a
 * page-change listener, each holding this view. smoothScrollToTab selects and styles a tab,
 * scrolls the pager and registers a one-shot PageScrollIdleListener that ends in onTabChanged.
 * onTabChanged reports the previous and current page to onEventListener and, while firstSelect is
 * set, persists and hides red dots for the switch. Red-dot state is written to the wrapper's
 * secondaryHandler under a key built from redDotKeyPrefix and the item's category_id.
 */
package com.ixbevo.dynamic.render.view.tab

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.beeasy.toppay.R
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.render.view.tab.popup.TabPopupWindow
import com.ixbevo.dynamic.utils.ColorUtils
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog

/**
 * Tab 组件视图：包含 TabLayout + ViewPager，负责展示内容区域并同步切换。
 */
class TabView(val duContext: DUContext) : ConstraintLayout(duContext.context) {

    // Tab 选中时回调
    interface TabSelectListener {
        fun onTabSelected(lastIndex: Int, currentIndex: Int, isClick: Boolean)
    }

    enum class Direction(val value: String) {
        LEFT("left"),
        RIGHT("right")
    }

    // 由 smoothScrollToTab 触发的切换
    var clickScrolling: Boolean = false

    /**
     * When set, onTabChanged reports nothing while the pager is still on lastIndex.
     */
    var reportPending: Boolean = false

    private var isUserScrolling: Boolean = false

    /**
     * While true, the next onTabChanged runs updateRedDotStorage and then clears this flag.
     */
    var firstSelect: Boolean = false

    var scrollEnabled = true
        private set

    var initialized = true

    private var pendingTabs = arrayListOf<Map<String, Any>>()

    val tabStates = mutableMapOf<String, Int>()

    var categoryNames: List<String> = emptyList()

    var categoryTabEnabled: Boolean = false

    var stableFrames: Int = 0

    /**
     * Page last reported by onTabChanged. It is null before the first report, and in that case 0
     * is passed as the previous index.
     */
    var lastIndex: Int? = null

    var defaultActiveIndexUseCount: Int = 1

    var onCategoryTabImpression: ((List<String>, Boolean, List<String>) -> Unit)? = null

    var tabSelectedStyled: Boolean = false

    var redDotKeyPrefix: String? = null

    var loading: Boolean = false

    // references for cleanup
    var globalLayoutListener: CategoryImpressionListener? = null
    var listenedView: View? = null

    /**
     * Keyed by tab index. hideRedDot records false here even when the tab's dot view cannot be
     * found.
     */
    val redDotVisibility: MutableMap<Int, Boolean> = mutableMapOf()

    var pendingIndex: Int = -1
    var fixedScrollIndex: Int = 0
    var lastScrollIndex: Int = -1
    var clickAnimating = false
    var heightAnimator: ValueAnimator? = null

    var popupWindow: TabPopupWindow? = null
    var tabStyle: TabStyle = TabStyle()
    var enableLoop: Boolean = false
    var onEventListener: TabSelectListener? = null

    lateinit var viewPager: AutoHeightViewPager
    lateinit var tabLayout: TabLayout
    lateinit var adapter: AutoHeightPagerAdapter
    lateinit var tabPaddingLL: LinearLayout

    /**
     * The lateinit views are assigned before any listener that receives this TabView is
     * registered.
     */
    init {
        LayoutInflater.from(duContext.context).inflate(R.layout.du_tab_view, this, true)

        clipChildren = false
        clipToPadding = false
        this.viewPager = findViewById(R.id.viewPager)
        // Keeps up to four pages on each side of the current one attached instead of destroying
        // them.
        viewPager.offscreenPageLimit = 4
        this.tabLayout = findViewById(R.id.tableLayout)
        this.tabPaddingLL = findViewById(R.id.tabPaddingLL)

        this.adapter = AutoHeightPagerAdapter()
        viewPager.adapter = adapter

        viewPager.viewTreeObserver.addOnGlobalLayoutListener(
            TabHeightLayoutListener(this)
        )
        viewPager.onPageChangeOffsetCallback = TabPageChangeListener(this)
        viewPager.addOnPageChangeListener(TabScrollStateListener(this))

    }

    /**
     * Does nothing without a prefix, for an index out of range, or when the item lacks category_id
     * or a non-empty category_red_dot_id. Otherwise it stores the key with true and the red-dot
     * id.
     */
    fun saveRedDotStorage(tabIndex: Int) {
        val prefix = this.redDotKeyPrefix
        if (prefix.isNullOrEmpty()) return

        val items = adapter.dataList
        if (tabIndex !in items.indices) return
        val item = items[tabIndex]
        val categoryId = item.get("category_id")?.asInt
        val redDotId = item.get("category_red_dot_id")?.asString
        if (categoryId == null || redDotId.isNullOrEmpty()) {
            DynamoLog.logger?.debug(
                "SPPDynamicSDK_DUTabView",
                "saveRedDotStorageForTab: skip (missing params) tabIndex=$tabIndex",
            )
            return
        }
        // With a prefix of "home" and category_id 12, the key is "home_12_red_dot".
        val key = "${prefix}_${categoryId}_red_dot"
        WrapperRegistry.getWrapper(duContext.accessKey).secondaryHandler.put(
            key,
            true,
            redDotId,
        )

        DynamoLog.logger?.debug(
            "SPPDynamicSDK_DUTabView",
            "saveRedDotStorageForTab: saved key=$key, value=$redDotId",
        )
    }

    /**
     * Hides only an ImageView tagged du_tab_red_dot inside a FrameLayout custom view. Other tab
     * layouts keep their dot, although the map still says hidden.
     */
    fun hideRedDot(tabIndex: Int) {
        val items = adapter.dataList
        if (tabIndex !in items.indices) return
        redDotVisibility[tabIndex] = false
        val tab = this.tabLayout.getTabAt(tabIndex) ?: return
        val tabView = tab.customView as? FrameLayout ?: return
        val dot = tabView.findViewWithTag<View>("du_tab_red_dot") as? ImageView ?: return
        dot.visibility = View.GONE
    }

    /**
     * An index outside 0 until count returns early, and the callback is then never invoked.
     * clickScrolling makes the resulting onTabChanged report isClick as true.
     */
    fun smoothScrollToTab(pos: Int, callback: (() -> Unit)?) {
        DynamoLog.logger?.info("SPPDynamicSDK_DUTabView", "smoothScrollToPosition from last index: ${lastIndex} to target: ${pos}")
        if (pos < 0 || pos >= this.adapter.count) return
        this.clickScrolling = true
        val tab = this.tabLayout.getTabAt(pos)
        if (tab != null) {
            tab.select()
            updateTabSelectStyle(tab, true)
        }
        this.viewPager.setCurrentItem(pos, true)

        // The callback runs when the scroll settles, not when setCurrentItem returns. Each call
        // adds its own listener, which removes itself after its first idle state.
        this.viewPager.addOnPageChangeListener(PageScrollIdleListener(callback, this))

    }

    /**
     * Acts only when a different previous index exists; with lastIndex null or equal to newIndex
     * it does nothing. Example: lastIndex 1 and newIndex 3 save and hide tab 1, then tab 3. It
     * relies on onTabChanged calling it before lastIndex is updated.
     */
    fun updateRedDotStorage(newIndex: Int) {
        val prefix = this.redDotKeyPrefix
        if (prefix.isNullOrEmpty()) return

        val items = this.adapter.dataList
        if (newIndex !in items.indices) return

        val lastIdx = this.lastIndex
        if (lastIdx != null && lastIdx != newIndex) {
            // Save/hide both old and new
            saveRedDotStorage(lastIdx)
            this.hideRedDot(lastIdx)
            saveRedDotStorage(newIndex)
            this.hideRedDot(newIndex)
            DynamoLog.logger?.info(
                "SPPDynamicSDK_DUTabView",
                "updateRedDotStorageForTab: switched from ${lastIdx} to ${newIndex}, saved+hid both",
            )

        }
    }

    /**
     * Returns early if the tab has no title TextView or either text color is not hex. Otherwise it
     * sets the text color and replaces the background with a new GradientDrawable, whose fill and
     * stroke are applied only when both the active and inactive parsed colors exist.
     */
    fun updateTabSelectStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        val titleView = getTabTextView(tab) ?: return
        if (!ColorUtils.isHexColor(tabStyle.indicatorActiveTextColor) || !ColorUtils.isHexColor(tabStyle.indicatorInactiveTextColor)) return

        val text =
            if (isSelected) {
                tabStyle.indicatorActiveTextColor
            } else {
                tabStyle.indicatorInactiveTextColor
            }
        val parsedTextColor = ColorUtils.parseColorOrThrow(titleView, text!!)
        // 防重复无效设色
        val currentColors = titleView.textColors
        // This return comes before the background is rebuilt, so a tab whose text color already
        // matches keeps its current background.
        if (currentColors == ColorStateList.valueOf(parsedTextColor)) {
            DynamoLog.logger?.debug("SPPDynamicSDK_DUTabView", "updateTabSelectStyle same textColors, no need to change style")
            return
        }

        titleView.setTextColor(parsedTextColor)

        val background = GradientDrawable().apply {
            if (tabStyle.parsedActiveColor != null && tabStyle.parsedInactiveColor != null) {
                setColor(if (isSelected) tabStyle.parsedActiveColor!! else tabStyle.parsedInactiveColor!!)
            }
            // Example: an indicatorRadius of 16 with an indicatorActivePadding of 4 gives a corner
            // radius of 12.
            cornerRadius = (tabStyle.indicatorRadius - tabStyle.indicatorActivePadding).toFloat()
            shape = GradientDrawable.RECTANGLE
            if (tabStyle.parsedActiveBorderColor != null && tabStyle.parsedInactiveBorderColor != null) {
                setStroke(
                    tabStyle.indicatorBorderWidth,
                    if (isSelected) tabStyle.parsedActiveBorderColor!! else tabStyle.parsedInactiveBorderColor!!
                )
            }
        }
        titleView.background = background
    }

    // Expose data list for external helpers
    fun getData(): List<JsonObject> = this.adapter.dataList
    companion object {
        /**
         * Both values are read from the default wrapper's session once, when the companion object
         * is first used.
         */
        val TIPS_DISTANCE_DP = WrapperRegistry.getDefaultWrapper().getSession().getInt(100, "spp_dynamo_config_android", "tips_distance_dp")

        val TIPS_BACK_TIME_MS = WrapperRegistry.getDefaultWrapper().getSession().getInt(3000, "spp_dynamo_config_android", "tips_back_time_ms")

        /**
         * Accepts a custom view that is itself a TextView, or a FrameLayout whose first child is a
         * TextView; anything else yields null.
         */
        fun getTabTextView(tab: TabLayout.Tab): TextView? {
            val tabView = tab.customView
            return when (tabView) {
                is TextView -> tabView
                is FrameLayout -> tabView.getChildAt(0) as? TextView
                else -> null
            }
        }
    }

    /**
     * Red-dot storage is updated before lastIndex changes, because updateRedDotStorage compares
     * against the previous index. The event's isClick flag is clickScrolling, which is reset here
     * for the next change.
     */
    fun onTabChanged() {
        if (reportPending && lastIndex == viewPager.currentItem) {
            return
        }
        val currentIndex = viewPager.currentItem

        if (firstSelect) {
            updateRedDotStorage(currentIndex)
            firstSelect = false
        }

        onEventListener?.onTabSelected(lastIndex ?: 0, currentIndex, clickScrolling)

        // Recorded after the listener call, so a listener reading lastIndex still sees the
        // previous page.
        lastIndex = currentIndex
        clickScrolling = false
    }

    /**
     * The layout listener is removed only if the watched view's ViewTreeObserver is still alive.
     * Both references are cleared either way, so a second detach does nothing.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        globalLayoutListener?.let { listener ->
            var removed = false
            val v = listenedView
            val observer = v?.viewTreeObserver?.takeIf { it.isAlive }
            if (observer != null) {
                observer.removeOnGlobalLayoutListener(listener)
                removed = true
            }
            DynamoLog.logger?.debug("SPPDynamicSDK_DUTabView", "lkd:categoryTabImpression: onDetachedFromWindow remove listener, removed=${removed}")
        }
        globalLayoutListener = null
        listenedView = null
    }


}
