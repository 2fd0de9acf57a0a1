/*
 * Builds a collapsible image banner inside a Yoga layout whose content height moves between a
 * folded value and an expanded value. Taps on the fold arrow, vertical drags, or the state stored
 * after the image loads drive the change. Every height change, animated or dragged, goes through
 * applyOffset, which also derives the image alpha and arrow rotation and asks the template to
 * resync Yoga sizes. animateFold and animateUnfold share the animating flag, so only one animation
 * runs at a time, and they notify listeners only when expanded actually flips. The image load
 * callback reads expandedHeight, foldedHeight and visibilityType, so setExpandHeight and setType
 * take effect there only if called before setImageUrl.
 */
package com.ixbevo.dynamic.render.view.expandable

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.browser.a_2
import androidx.constraintlayout.widget.ConstraintLayout
import text.LogHelper.Companion.findViewInGroup
import com.beeasy.toppay.R
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.android.YogaLayout
import com.ixbevo.dynamic.DynamicRegistry
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.databinding.ImageOverlayBinding
import com.ixbevo.dynamic.utils.loadImage
import com.ixbevo.dynamic.wrapper.LifecycleCallback
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import java.lang.ref.WeakReference
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class ExpandableBannerView(context: Context, val duContext: DUContext) : ConstraintLayout(
    context
) {

    interface FoldListener {
        /**
         * 当触发横幅折叠时的回调
         *
         * @param reason  折叠横幅原因
         */
        fun onFolded(reason: FoldReason)
    }

    interface UnfoldListener {
        /**
         * 当触发横幅展开时的回调
         *
         * @param reason  展开横幅原因
         */
        fun onUnfolded(reason: UnfoldReason)
    }

    /**
     * 折叠横幅原因
     */
    enum class FoldReason(val value: Int) {
        UNKNOWN(0),
        /**
         * 点击关闭按钮
         */
        CLICK_CLOSE_BUTTON(1),
        /**
         * 点击折叠箭头
         */
        CLICK_FOLD_BUTTON(2),
        /**
         * 向上滚动以折叠
         */
        SCROLLING_UP(3)
    }

    /**
     * 展开横幅原因
     */
    enum class UnfoldReason(val value: Int) {
        /**
         * 未知
         */
        UNKNOWN(0),
        /**
         * 点击展开箭头
         */
        CLICK_UNFOLD_BUTTON(1),
        /**
         * 向下滚动以展开
         */
        SCROLLING_DOWN(2)
    }

    companion object {
        /**
         * Used as the image alpha when the load callback resets the banner to its folded look.
         */
        const val DEFAULT_OFFSET = 0
    }

    /**
     * 关闭折叠横幅的回调
     */
    var closeCallback: (() -> Unit)? = null
        /**
         * Set only through setCloseCallback and invoked when the close button is tapped.
         */
        private set

    /**
     * 折叠横幅的回调
     */
    var foldListener: FoldListener? = null

    /**
     * 展开横幅的回调
     */
    var unFoldListener: UnfoldListener? = null

    /**
     * 可见性
     */
    var visibilityType: String? = null

    private val binding: ImageOverlayBinding

    /**
     * 展开状态时的高度
     */
    var expandedHeight = 0
        /**
         * Set only through setExpandHeight; it is 0 until then.
         */
        private set

    /**
     * 收缩状态时的高度
     */
    private var foldedHeight = 0

    /**
     * 是否正在动画
     */
    private var animating = false
    /**
     * Set on ACTION_DOWN and cleared on release, on cancel or by onTouchEvent; moves and releases
     * are ignored while it is false.
     */
    private var touching = false
    /**
     * Starts true, but setUpBinding sets it to false during init, so a new banner begins folded.
     */
    var expanded = true
    /**
     * Raw screen coordinates of ACTION_DOWN; every later dx and dy is measured from this point.
     */
    private var touchStartX = 0f
    private var touchStartY = 0f
    /**
     * Becomes true once a move goes in the opening or closing direction; a release only animates
     * when it is set.
     */
    private var dragging = false
    /**
     * The last height passed to applyOffset; animations and releases start from it, so they
     * continue from wherever a drag stopped.
     */
    var currentHeight = 0f
        private set


    init {
        // setUpBinding relies on these inflated children. touchListener is declared below init, so
        // it is still unset here and must not be used during construction.
        LayoutInflater.from(context).inflate(R.layout.expandable_banner, this)
        binding = setUpBinding()
    }

    /**
     * Looks up each required child and throws NullPointerException naming any missing id, then
     * sizes the close and fold controls and leaves the banner folded.
     */
    private fun setUpBinding(): ImageOverlayBinding {

        val bottomBackground =
            findViewInGroup(R.id.bottomBackground, this) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.bottomBackground)
                )
        val bottomIcon = findViewInGroup(R.id.bottomIcon, this) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.bottomIcon)
            )
        val leftPanel =
            findViewInGroup(R.id.bottomLayout, this) as FrameLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.bottomLayout)
                )
        val rightPanel =
            findViewInGroup(com.facebook.R.id.content, this) as FrameLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(com.facebook.R.id.content)
                )
        val backgroundImage =
            findViewInGroup(R.id.imageView, this) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.imageView)
                )
        val bottomClose =
            findViewInGroup(R.id.ivClose, this) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + resources.getResourceName(R.id.ivClose)
                )

        val binding = ImageOverlayBinding(
            this, bottomBackground, bottomIcon, leftPanel, rightPanel, backgroundImage, bottomClose
        )

        clipChildren = false
        clipToPadding = false

        binding.imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        // 设置x按钮大小，x点击事件
        binding.ivClose.layoutParams.width = a_2.h(24f, false)
        binding.ivClose.layoutParams.height = a_2.h(24f, false)
        binding.ivClose.setOnClickListener {
            closeCallback?.invoke()
        }

        // 设置折叠按钮尺寸
        binding.bottomIcon.layoutParams.width = a_2.h(12f, false)
        binding.bottomIcon.layoutParams.height = a_2.h(12f, false)

        binding.bottomBackground.layoutParams.width = a_2.h(24f, false)
        binding.bottomBackground.layoutParams.height = a_2.h(12f, false)

        binding.bottomLayout.layoutParams.width = a_2.h(40f, false)
        binding.bottomLayout.layoutParams.height = a_2.h(20f, false)

        // 点击折叠状态下的折叠按钮
        binding.bottomLayout.setOnClickListener {
            // The arrow toggles: it folds from the current height when expanded and unfolds
            // otherwise.
            if (expanded) {
                animateFold(currentHeight, FoldReason.CLICK_FOLD_BUTTON)
            } else {
                animateUnfold(currentHeight, UnfoldReason.CLICK_UNFOLD_BUTTON)
            }
        }

        // foldedHeight is still 0 here because setType has not run, so the content starts
        // collapsed.
        binding.content.layoutParams.height = foldedHeight

        // 180 degrees gives the same orientation as the -180 that applyOffset produces at the
        // folded height.
        binding.bottomIcon.rotation = 180f
        expanded = false

        return binding
    }

    fun animateFold(startHeight: Float, reason: FoldReason) {

        if (animating) return
        animating = true

        // Requires the parent to be a YogaLayout; the cast throws otherwise.
        val yogaLayout = parent as YogaLayout
        val yogaNode = yogaLayout.getYogaNodeForView(this)
        // The top margin is captured now and restored when the fold ends.
        val value = yogaNode.getMargin(YogaEdge.TOP).value

        val end = foldedHeight.toFloat()
        // The duration scales with the distance still to travel, out of 400 ms for a full fold.
        // For example, with expandedHeight 400, foldedHeight 40 and a start of 220: 180 / 360 *
        // 400 = 200 ms.
        val duration = ((startHeight - foldedHeight) / (expandedHeight - foldedHeight) * 400L).toLong()
        val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(startHeight, end)
        valueAnimator.setDuration(duration)
        valueAnimator.setInterpolator(OvershootInterpolator(0.8f))
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {

                binding.ivClose.visibility = View.GONE
                binding.content.layoutParams.height = foldedHeight

                binding.bottomIcon.rotation = 180f

                yogaNode.setMargin(YogaEdge.TOP, value)

                // Checked before expanded is cleared, so onFolded fires only on a real change from
                // expanded to folded, not when a drag snaps back to folded.
                if (expanded) {
                    foldListener?.onFolded(reason)
                }

                expanded = false
                animating = false
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        valueAnimator.addUpdateListener(ExpandAnimationUpdateListener(this))
        valueAnimator.start()
    }

    fun animateUnfold(startHeight: Float, reason: UnfoldReason) {

        // A request made while another animation runs is dropped, not queued.
        if (animating) return
        animating = true

        val end = expandedHeight.toFloat()
        // The remaining share of 400 ms. With the same numbers, a start of 220 gives 400 * (1 -
        // 0.5) = 200 ms, and a start at foldedHeight gives the full 400 ms.
        val duration = (400 * (1f - (startHeight - foldedHeight) / (end - foldedHeight))).toLong()
        val heightAnimator: ValueAnimator = ValueAnimator.ofFloat(startHeight, end)
        heightAnimator.setDuration(duration)
        heightAnimator.setInterpolator(OvershootInterpolator(0.8f))

        heightAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {

                binding.content.layoutParams.height = end.toInt()

                // Fires onUnfolded only when the banner was folded; a short drag released from
                // expanded snaps back through here without a callback.
                if (!expanded) {
                    unFoldListener?.onUnfolded(reason)
                }

                expanded = true
                animating = false
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        heightAnimator.addUpdateListener(ExpandAnimationUpdateListener(this))
        heightAnimator.start()
    }

    /**
     * The single path for height changes, used by the animators, drags and the load callback.
     */
    fun applyOffset(height: Float) {

        currentHeight = height
        // Fraction of the way from folded to expanded. For example, folded 40, expanded 400 and
        // height 220 give 0.5, so the image alpha is 0.5 and the arrow rotation is -90. Folded
        // gives alpha 0 and -180; expanded gives alpha 1 and 0.
        val percentage = (height - foldedHeight.toFloat()) / (expandedHeight - foldedHeight)

        binding.imageView.alpha = percentage
        binding.bottomIcon.rotation = 180f * percentage - 180f
        binding.content.layoutParams.height = height.toInt()

        // Changing layoutParams alone does not trigger layout, so the content is re-measured, the
        // Yoga parent is invalidated for this view and the template resyncs Yoga sizes.
        binding.content.requestLayout()
        (parent as? YogaLayout)?.invalidate(this)
        duContext.template?.syncYogaSize()
    }

    fun setExpandHeight(height: Int) {
        // The image keeps the full expanded height while the content height changes.
        binding.imageView.layoutParams.height = height
        this.expandedHeight = height
    }

    fun setType(type: String?) {

        this.visibilityType = type
        // Any type other than "VisibleByImpression" folds to zero height and installs no drag
        // handling.
        foldedHeight = 0


        // 设置高度
        if (type == "VisibleByImpression") {
            // The folded height becomes the arrow container's height, so the arrow stays visible
            // when folded.
            foldedHeight = binding.bottomLayout.layoutParams.height
            // The drag handler is registered under this context's accessKey through a
            // WeakReference; the view's own touchListener field keeps it alive.
            val accessKey = duContext.accessKey


            // 添加触摸监听
            DynamicRegistry.cache[accessKey] = WeakReference(touchListener)
        }
    }

    fun setCloseCallback(callback: () -> Unit) {
        closeCallback = callback
    }

    /**
     * Loads url into the image view; the banner state is set up in the stop callback.
     */
    fun setImageUrl(url: String) {

        val imageView = binding.imageView
        loadImage(duContext, imageView, url, object : LifecycleCallback {
            override fun start() {

            }

            override fun stop() {

                // Resets to the folded look first, then decides whether to open.
                binding.content.layoutParams.height = foldedHeight

                binding.imageView.alpha = DEFAULT_OFFSET.toFloat()
                binding.bottomIcon.rotation = 180f

                if ("VisibleByImpression" == visibilityType) {
                    binding.bottomLayout.visibility = View.VISIBLE
                } else if ("VisibleAllTimeWithClose" == visibilityType) {
                    binding.ivClose.visibility = View.VISIBLE
                }

                // The stored flag lives in the secondaryHandler of the wrapper registered for this
                // accessKey.
                val wrapper = WrapperRegistry.getWrapper(duContext.accessKey).secondaryHandler

                // 从storage获取折叠状态
                val expanded = wrapper.load("ExpandableBannerView_Key")?.asBoolean
                    ?: false
                // A missing stored value counts as false. Only "VisibleByImpression" with a stored
                // true stays folded; every other case, including the first show, stores true and
                // expands.
                if ("VisibleByImpression" == visibilityType && expanded) {
                    applyOffset(foldedHeight.toFloat())
                } else {
                    // Runs later on the view's message queue. It stores the flag so the next load
                    // of a "VisibleByImpression" banner stays folded.
                    post {
                        wrapper.put(
                            "ExpandableBannerView_Key",
                            true, true
                        )
                        // Qualified because the local expanded above shadows the property.
                        this@ExpandableBannerView.expanded = true
                        applyOffset(expandedHeight.toFloat())
                    }
                }
            }
        })
    }

    private val touchListener = object : ExpandableTouchHandler {
        override fun consumeTouch(ev: MotionEvent): Boolean {
            val rect = Rect()
            // Touches are ignored while the banner has no visible area on screen, during an
            // animation, when it is not VISIBLE, or for types other than "VisibleByImpression".
            if (!getGlobalVisibleRect(rect)) return false

            if (animating || visibility != View.VISIBLE) return false
            if ("VisibleByImpression" != visibilityType) return false

            // Computed before the switch, so on ACTION_DOWN these use the previous start point and
            // are never read.
            val dx = ev.rawX - touchStartX
            val dy = ev.rawY - touchStartY
            val absDx = abs(dx)
            val absDy = abs(dy)

            when (ev.action and MotionEvent.ACTION_MASK) {
                // On ACTION_DOWN, we haven't yet determined if the movement is a valid swipe so we
                // should just detect the start of the movement
                MotionEvent.ACTION_DOWN -> {
                    touching = true
                    touchStartX = ev.rawX
                    touchStartY = ev.rawY
                    dragging = false
                }

                // On ACTION_MOVE only handle the movement while a touch is in progress
                MotionEvent.ACTION_MOVE -> {
                    if (!touching) return false
                    // When expanded, upward moves shrink the content, clamped at foldedHeight. For
                    // example, with expandedHeight 400 and foldedHeight 40, dy -100 gives 300 and
                    // dy -500 clamps to 40. Moving back below the start point restores
                    // expandedHeight.
                    if (expanded) {
                        if (dy < 0f) {
                            dragging = true
                            val exceededHeight = expandedHeight + dy
                            if (exceededHeight >= foldedHeight) {
                                applyOffset(exceededHeight)
                            } else {
                                applyOffset(foldedHeight.toFloat())
                            }
                        } else if (dragging) {
                            applyOffset(expandedHeight.toFloat())
                        }
                    } else {
                        // When folded, downward moves grow the content from foldedHeight, clamped
                        // at expandedHeight.
                        if (dy > 0f) {
                            dragging = true
                            val exceededHeight = foldedHeight + dy
                            if (exceededHeight <= expandedHeight) {
                                applyOffset(exceededHeight)
                            } else {
                                applyOffset(expandedHeight.toFloat())
                            }
                        } else if (dragging) {
                            applyOffset(foldedHeight.toFloat())
                        }
                    }
                    // A move is consumed only once dragging has begun.
                    return dragging
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (!touching) return false

                    // True when the finger moved less than 20 pixels in all; such a release is not
                    // reported as consumed.
                    val touch = absDx * absDx + absDy * absDy < 20 * 20
                    // The drag distance needed to switch state; shorter drags snap back.
                    val minLimit = a_2.h(16f, false)
                    if (!dragging) {
                        touching = false
                        return false
                    }
                    // On an upward release, an expanded banner folds if the drag went beyond
                    // minLimit and reopens otherwise, and a folded banner always returns to
                    // folded. A downward release mirrors this.
                    if (dy < 0f) {
                        if (expanded) {
                            if (absDy > minLimit) {
                                animateFold(currentHeight, FoldReason.SCROLLING_UP)
                            } else {
                                animateUnfold(currentHeight, UnfoldReason.SCROLLING_DOWN)
                            }
                        } else {
                            animateFold(currentHeight, FoldReason.SCROLLING_UP)
                        }
                    } else {
                        if (!expanded) {
                            if (absDy > minLimit) {
                                animateUnfold(currentHeight, UnfoldReason.SCROLLING_DOWN)
                            } else {
                                animateFold(currentHeight, FoldReason.SCROLLING_UP)
                            }
                        } else {
                            animateUnfold(currentHeight, UnfoldReason.SCROLLING_DOWN)
                        }
                    }
                    touching = false
                    // Reports consumption only for a drag that travelled at least 20 pixels.
                    return if (dragging && !touch) {
                        true
                    } else false
                }
            }
            return false
        }

        override fun onTouchEvent(ev: MotionEvent) {
            // Any event passed here ends the current gesture tracking, so later moves and releases
            // are ignored until the next ACTION_DOWN.
            touching = false
        }
    }
}
