/*
 * Adds timed auto-scrolling, start-position handling and touch arbitration to a RecyclerView-based
 * container. A config from setConfig turns the features on. setStartPosition posts the initial
 * jump and unlocks stepping. A main-thread Handler message then drives autoScrollToNext, which
 * moves currentPosition by one item per tick and reschedules itself. The timer stops on touch or
 * detach, or when the view is barely visible. It restarts on release, when exposure rises past the
 * threshold, or on attach.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.dalveren.leego.renderv3.vaf.virtualview.view.safeCatch
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXScrollConfig
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.ExposureAreaMonitor
import java.util.Timer

/**
 * Auto / Infinity scroller
 */
class GXScrollerImpl(context: Context) : GXRecyclerContainerImpl(context) {
    companion object {
        const val TAG = "GXScrollerImpl"
        private const val TIMER_MIN_VISIBLE_AREA = 0.7f
        private const val MSG_AUTO_PLAY = 20240517
        const val DEBUG_AUTO_SCROLL = false

        /**
         * Positions are counted from 1, so the offset is startPosition - 1. An inverted infinite
         * list starts at the middle so it can go backwards: 1000 items and startPosition 3 give
         * 500 + 3 - 1 = 502. A non-inverted list with startPosition 1 gives 0.
         */
        private fun applyStartPosition(instance: GXScrollerImpl, startPosition: Int) {
            // 根据data size计算初始位置
            val startPos = if (
                instance.config?.infinityScroll == true &&
                instance.config?.scrollInverted == true
            ) {
                instance.adapter?.itemCount?.div(2) ?: 0
            } else {
                0
            }
            instance.currentPosition = startPos + startPosition - 1
            (instance.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                instance.currentPosition,
                0,
            )
            // Until this flag is set, autoScrollToNext only reschedules and never moves.
            instance.isScrollToPosition = true
        }
    }

    private var isScrollToPosition: Boolean = false

