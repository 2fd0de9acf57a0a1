/*
 * A floating icon with a close button that works in one of two modes chosen by type. In "drag"
 * mode, touch events move it inside its parent's size, clamped to bounds, and a short tap is
 * passed on as a click. In "slideBubble" mode it registers a RecyclerView scroll listener with
 * DynamicRegistry under its access key. Scrolling slides the icon sideways and fades it, and when
 * scrolling stops it slides back after a delay. The animator listener classes store each frame's
 * offset and alpha in lastTranslationX and lastAlpha, so the next animation starts from where the
 * last one stopped.
 */
package com.ixbevo.dynamic.render.view.floating

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.browser.a_2
import androidx.recyclerview.widget.RecyclerView
import com.beeasy.toppay.R
import com.ixbevo.dynamic.DynamicRegistry
import com.ixbevo.dynamic.base.DUContext

@SuppressLint("Recycle")
class DynamicFloatingView(
    context: Context,
    attributeSet: AttributeSet?
) :
    FrameLayout(
        context, attributeSet, 0
    ) {
    // UI
    var iconView: ImageView

    // Key
    private val accessKey: String?

    // Touch tracking and parent size
    private var downRawX = 0
    private var downRawY = 0
    /**
     * startRawX/startRawY keep the press point for the tap test on ACTION_UP. downRawX/downRawY
     * are moved on every ACTION_MOVE, so each move adds only the change since the previous event.
     */
    private var startRawX = 0
    private var startRawY = 0
    /**
     * Filled by onMeasure through a post to the parent, so they stay 0 until that posted read has
     * run.
     */
    internal var parentWidth = 0
    internal var parentHeight = 0
    // The parent's padding, stored with its size when the view is kept inside the padded area.
    internal var parentPaddingLeft = 0
    internal var parentPaddingTop = 0
    internal var parentPaddingRight = 0
    internal var parentPaddingBottom = 0

    // Margin and Bound
    private var minX = 0f
    private var minY = 0f
    private var marginRight = 0f
    private var marginBottom = 0f

    // Event
    internal var closeCallback: (() -> Unit)? = null

    // Slide Bubble
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Written by the animator listeners and by reset(), so each new slide or fade animator starts
     * from the value the view actually has now.
     */
    internal var lastTranslationX = 0.0f
    private var translationAnimator: ValueAnimator? = null
    private var alphaAnimator: ValueAnimator? = null
    /**
     * The pending slide-back task from the last idle scroll state; a new scroll drag or reset()
     * removes it so it does not fire in the middle of a scroll.
     */
    var revealRunnable: Runnable? = null
    internal var lastAlpha = 1.0f

    companion object {
        const val DEFAULT_VALUE = 0
    }

    // 当前浮标类型
    var type: String = "drag"
    /**
     * Read again on every scroll state change, so a later setSlideBubbleType call also changes the
     * listener that is already registered.
     */
    private var bubbleConfig = SlideBubbleConfig()

    // Dynamic Code Context
    var duContext: DUContext? = null

    init {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.DynamicFloatingView)
        accessKey = typedArray.getString(R.styleable.DynamicFloatingView_key)
        typedArray.recycle()

        // 以accessKey注册到DynamicRegistry
        DynamicRegistry.addView(accessKey ?: "", this)

        // The view starts hidden, and nothing in this class makes it visible.
        visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.layout_float_view, this)

        iconView = findViewById(R.id.icon_float)
        val closeIcon = findViewById<View>(R.id.icon_close)
        closeIcon.setOnClickListener {
            closeCallback?.invoke()
        }

        // 初始化Close Button的大小
        closeIcon.layoutParams.height = a_2.h(16.0f, false)
        closeIcon.layoutParams.width = a_2.h(16.0f, false)

        // 置于其它视图之上
        z = 100.0f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The parent's size is read in a post because it may not be final while its children are
        // measured; every later measure pass schedules the read again.
        val viewParent = parent as View
        viewParent.post {
            parentWidth = viewParent.width
            parentHeight = viewParent.height
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // In any mode other than "drag", the touch gets the default FrameLayout handling and is
        // never moved.
        if (type != "drag") return super.onTouchEvent(event)
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()

        val minX = minX
        val minY = minY
        // For example, with parentWidth 1080, width 120 and marginRight 0, maxX is 960, so the
        // icon's left edge stays at or left of 960.
        val maxX = parentWidth - width - marginRight
        val maxY = parentHeight - height - marginBottom

        // Down, move and up always report the event as consumed; other actions return whatever the
        // default handling reports.
        var flag = true
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                downRawX = rawX
                downRawY = rawY
                startRawX = rawX
                startRawY = rawY
                // Asks ancestors, such as a scrolling list, not to intercept, so the rest of the
                // gesture keeps reaching this view.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = rawX - downRawX
                val dy = rawY - downRawY

                // Raw screen coordinates are used so the delta does not change as the view moves
                // under the finger.
                var nextX = x + dx
                var nextY = y + dy

                nextX = when {
                    nextX < minX -> minX
                    nextX > maxX -> maxX.toFloat()
                    else -> nextX
                }
                nextY = when {
                    nextY < minY -> minY
                    nextY > maxY -> maxY.toFloat()
                    else -> nextY
                }

                x = nextX
                y = nextY

                downRawX = rawX
                downRawY = rawY
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_UP -> {
                isPressed = false
                val dx = rawX - startRawX
                val dy = rawY - startRawY
                // A tap is a release within 20 px of the press point. For example, dx 12 and dy 15
                // give 144 + 225 = 369, which is under 400, so performClick runs.
                if (dx * dx + dy * dy < 400) {
                    performClick()
                }
                parent.requestDisallowInterceptTouchEvent(true)
            }
            else -> flag = super.onTouchEvent(event)
        }
        return flag
    }

    /**
     * Turns off dragging, stores the config and, once per view, registers a scroll listener that
     * drives the slide-out and slide-back animations.
     */
    fun setSlideBubbleType(config: SlideBubbleConfig) {
        type = "slideBubble"
        bubbleConfig = config
        // Without an access key there is nothing to register against, so only the type and the
        // config change.
        accessKey?.let { key ->
            if (scrollListener == null) {
                val listener = object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (type != "slideBubble") return
                        when (newState) {
                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                // A new scroll drag drops any pending slide-back so the icon stays
                                // out while the user keeps scrolling.
                                removeCallbacks(revealRunnable)
                                if (type == "slideBubble") {
                                    // 滑出动画
                                    // slide callback
                                    translationAnimator?.cancel()
                                    val target = a_2.h(bubbleConfig.animationDistance, false).toFloat()
                                    val initial = lastTranslationX
                                    val distance = target - initial
                                    // The duration is scaled by how much of the way is left. For
                                    // example, with a target of 200 and lastTranslationX 50, the
                                    // ratio is 150 / 200 = 0.75, so a 500 ms duration becomes 375
                                    // ms. The fade uses the same ratio.
                                    val animRatio = distance / target
                                    translationAnimator = ValueAnimator.ofFloat(initial, target).apply {
                                        duration = (bubbleConfig.animationDurationTime * animRatio).toLong()
                                        addUpdateListener(SlideTranslationListener(this@DynamicFloatingView))
                                        start()
                                    }

                                    // alpha callback
                                    alphaAnimator?.cancel()
                                    alphaAnimator = ValueAnimator.ofFloat(
                                        lastAlpha,
                                        bubbleConfig.animationAlpha
                                    ).apply {
                                        duration = (bubbleConfig.animationDurationTime * animRatio).toLong()
                                        addUpdateListener(SlideAlphaListener(this@DynamicFloatingView))
                                        start()
                                    }
                                }
                            }

                            RecyclerView.SCROLL_STATE_IDLE -> {
                                val maxScrollY = recyclerView.computeVerticalScrollOffset()
                                // A vertical scroll offset of 0 means the list is at its top.
                                val topVisible = maxScrollY == 0
                                // 滑入动画
                                revealRunnable = Runnable {
                                    translationAnimator?.cancel()
                                    translationAnimator = ValueAnimator.ofFloat(lastTranslationX, 0f).apply {
                                        duration = bubbleConfig.animationDurationTime
                                        addUpdateListener(FloatingTranslationListener(this@DynamicFloatingView))
                                        start()
                                    }
                                    alphaAnimator?.cancel()
                                    alphaAnimator = ValueAnimator.ofFloat(lastAlpha, 1.0f).apply {
                                        duration = bubbleConfig.animationDurationTime
                                        addUpdateListener(FloatingAlphaListener(this@DynamicFloatingView))
                                        start()
                                    }
                                }
                                // At the top the icon comes back after animationTopRevealTime (0
                                // by default); otherwise it waits animationRevealTime (3000 by
                                // default).
                                val revealTime = if (topVisible)
                                    bubbleConfig.animationTopRevealTime
                                else
                                    bubbleConfig.animationRevealTime
                                postDelayed(revealRunnable, revealTime)
                            }
                        }
                    }
                }

                // DynamicRegistry receives the listener under this view's key.
                DynamicRegistry.addScrollListener(key, listener)
                scrollListener = listener
            }
        }
    }

    /**
     * Puts the bubble back at rest before another material is shown: running slide and fade
     * animations stop, a pending reveal is dropped, and the bubble is fully shown in place.
     */
    fun reset() {
        translationAnimator?.cancel()
        alphaAnimator?.cancel()
        revealRunnable?.let { removeCallbacks(it) }
        revealRunnable = null
        translationX = 0f
        // The last values are zeroed as well, so the next slide-out animator starts from rest.
        lastTranslationX = 0f
        alpha = 1.0f
        lastAlpha = 1.0f
    }

    fun setCloseCallback(callback: () -> Unit) {
        closeCallback = callback
    }
}
