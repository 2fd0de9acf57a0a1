/*
 * Shows a looping ViewPager2 carousel of BannerData pages. The list is padded with a copy of the
 * last item in front and a copy of the first at the end, so scrolling can wrap. A main-thread
 * Handler runs autoScrollRunnable after rotationIntervalMs, and each indicator owns a
 * ValueAnimator that drives a ClipDrawable over the same interval, picked by currentPage.
 * IndicatorClickListener and the registered WelcomeBannerPageListener share viewPager,
 * fakeItemCount, handler and the indicator lists. Construction shows the default items without
 * indicators; setItems swaps the list and rebuilds the indicators.
 */
package com.ixbevo.merge_common.welcome

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.ccms2.CcmsConfigReader

class WelcomeBannerView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    val viewPager: ViewPager2
    private val indicatorContainer: LinearLayout

    @JvmField
    var items: List<WelcomeBannerAdapter.BannerData> = defaultItems
    private var adapter: WelcomeBannerAdapter? = null

    internal val handler = Handler(Looper.getMainLooper())
    /**
     * Runs once per post and does not repost itself. With 3 items fakeItemCount is 5: from
     * position 3 it moves to 4, the copy of the first item, and from 4 it wraps to 0.
     */
    internal val autoScrollRunnable = Runnable {
        val itemCount = items.size
        if (itemCount <= 1) return@Runnable
        // 使用伪装后的 ViewPager2 进行页面切换
        val nextPage = (viewPager.getCurrentItem() + 1) % fakeItemCount
        if (nextPage < 0 || nextPage >= fakeItemCount) return@Runnable
        viewPager.setCurrentItem(nextPage, true)
    }

    /**
     * Defaults to 3000 ms, and setItems uses it as each indicator animator's duration.
     */
    internal var rotationIntervalMs: Long = 3000L

    var currentPage = 0
    var pendingPage = 0
    var pageType = ""
    /**
     * Size of the padded list: items.size + 2 when there are several items, otherwise items.size.
     */
    var fakeItemCount = 0

    // 每个指示器项的动画
    private val indicatorAnimators = mutableListOf<ValueAnimator>()
    internal val indicatorViews = mutableListOf<IndicatorItemView>()

    // 动画颜色
    private val activeColor = Color.parseColor("#F3F3F3")
    private val inactiveColor = Color.parseColor("#CCCCCC")
    private val animationDurationMs = 10000 // ClipDrawable 的最大 level


    companion object {
        private val defaultItems = listOf(
            WelcomeBannerAdapter.BannerData(
                type = 3,
                lottieAsset = "welcome_first_pic.json",
                title = "",
                contents = ""
            ),
            WelcomeBannerAdapter.BannerData(
                type = 3,
                lottieAsset = "landing_loading.json",
                title = "",
                contents = ""
            ),
            WelcomeBannerAdapter.BannerData(
                type = 3,
                lottieAsset = "landing_loading.json",
                title = "",
                contents = ""
            ),
            WelcomeBannerAdapter.BannerData(
                type = 3,
                lottieAsset = "landing_loading.json",
                title = "",
                contents = ""
            )
        )

        /**
         * Shared by every instance through the companion, not per view.
         */
        val registry = mutableSetOf<Any>()

        /**
         * Records that the page at order (a real item index) was seen; the welcome screen logs the
         * records as impressions on pause and clears them. One page seen twice is recorded once.
         */
        @JvmStatic
        fun addViewRecord(order: Int, feature: String) {
            registry.add(JsonObject().apply {
                addProperty("order", order)
                addProperty("feature", feature)
            })
        }

        /**
         * A new list of the four default Lottie items, for a welcome view built before any landing
         * guide is loaded.
         */
        @JvmStatic
        fun getDefaultItems(): MutableList<WelcomeBannerAdapter.BannerData> = defaultItems.toMutableList()
    }

    init {

        // Read before any animator exists, so the indicators built later by setItems use the
        // cached interval.
        LandingGuideCache.guideResponse?.let {
            rotationIntervalMs = it.rotationInterval
        }

        // Runs before inflation, so the static flag is already changed when the layout's
        // ViewPager2 is created.
        disableViewPage2EnhancedA11yIfNeed()

        val root = LayoutInflater.from(context).inflate(R.layout.welcome_banner_layout, this, true)

        viewPager = root.findViewById(R.id.banner_view_pager)

        indicatorContainer = root.findViewById(R.id.banner_indicators)

        // 生成伪装后的列表 [Last, 1, 2, 3, 1]
        val displayItems = if (items.size > 1) {
            // For example, A, B, C becomes C, A, B, C, A.
            val fakeItems = listOf(items.last()) + items + listOf(items.first())
            fakeItems
        } else {
            items
        }
        adapter = WelcomeBannerAdapter(getContext(), displayItems)
        viewPager.setAdapter(adapter)
        
        // 初始位置设置为 1 (伪装列表中的第一个真实数据)，避免触发滑动动画
        viewPager.setCurrentItem(1, false)
        
        fakeItemCount = displayItems.size
        if (items.size == 1) {
            indicatorContainer.visibility = GONE
            viewPager.setUserInputEnabled(false)
        } else {
            indicatorContainer.visibility = VISIBLE
            viewPager.setUserInputEnabled(true)
        }

        val pageChangeCallback = WelcomeBannerPageListener(this)
        
        viewPager.registerOnPageChangeCallback(pageChangeCallback)

        // indicatorAnimators is still empty here, so this only posts the first scroll.
        startAutoScroll()
    }

    // 按 CCMS 开关通过反射关闭 ViewPager2 的增强无障碍特性
    private fun disableViewPage2EnhancedA11yIfNeed() {
        // Stays off unless the config turns it on; the Boolean from runCatching is discarded, and
        // only the log shows the outcome.
        val disable = CcmsConfigReader.getBoolean(
            "spp_platform-android",
            "disable_viewpage2_sFeatureEnhancedA11yEnabled",
            false
        )
        Logger2.i("ViewPager2A11yCompat", "disableEnhancedA11yIfNeed, enableDisableEnhancedA11y:$disable")
        if (disable) {
            runCatching {
                val field = ViewPager2::class.java.getDeclaredField("sFeatureEnhancedA11yEnabled")
                field.isAccessible = true
                // The null receiver targets a static field; a missing field or denied access falls
                // into getOrElse.
                field.setBoolean(null, false)
                Logger2.i("ViewPager2A11yCompat", "disableEnhancedA11yIfNeed, success")
                true
            }.getOrElse {
                Logger2.e("ViewPager2A11yCompat", "disableEnhancedA11yIfNeed, failed", it)
                false
            }
        }
    }

    fun startAutoScroll() {
        if (items.size <= 1) return
        // Clearing first leaves at most one pending run and cancels any running animator before
        // one is restarted.
        stopAutoScroll()
        handler.postDelayed(autoScrollRunnable, rotationIntervalMs)
        // 启动当前页面的指示器动画
        if (currentPage >= 0 && currentPage < indicatorAnimators.size) {
            indicatorAnimators[currentPage].start()
        }
    }

    /** Starts the carousel turning. */
    fun start() = startAutoScroll()

    fun stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable)
        // 取消所有动画
        indicatorAnimators.forEach { it.cancel() }
    }

    fun setItems(newItems: List<WelcomeBannerAdapter.BannerData>) {
        if (newItems.isEmpty()) return
        items = newItems

        // 如果只有一个元素则不显示指示器和自动滚动
        var isSingleItem = newItems.size == 1

        // 生成伪装列表
        val displayItems = if (items.size > 1) {
            listOf(items.last()) + items + listOf(items.first())
        } else {
            items
        }

        adapter?.apply {
            this.items = displayItems
            notifyDataSetChanged()
        }
        
        fakeItemCount = displayItems.size
        viewPager.setCurrentItem(1, false)

        if (isSingleItem) {
            indicatorContainer.visibility = GONE
            // A single item gets no indicators and no auto scroll; the old indicator views stay in
            // the hidden container.
            stopAutoScroll()
        } else {
            indicatorContainer.visibility = VISIBLE
            // 清空并重新创建指示器
            indicatorContainer.removeAllViews()
            indicatorViews.clear()
            indicatorAnimators.forEach { it.cancel() }
            indicatorAnimators.clear()

            if (items.size > 1) {
                for (i in items.indices) {
                    val customIndicator = IndicatorItemView(context)
                    // 设置点击监听器
                    customIndicator.setOnClickListener(IndicatorClickListener(i, this))

                    // 设置固定宽度，为动画预留空间
                    val params = LinearLayout.LayoutParams(
                        36.dpToPx(),
                        22.dpToPx()
                    ).apply {
                        marginStart = 2.dpToPx()
                        marginEnd = 2.dpToPx()
                    }

                    // 创建裁剪动画效果
                    val activeDrawable = android.graphics.drawable.ColorDrawable(activeColor)
                    val inactiveDrawable = android.graphics.drawable.ColorDrawable(inactiveColor)

                    // 使用 ClipDrawable 来实现从左到右的显示效果
                    val clipDrawable = android.graphics.drawable.ClipDrawable(
                        inactiveDrawable,
                        android.view.Gravity.START,
                        android.graphics.drawable.ClipDrawable.HORIZONTAL
                    )
                    // Level 0 hides the inactive layer, so the indicator starts in the active
                    // color; at level 10000 the inactive color covers it fully.
                    clipDrawable.level = 0 // 初始不显示

                    val layerDrawable = LayerDrawable(arrayOf(activeDrawable, clipDrawable))

                    // 应用布局参数和背景
                    customIndicator.layoutParams = params
                    customIndicator.indicator.setBackground(layerDrawable)

                    indicatorContainer.addView(customIndicator)
                    indicatorViews.add(customIndicator)

                    // 创建裁剪动画
                    val indicatorClipDrawable =
                        layerDrawable.getDrawable(1) as android.graphics.drawable.ClipDrawable
                    // Moves the clip level linearly from 0 to its maximum of 10000, so the fill
                    // takes as long as the wait before the next scroll.
                    val animator = ValueAnimator.ofInt(0, animationDurationMs).apply {
                        duration = rotationIntervalMs // 动画时长与轮播间隔一致
                        interpolator = LinearInterpolator()
                        addUpdateListener(ClipLevelUpdateListener(indicatorClipDrawable))
                    }
                    indicatorAnimators.add(animator)
                }

                // 启动第一个指示器的动画
                if (indicatorAnimators.isNotEmpty()) {
                    indicatorAnimators[0].start()
                }
            }
            // startAutoScroll cancels every animator and then starts the one at currentPage, so
            // the indicator left running follows currentPage.
            startAutoScroll()
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending scroll and the animations once the view leaves the window.
        stopAutoScroll()
    }

    private fun Int.dpToPx(): Int {
        // Truncates toward zero; for example, 36 at density 2.75 gives 99 px.
        return (this * context.resources.displayMetrics.density).toInt()
    }
}