    private var smoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        // The result is milliseconds per pixel. At 400 dpi that is 0.5 ms, so 1000 px takes about
        // 500 ms.
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 200f / displayMetrics.densityDpi
        }
    }

    private var timer: Timer? = null
    private var autoPlayInterval: Long = 0
    private var config: GXScrollConfig? = null

    private var scrollEnabled = true
    private var isPostFirst: Boolean = false
    private var startY = 0f
    private var currentPosition = 0

    // 曝光区域比例阈值
    val EXPOSURE_RATIO_THRESHOLD = 0.7f

    // 上一次回调的可见区域比例
    var lastExposureRatio = 0f

    private val mainHandler = object : Handler(Looper.getMainLooper()) {
        // The auto-play message runs one step before normal dispatch.
        override fun dispatchMessage(msg: Message) {
            if (msg.what == MSG_AUTO_PLAY) {
                autoScrollToNext()
            }
            super.dispatchMessage(msg)
        }
    }

    /**
     * 手动调用起始位置，使得在 smoothScroller动画时获取到的currentPosition是期望值
     */
    fun setStartPosition(startPosition: Int) {
        // Negative positions are ignored.
        if (startPosition < 0) {
            return
        }
        val startPositionRunnable = Runnable { applyStartPosition(this, startPosition) }
        // Posting defers the jump until after the pending layout, so the adapter's item count is
        // available.
        post(startPositionRunnable)
    }

    private fun autoScrollToNext() {
        try {
            if (isScrollToPosition) {
                if (!this.isAttachedToWindow) {
                    stopTimer()
                    return
                }

                // 不可见时不需要进行滚动
                val rect = Rect()
                getGlobalVisibleRect(rect)
                with(rect) {
                    val area = width * height
                    val visibleArea = (bottom - top) * (right - left)
                    if (visibleArea < area * TIMER_MIN_VISIBLE_AREA) {
                        stopTimer()
                        return
                    }
                }
                // Inverted mode steps toward lower positions. currentPosition is updated right
                // away, so the next tick advances from the target even if the animation has not
                // finished.
                if (config?.scrollInverted == true) {
                    smoothScroller.targetPosition = currentPosition - 1
                    currentPosition--
                } else {
                    smoothScroller.targetPosition = currentPosition + 1
                    currentPosition++
                }
                (layoutManager as? LinearLayoutManager)?.startSmoothScroll(smoothScroller)
            }
            // Each tick schedules the next one, so the loop keeps running until stopTimer removes
            // the message or the interval is 0.
            if (autoPlayInterval > 0) {
                mainHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY, autoPlayInterval)
            }
        } catch (ex: Throwable) {
            // Failures go to the context's exception callback and are not thrown. The chain also
            // ends here, because no message is rescheduled.
            virtualView?.context?.exceptionCallback?.let {
                "GXScrollerImpl#auto setCurrentItem".safeCatch(ex, it)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a config there is no auto-play and no exposure listener.
        if (config == null)return
        startTimerIfNotStarted()
        mNode?.let {
            val transformer = it.context?.pageContext?.exposureAreaMonitor

            // 注册监听
            transformer?.registerListener(this, exposureAreaListener)
        }
    }
    private val exposureAreaListener = object : ExposureAreaMonitor.Listener {
        override fun onExposureAreaChange(view: View, ratio: Float) {
            // The timer restarts only on an upward crossing of the threshold. A ratio going from
            // 0.5 to 0.8 starts it, while 0.8 to 0.9 does nothing.
            if (lastExposureRatio < EXPOSURE_RATIO_THRESHOLD && ratio >= EXPOSURE_RATIO_THRESHOLD) {
                startTimer()
            }
            // 更新上一次回调的可见区域比例
            lastExposureRatio = ratio
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        //移出监听
        lastExposureRatio = 0f
        if (config != null) {
            // Only infinite scrollers stop the timer and unregister here.
            if (config?.infinityScroll == true) {
                stopTimer()
                mNode?.let {
                    val monitor = it.context?.pageContext?.exposureAreaMonitor
                    monitor?.unregisterListener(this)
                }
            }
        }
    }

    private fun startTimer() {
        autoPlayInterval = config?.scrollTimeInterval ?: 0
        if (autoPlayInterval <= 0) return
        // Any pending message is cleared first, so repeated calls never stack more than one tick.
        stopTimer()

        mainHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY, autoPlayInterval)
    }

    private fun startTimerIfNotStarted() {
        if (timer != null) return
        startTimer()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Touch arbitration applies only when config.direction is 1. Other directions go straight
        // to the default dispatch.
        if (config?.direction == 1) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    startY = ev.y
                    // 保证滑动时竖向滑动生效
                    parent.requestDisallowInterceptTouchEvent(true)
                    stopTimer()
                }
                MotionEvent.ACTION_MOVE -> {
                    stopTimer()
                    val endY = ev.y
                    val disY = endY - startY
                    startY = endY

                    // Dragging down while already at the top, or up at the bottom, hands the
                    // gesture back to the parent so an outer scroller can take it.
                    if (disY > 0 && !canScrollUp()) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        return false
                    }

                    if (disY < 0 && !canScrollDown()) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        return false
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                    // Auto-play resumes on release unless it is disabled by config or the view is
                    // less than 70% exposed.
                    if (config?.scrollDisableAutoInterval != true && (lastExposureRatio >= EXPOSURE_RATIO_THRESHOLD)) {
                        startTimer()
                    }
                }
                else -> {}
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun canScrollDown(): Boolean {
        return canScrollVertically(1)
    }

    private fun canScrollUp(): Boolean {
        return canScrollVertically(-1)
    }

    private fun stopTimer() {
        mainHandler.removeMessages(MSG_AUTO_PLAY)
    }

    fun setConfig(config: GXScrollConfig?) {
        this.config = config
        // A null config or a null flag leaves scrolling enabled.
        scrollEnabled = config?.scrollEnabled ?: true
        if (this.config != null) {
            startTimerIfNotStarted()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // With scrolling disabled, touches are neither intercepted nor consumed, so the list can't
        // be dragged, though auto-play can still move it.
        if (!scrollEnabled) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (!scrollEnabled) {
            return false
        }
        return super.onTouchEvent(e)
    }
}
