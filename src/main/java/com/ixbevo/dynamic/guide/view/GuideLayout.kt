/*
 * Full-screen overlay for one guide page. It fills itself with the mask colour and clears the
 * target's shape out of it, then attaches or animates an explanatory bubble on its first
 * successful draw. Taps on the mask advance the controller, and taps inside the cut-out are
 * swallowed. Highlight and bubble styling come from the shared controller, which the init block
 * wires into the page's highlight and bubble. Bubble margins flow from computeMargins into
 * bubbleGuide.margin and are later refined by height callbacks into bubbleMarginInfo.
 */
package com.ixbevo.dynamic.guide.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.browser.a_2
import com.google.gson.JsonObject
import com.dalveren.app.dynamic.wrapper.DynamicBiTracker
import com.ixbevo.dynamic.guide.GuideController
import com.ixbevo.dynamic.guide.core.BubbleGuideController
import com.ixbevo.dynamic.guide.highlight.Highlight
import com.ixbevo.dynamic.guide.highlight.HighlightFinder
import com.ixbevo.dynamic.guide.model.BubbleGuide
import com.ixbevo.dynamic.guide.model.BubbleLayoutChangeListener
import com.ixbevo.dynamic.guide.model.CloseClickListener
import com.ixbevo.dynamic.guide.model.GuidePage
import com.ixbevo.dynamic.guide.model.NextClickListenerV2
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog
import kotlin.jvm.internal.Ref
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class GuideLayout(
        context: Activity,
        internal var guidePage: GuidePage,
        private val controller: BubbleGuideController,
): FrameLayout(context) {
    interface DismissListener {
        fun onDismiss()
    }

    companion object {
        const val DEFAULT_OFFSET = 0

        /**
         * Applies precomputed margins to a bubble whose params are FrameLayout params, forcing TOP
         * gravity and a zero right margin, then sets both arrow offsets. A null bubble makes every
         * step a no-op.
         */
        @JvmStatic
        fun layoutBubble(
            bubbleView: GuideBubbleView?,
            margin: BubbleGuide.MarginInfo,
            arrowOffsetX: Int,
            arrowOffsetY: Int
        ) {
            val params = bubbleView?.layoutParams

            // Params of another type leave the margins untouched, but the arrow offsets and
            // relayout request still run.
            if (params is FrameLayout.LayoutParams) {
                params.leftMargin = margin.leftMargin
                params.topMargin = margin.topMargin
                params.rightMargin = 0
                params.bottomMargin = margin.bottomMargin
                params.gravity = Gravity.TOP
            }

            bubbleView?.setArrowOffset(arrowOffsetX)
            bubbleView?.setArrowOffsetY(arrowOffsetY)
            bubbleView?.requestLayout()
        }
    }

    private var dismissListener: DismissListener? = null

    fun setOnGuideLayoutDismissListener(listener: DismissListener?) {
        this.dismissListener = listener
    }

    var bubbleView: GuideBubbleView? = null

    /**
     * Set through BubbleOffsetCallback when the bubble's height changes. It is the "from" state
     * for animated moves, and a null value makes the animation start from DEFAULT_OFFSET.
     */
    var bubbleMarginInfo: BubbleGuide.MarginInfo? = null
    //  当前高亮区域
    var highLightRectF: RectF? = null
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f
    /**
     * CLEAR mode erases the mask pixels under the shape, which is what produces the see-through
     * hole.
     */
    private val highlightPaint: Paint = Paint().apply {
        isAntiAlias = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val touchSlop: Int

    init {
        // A software layer keeps the CLEAR xfermode punching through to what lies beneath rather
        // than drawing black, and setWillNotDraw(false) is needed for a FrameLayout's onDraw to
        // run at all.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)

        // 2. 设置遮罩层单击事件
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        // Fired for mask taps via performClick from onTouchEvent.
        setOnClickListener {
            controller.next()
            controller.isDismissed = true
        }

        // 3.为highlight设置控制器、所属view和样式
        val highlight = guidePage.highlight
        highlight.guideType = controller
        highlight.guideView = this
        highlight.style = controller.style

        // 4.为bubbleGuide设置样式
        val bubbleGuide = guidePage.bubbleGuide
        bubbleGuide.style = controller.style
    }

    //  按高亮形状挖空
    private fun drawHighlight(canvas: Canvas, rect: Rect, highlight: Highlight) {
        // Shapes outside the four listed cases draw nothing, so the mask stays solid with no hole.
        when (highlight.shape) {
            Highlight.ShapeType.CIRCLE -> {
                // The radius uses the longer side, so a 100x60 rect gives radius 50 and the circle
                // spills past the shorter sides.
                val radius: Float = maxOf(rect.width(), rect.height()) / 2f
                canvas.drawCircle(rect.centerX().toFloat(), rect.centerY().toFloat(), radius, highlightPaint)
            }
            Highlight.ShapeType.RECTANGLE -> {
                canvas.drawRect(rect, highlightPaint)
            }
            Highlight.ShapeType.OVAL -> {
                val rectF = RectF(rect)
                canvas.drawOval(rectF, highlightPaint)
            }
            Highlight.ShapeType.ROUND_RECTANGLE -> {
                val rectF = RectF(rect)
                // The highlight's padding value doubles as the corner radius.
                val cornerRadius: Float = highlight.padding.toFloat()
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, highlightPaint)
            }
            else -> {}
        }
    }

    /**
     * Safe to call when detached, but in that case the dismiss listener is not notified.
     */
    fun onRemove() {
        DynamoLog.debug("GuideLayout", "onRemove")
        val parent = parent as? ViewGroup
        if (parent != null) {
            parent.removeView(this)
            dismissListener?.onDismiss()
        }
    }

    /**
     * Guards step 4 so the bubble is added or animated, and the impression logged, at most once
     * per layout instance.
     */
    private var hasAddedToLayout = false
    private var isFirstDraw = true

    /**
     * With animation on, shouldDrawHighlight is set by a delayed post. Until then, draws after the
     * first one omit the hole.
     */
    var shouldDrawHighlight = false
    var hasPostDrawHighLight = false
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The whole view is filled with the mask first, and the hole is cleared out of it
        // afterwards.
        canvas.drawColor(controller.style.maskColor)

        // 1. 为气泡设置featureName
        val guidePage = guidePage
        val bubbleGuide = guidePage.bubbleGuide
        bubbleGuide.featureName = guidePage.cacheKey
        val highlight = guidePage.highlight
        // Without a parent, or when computeRect returns null, the draw ends after the mask. No
        // hole, bubble or impression is produced.
        if (parent == null) return

        // 2. 计算高亮区域, 并记录该引导页已展示
        val computedRect = highlight.computeRect(parent as ViewGroup) ?: return
        // Records the page as shown under "guide_page_<tag>" on every draw that gets this far. It
        // is skipped when the tag is null.
        val eventKey = guidePage.tag
        if (eventKey != null) {
            val sp = GuidePage.prefs
            val key = "guide_page_$eventKey"
            sp.putBoolean(key, true)
        }
        controller.isDismissed = true

        // 3. 绘制高亮区域
        if (shouldDrawHighlight) {
            drawHighlight(canvas, computedRect, highlight)
        } else {
            // With animation enabled, draw 1 cuts the hole. Draw 2 omits it and schedules the
            // post, and later draws also omit it until the post fires 100 ms later. From then on,
            // every draw cuts the hole.
            if (!GuideController.AnimationSupport.isEnabled() || isFirstDraw) {
                drawHighlight(canvas, computedRect, highlight)
                isFirstDraw = false
            } else {
                // 3.防止onDraw快速多次执行
                if (!hasPostDrawHighLight) {
                    // Setting the flag before posting ensures repeated draws schedule only one
                    // delayed redraw.
                    hasPostDrawHighLight = true
                    //  延迟100ms后再绘制高亮
                    (parent as? ViewGroup)?.postDelayed({
                        shouldDrawHighlight = true
                        invalidate()
                    }, 100)
                }
            }
        }

        // 4. 将气泡添加到View上
        if (hasAddedToLayout) return
        hasAddedToLayout = true
        // Counts bubbles shown. This value feeds the page indicator text and the impression's
        // "order".
        controller.pendingIndex += 1
        val newBubbleRectF = RectF(computedRect)
        DynamoLog.debug("GuideLayout", "addCustomToLayout guidaPage: " + (guidePage.highlight as? HighlightFinder)?.viewTag + ", rectF: $newBubbleRectF")

        // 4.1 已存在气泡且开启动画时, 以动画更新气泡的位置
        if (bubbleView != null && GuideController.AnimationSupport.isEnabled()) {
            // This branch runs only when bubbleView was already set before the first bubble pass.
            // It rebinds that bubble and slides it instead of creating a new one.
            run existBubble@{
                try {
                    bubbleGuide.featureName = guidePage.cacheKey
                    bubbleGuide.bind(
                        bubbleView ?: return@existBubble,
                        controller
                    )
                    // Both buttons are made unclickable while the bubble moves, and this code does
                    // not re-enable them.
                    bubbleView?.binding?.nextBtn?.isClickable = false
                    bubbleView?.binding?.closeBtn?.isClickable = false
                    DynamoLog.debug("GuideLayout", "exist bubbleView layout height: ${bubbleView?.height}")

                    // animator start

                    val toMargin = bubbleGuide.computeMargins(parent as ViewGroup, newBubbleRectF, bubbleGuide.style.width)
                    // The arrow only counts as unchanged when a previous margin exists and has the
                    // same gravity. With no previous margin, it is treated as a change.
                    var arrowChange = true
                    bubbleMarginInfo?.let { marginInfo ->
                        if (marginInfo.gravity == toMargin.gravity) {
                            arrowChange = false
                        }
                    }

                    DynamoLog.debug(
                        "GuideLayout",
                        "animator recF from: $highLightRectF, to: $newBubbleRectF"
                    )
                    DynamoLog.debug(
                        "GuideLayout",
                        "animator marginInfo from: $bubbleMarginInfo, to: $toMargin, arrowChange: $arrowChange"
                    )

                    // These Ref holders are shared by the start, end and update listeners so they
                    // can pass state between callbacks.
                    val hasShowArrow = Ref.BooleanRef()

                    val offset = a_2.i(-7)
                    val arrowOffsetY = Ref.IntRef()
                    arrowOffsetY.element = offset
                    val margin = bubbleMarginInfo
                    // Animates leftMargin from the old value, or DEFAULT_OFFSET when there is
                    // none, to the target. For example, 40 to 320 over 200 ms.
                    val aniList: List<Int> = List(2) {
                        when(it) {
                            0 -> margin?.leftMargin ?: DEFAULT_OFFSET
                            1 -> toMargin.leftMargin
                            else -> DEFAULT_OFFSET
                        } }
                    val animator = ValueAnimator.ofInt(*aniList.toIntArray())
                    animator.duration = 200

                    animator.addListener(GuideBubbleStartListener(this, toMargin, arrowOffsetY, offset, arrowChange))
                    animator.addListener(GuideBubbleEndListener(this, newBubbleRectF, toMargin, arrowOffsetY, arrowChange))
                    animator.addUpdateListener(BubbleAnimatorUpdateListener(this, animator, toMargin, newBubbleRectF, arrowChange, hasShowArrow, arrowOffsetY))
                    animator.start()

                } catch (e: Exception) {
                    DynamoLog.error("GuideLayout", "addCustomToLayout error: $e")
                }
                // Runs whether or not the try block threw or returned early.
                bubbleView?.invalidate()
            }
        } else {
            // Clears any earlier children so the overlay holds exactly one bubble.
            removeAllViews()
            // 4.2 处理显示气泡
            // 1. 根据bubbleGuide和目标view的位置,计算出气泡边距,并设置到params中
            bubbleGuide.featureName = guidePage.cacheKey
            val layout = parent as ViewGroup
            // Reads bubbleGuide.margin, which is assigned below, once the bubble reports a height.
            val updateEndViewOffsetCallback = BubbleOffsetCallback(bubbleGuide, this)
            val bubbleView = GuideBubbleView(layout.context)
            bubbleView.setTextMaxLines(bubbleGuide.style.maxNumberOfLines)
            if (bubbleGuide.style.showCloseBtn) {
                bubbleView.binding.topPaddingView.layoutParams.height = a_2.h(20f, false)
                bubbleView.binding.closeBtn.visibility = VISIBLE
            } else {
                bubbleView.hideCloseButton()
            }
            if (bubbleGuide.style.showStepIndicator) {
                bubbleView.setExpandedPadding()
            } else {
                bubbleView.setCompactPadding()
            }
            bubbleView.setTextFontSize(bubbleGuide.style.fontSize)

            val bg = GradientDrawable()
            bg.setColor(bubbleGuide.style.backgroundColor)
            bg.cornerRadius = bubbleGuide.style.cornerRadius.toFloat()
            bubbleView.binding.contentLayout.background = bg

            bubbleView.binding.arrowUp.setColorFilter(bubbleGuide.style.backgroundColor)
            bubbleView.binding.arrowDown.setColorFilter(bubbleGuide.style.backgroundColor)

            val buttonBg = GradientDrawable()
            buttonBg.setColor(bubbleGuide.style.buttonStyle.backgroundColor)
            buttonBg.cornerRadius = bubbleGuide.style.buttonStyle.cornerRadius.toFloat()
            bubbleView.binding.nextBtn.background = buttonBg
            bubbleView.binding.nextBtn.setTextColor(bubbleGuide.style.buttonStyle.textColor)

            val params = LayoutParams(
                    bubbleGuide.style.width,
                    LayoutParams.WRAP_CONTENT
            )
            // The margin is stored on the guide so that BubbleOffsetCallback can later adjust the
            // same object. TOP gravity selects the up arrow.
            val margin = bubbleGuide.computeMargins(layout, newBubbleRectF, bubbleGuide.style.width)
            DynamoLog.info("BubblePopup", margin.toString())
            bubbleGuide.margin = margin
            if (margin.gravity == Gravity.TOP) {
                bubbleView.showArrowUp()
            } else {
                bubbleView.showArrowDown()
            }
            params.gravity = margin.gravity
            // Margins are added onto fresh params whose margins start at zero, so the result
            // equals the computed values.
            params.leftMargin += margin.leftMargin
            params.topMargin += margin.topMargin
            params.rightMargin += 0
            params.bottomMargin += margin.bottomMargin
            bubbleView.layoutParams = params

            // 2.设置气泡页码和按钮
            val pendingIndex = controller.pendingIndex
            val guideTotalPageCount = controller.guidePageCount
            // Shows "shown count/total", for example "2/5".
            bubbleView.binding.indicator.text = "$pendingIndex/$guideTotalPageCount"
            var buttonText = bubbleGuide.buttonText
            // On the last page, endText replaces the button text unless it is blank, and the close
            // button is hidden.
            if (controller.currentIndex + 1 == controller.getPageCount()) {
                val endText = bubbleGuide.endText
                if (endText.isNotBlank()) {
                    buttonText = endText
                }
            }
            if (controller.currentIndex + 1 == controller.getPageCount()) {
                bubbleView.hideCloseButton()
            }
            bubbleView.setOnNextClickListener(NextClickListenerV2(bubbleGuide, controller, buttonText))
            bubbleView.setOnCloseClickListener(CloseClickListener(controller, bubbleGuide))
            // 3.样式化气泡外观
            // 3.1设置文本
            bubbleView.setText(bubbleGuide.text)
            // 3.3设置按钮
            bubbleView.setNextButtonText(buttonText)
            // 3.4 如果只有一页,使用紧凑样式并隐藏关闭按钮

            if (controller.getPageCount() == 1) {
                // A single-page guide overrides the earlier padding and close-button choices,
                // whatever the style requested.
                bubbleView.setCompactPadding()
                bubbleView.hideCloseButton()
            }

            // 3.5 计算偏移
            bubbleView.setArrowOffset(newBubbleRectF.centerX().toInt() - margin.leftMargin)

            // The arrow X offset set just before this points at the highlight centre relative to
            // the bubble's left edge. For example, centre 540 with leftMargin 400 gives 140. This
            // listener then feeds height changes to the margin callback.
            bubbleView.addOnLayoutChangeListener(BubbleLayoutChangeListener(bubbleView, updateEndViewOffsetCallback))

            // Remembering the bubble and rect lets later code treat it as the existing bubble and
            // the animation "from" rect.
            this.bubbleView = bubbleView
            highLightRectF = newBubbleRectF
            addView(bubbleView)
        }

        // 曝光打点
        val wrapper = WrapperRegistry.getWrapper(controller.guideKey)
        // Reached once per instance, after the bubble step. It also runs when the animated branch
        // caught an exception.
        wrapper.coreHandler
        val guideName = controller.guideName
        val guideGroup = controller.guideGroup
        val extInfo = JsonObject()
        // The impression carries the incremented count as "order" and the page cacheKey as
        // "feature".
        extInfo.addProperty("order", controller.pendingIndex)
        extInfo.addProperty("feature", guidePage.cacheKey)
        DynamicBiTracker.INSTANCE.impression(extInfo, guideName, guideGroup, guideGroup)
    }

    /**
     * Distinguishes taps from drags using the system touch slop.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val upX = event.x
                val upY = event.y
                // Both axes must move less than the slop. For example, with a slop of 24, a 10 px
                // drift still counts as a tap.
                if (abs(upX - touchDownX) < touchSlop && abs(upY - touchDownY) < touchSlop) {
                    // 检查触摸是否在高亮区域内
                    val highlight = guidePage.highlight
                    // The rect is recomputed at tap time and tested as a plain rectangle. A tap in
                    // the corner of a circle's bounding box therefore counts as inside the hole.
                    val rect = highlight.computeRect(parent as ViewGroup)
                    if (rect != null && rect.contains(upX.toInt(), upY.toInt())) {
                        return true // 在挖空区域内, 直接消费事件
                    } else {
                        // 在蒙层区域，处理自定义点击
                        super.performClick()
                        // A mask tap goes through performClick, which reaches the click listener
                        // that calls controller.next().
                        return true
                    }
                }
            }
        }
        // Downs, moves, and ups beyond the slop are left to the default FrameLayout handling.
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
