/*
 * Carousel that inflates a ViewPager2 with a TabLayout as page indicator, backed by a LoopAdapter
 * whose padded list lets pages wrap. A handler runnable advances one page every timeInterval
 * seconds; it starts on attach, stops on detach, and LoopTouchListener pauses it and restarts it
 * around touches. PageChangeListener updates currentPosition and the indicators, reports one-page
 * drags to gestureSlideListener, and jumps from a filler page to its real twin when scrolling
 * stops.
 */
package com.ixbevo.dynamic.render.view.loop

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.beeasy.toppay.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalveren.monitor.trace.Tracer
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.utils.ResourceUtils
import com.ixbevo.dynamic.utils.ThreadUtils2

class LoopView(val duContext: DUContext):ConstraintLayout(duContext.context) {

    //Loop滑动切换，作为事件回调的详细参数传给外部
    interface GestureSlideListener {
        fun onSlide(fromIndex: Int, toIndex: Int, direction: Direction)
    }

    /**
     * When null, drags are not reported, but wrapping still happens.
     */
    var gestureSlideListener: GestureSlideListener? = null
    val autoScrollHandler: Handler = ThreadUtils2.mainHandler
    /**
     * Period in seconds, multiplied by 1000 when posting, so the default 2 gives 2000 ms.
     */
    var timeInterval = 2

    companion object {
        const val INITIAL = 0
    }
    enum class Direction(val value: String) {
        LEFT("left"),
        RIGHT("right")
    }

    lateinit var adapter:LoopAdapter
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2

    lateinit var selectedIndicator: GradientDrawable
    lateinit var unselectedIndicator: GradientDrawable

    /**
     * Selected pager position, filler pages included; PageChangeListener sets it on each
     * selection.
     */
    var currentPosition = Integer.MAX_VALUE

    //自动轮播：每隔 timeInterval 秒切换到下一页
    val autoScrollRunnable: Runnable

    init {
        selectedIndicator = GradientDrawable().apply {
            cornerRadius = androidx.browser.a_2.h(2f, false).toFloat()
            setColor(ResourceUtils.getColor(R.color.black_26))
        }

        unselectedIndicator = GradientDrawable().apply {
            cornerRadius = androidx.browser.a_2.h(2f, false).toFloat()
            setColor(ResourceUtils.getColor(R.color.black_13))
        }

        currentPosition = Integer.MAX_VALUE

        LayoutInflater.from(duContext.context).inflate(R.layout.du_loop_view,this,true)

        viewPager = findViewById<ViewPager2>(R.id.viewPager)
        tabLayout = findViewById<TabLayout>(R.id.tableLayout)
        adapter = LoopAdapter()
        // 手动触摸时暂停自动轮播，松手后重新计时
        viewPager.getChildAt(0).setOnTouchListener(LoopTouchListener(this))

        //页面切换时更新指示器，滚动停止时处理首尾填充项的跳转
        viewPager.registerOnPageChangeCallback(PageChangeListener(this))

        // The adapter must be set before TabLayoutMediator.attach, which rejects a ViewPager2 with
        // no adapter; the mediator then makes one tab per adapter item, filler pages included.
        viewPager.adapter = adapter

        //将 TabLayout 与 ViewPager2 绑定作为指示器
        TabLayoutMediator(tabLayout,viewPager){_,_ ->

        }.apply {
            attach()
        }

        autoScrollRunnable = object : Runnable {
            override fun run() {
                val onMainThread = Looper.getMainLooper() == Looper.myLooper()
                if (onMainThread) {
                    Tracer.begin("run",
                        "com/ixbevo/dynamic/render/view/loop/DULoopView\$autoScrollRunnable\$1", "runnable")
                }
                val currentItem = viewPager.currentItem
                viewPager.adapter?.let {
                    // Advances only when a next position exists; landing on the trailing filler
                    // lets PageChangeListener jump back to position 1 once the scroll settles.
                    if (currentItem + 1 < it.itemCount) {
                        viewPager.setCurrentItem(currentItem + 1, true)
                    }
                }
                // 重复执行
                autoScrollHandler.postDelayed(this, timeInterval * 1000L)
                if (onMainThread) {
                    Tracer.end("run",
                        "com/ixbevo/dynamic/render/view/loop/DULoopView\$autoScrollRunnable\$1", "runnable")
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    //重新开始自动轮播计时
    fun restartAutoScroll() {
        // Removing first keeps at most one run pending, so repeated calls reset the delay instead
        // of stacking loops.
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
        autoScrollHandler.postDelayed(autoScrollRunnable, timeInterval * 1000L)
    }

    //停止自动轮播
    fun cancelAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
    }

    fun updateIndicator(indicator: View, selected: Boolean) {
        // 选中状态下宽度为 12，非选中状态下为 4
        indicator.background = if (selected) selectedIndicator else unselectedIndicator
        // 设置固定的高度
        val layoutParams = indicator.layoutParams
        layoutParams.height = androidx.browser.a_2.h(3f, false)
        layoutParams.width = androidx.browser.a_2.h(if (selected) 12f else 4f, false)
        indicator.layoutParams = layoutParams
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts the loop whenever the view enters a window; onDetachedFromWindow removes it
        // again.
        restartAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 停止自动滚动
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
    }
}
