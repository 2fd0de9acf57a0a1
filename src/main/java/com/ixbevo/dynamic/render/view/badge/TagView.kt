/*
 * Shows a badge whose text cycles through a list in a TextSwitcher, over an orange-to-primary
 * gradient with a white stroke, and with a light-sweep image that can slide across it. initView
 * builds the views once and registers this view by weak reference with DynamicTagViewManager in
 * one of three ways: as a delayed-start runnable, in a per-type list that shares one timer per
 * type, or in a shared set. updateConfig installs the text factory, and it has to run before
 * showText or showSingleText so that adjustWidth has a text view to measure. runScrollAnimation
 * and runFlashingAnimation each advance one step per call and keep their own counters. Both steps
 * do nothing unless the view is visible and attached.
 */
package com.ixbevo.dynamic.render.view.badge

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.browser.a_2
import androidx.core.widget.TextViewCompat
import com.beeasy.toppay.R
import com.ixbevo.dynamic.DynamicConstants
import com.ixbevo.dynamic.render.base.isVisible
import com.ixbevo.dynamic.render.view.DUTextView
import com.ixbevo.dynamic.utils.ResourceUtils
import com.ixbevo.dynamic.utils.ThreadUtils2
import com.ixbevo.dynamo.log.DynamoLog
import java.lang.ref.WeakReference
import java.util.Collections

internal class TagView(context: Context) : FrameLayout(context) {
    private val textSwitcherLazy =
        lazy { TextSwitcher(context) }

    private val flashingViewLazy =
        lazy {
            ImageView(context).apply {
                setImageResource(R.drawable.dynamic_bubble_flash)
                visibility = INVISIBLE // 初始时不显示
            }
        }

    private val textSwitcher: TextSwitcher
        get() = textSwitcherLazy.value

    private val flashingView: ImageView
        get() = flashingViewLazy.value

    /**
     * Holds the running sweep so that a new flash, or a detach, can cancel it first.
     */
    private var flashAnimator: ViewPropertyAnimator? = null
    var attached: Boolean = false
    /**
     * This is the number of full passes through texts. A negative value scrolls forever, and 0
     * stops scrolling after the first text.
     */
    var loopCount = 0
    /**
     * Counts the texts already shown. showText resets it to 1 because it shows index 0 itself.
     */
    var textIndex = 0
    /**
     * flashCount counts the flash attempts made so far. flashingTimes caps them, and a negative
     * cap means no limit.
     */
    var flashCount = 0
    var flashingTimes = 0
    var texts: List<CharSequence> = emptyList()
    var textColors: List<Int?> = emptyList()

    /**
     * Receives each displayed text and its index in texts. The index is null for showSingleText.
     */
    var onChange: ((String, Int?) -> Unit)? = null
    var fontColor: Int = ResourceUtils.getColor(R.color.white)
    var fontSize: Int = DynamicConstants.DEFAULT_TEXT_SIZE
    var spacing: Int = a_2.h(4.0f, false)
    var textAlign: String? = "center"
    var ellipsizeMode: String? = "tail"
    var fontStyle: String? = null

    private var initialized = false

    private var flashWidth = 0

    private var textView: DUTextView? = null

    /**
     * Returns null when styling is off or the style name is unknown, and the factory then falls
     * back to RobotoM.
     */
    private fun fontStyleResId(): Int? {
        if (!DynamicTagViewManager.fontStyleEnabled) return null
        return when (fontStyle) {
            "regular" -> R.style.RobotoR
            "medium" -> R.style.RobotoM
            "semibold", "bold" -> R.style.RobotoB
            else -> null
        }
    }

    private fun applyTextColor(view: View?, index: Int?) {
        if (!DynamicTagViewManager.changeColorEnabled) return
        if (view !is TextView) return
        // A missing index or an out-of-range one gives null. For example, with textColors [red,
        // -1, null], indexes 1, 2 and 5 all fall back to fontColor.
        val color = index?.let { textColors.getOrNull(it) }
        val resolvedColor = color.takeIf { it != -1 } ?: fontColor
        view.setTextColor(resolvedColor)
    }

    fun initView(
        type: Int?,
        delaySeconds: Int?,
    ) {
        // Guards against adding the child views and registering with the manager a second time.
        if (initialized) return
        initialized = true
        DynamoLog.logger?.d("SPPDynamicSDK_TagView", "initView: $this")
        addView(textSwitcher, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val shape =
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                colors =
                    intArrayOf(
                        ResourceUtils.getColor(R.color.orange),
                        ResourceUtils.getColor(R.color.primary),
                    ) // 渐变色
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                setStroke(a_2.h(1.0f, false), ResourceUtils.getColor(R.color.white))
            }

        background = shape

        val container = FrameLayout(context)
        container.addView(
            flashingView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            ),
        )
        addView(container, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Measures the sweep image at its natural size. That width later caps the badge width in
        // adjustWidth.
        flashingView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        flashWidth = flashingView.measuredWidth
        if (delaySeconds != null &&
            delaySeconds >= 0 &&
            DynamicTagViewManager.scrollStartDelayEnabled
        ) {
            synchronized(DynamicTagViewManager.startDelayRunnables) {
                with(
                    DynamicTagViewManager.StartDelayTimerRunnable(
                        delaySeconds = delaySeconds.toLong(),
                        intervalSeconds = if ((type ?: 0) > 0) type!! else 3,
                        tagViewRef = WeakReference(this@TagView),
                    ),
                ) {
                    ThreadUtils2.mainHandler.removeCallbacks(this)
                    // delaySeconds is in seconds, so 2 posts the runnable after 2000 ms.
                    ThreadUtils2.postDelayed(this, delaySeconds * 1000L)
                    DynamicTagViewManager.startDelayRunnables.add(this)
                }
            }
        } else if (type != null && type > 0) {
            // 每个类型对应一个定时器，定时器只维护对应类型的弱引用列表
            val viewList =
                DynamicTagViewManager.tagViewsByType.apply {
                    // Only the first view of a type creates the list and its timer, which starts
                    // 1500 ms later. Later views of that type only join the list.
                    if (!containsKey(type)) {
                        put(type, Collections.synchronizedList(ArrayList()))
                        val timerRunnable = DynamicTagViewManager.TimerRunnable(type)
                        DynamicTagViewManager.tagViewRunnableMap[type] = timerRunnable
                        ThreadUtils2.mainHandler.removeCallbacks(timerRunnable)
                        ThreadUtils2.postDelayed(timerRunnable, 1500L)
                    }
                }[type]

            viewList?.add(WeakReference(this))
        } else {
            // Views with neither a delay nor a positive type go into the shared set.
            DynamicTagViewManager.tagViewSet.add(WeakReference(this))
        }
    }

    /**
     * 修正字符串需要的 Width
     */
    private fun adjustWidth(str: CharSequence) {
        // Does nothing until updateConfig has created the text views.
        val textView: TextView = textView ?: return
        textView.text = str
        textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        // 宽度不超过光带宽度
        val width = (textView.measuredWidth + spacing * 2).let { if (it >= flashWidth) flashWidth else it }
        textSwitcher.minimumWidth = width
        val params = (this.layoutParams ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        params.width = width
        this.layoutParams = params
        val flashingParams = flashingView.layoutParams
        if (flashingParams != null) {
            // Keeps the sweep image as wide as the badge so the slide distance matches.
            flashingParams.width = width
            flashingView.layoutParams = flashingParams
        }
    }

    fun updateConfig() {
        if (!initialized) DynamoLog.logger?.w("SPPDynamicSDK_TagView", "TagView updateConfig时还未初始化！")
        clipChildren = true
        clipToPadding = true

        textSwitcher.run {
            // Clears the old children so that calling this again replaces them instead of adding
            // more.
            removeAllViews()
            setInAnimation(context, R.anim.bubble_in)
            setOutAnimation(context, R.anim.bubble_out)
            // TextSwitcher calls this factory for both of its children. textView therefore ends up
            // pointing at the last one created, which adjustWidth uses only for measuring.
            setFactory {
                DUTextView(context, null).apply {
                    setTextColor(fontColor)
                    maxLines = 1
                    fontStyleResId()?.let { TextViewCompat.setTextAppearance(this, it) }
                        ?: TextViewCompat.setTextAppearance(this, R.style.RobotoM)
                    ellipsize = android.text.TextUtils.TruncateAt.END
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
                    setFontLineHeight(fontSize)
                    layoutParams =
                        LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.MATCH_PARENT,
                        ).apply {
                            // These margins match the spacing * 2 that adjustWidth adds to the
                            // measured text width.
                            setMargins(
                                (spacing),
                                0,
                                (spacing),
                                0,
                            )
                            gravity = Gravity.CENTER
                        }
                    ellipsize =
                        when (ellipsizeMode) {
                            "head" -> TextUtils.TruncateAt.START
                            "middle" -> TextUtils.TruncateAt.MIDDLE
                            "tail" -> TextUtils.TruncateAt.END
                            "clip" -> null
                            else -> TextUtils.TruncateAt.END
                        }
                    // Text gravity and the child's layout gravity follow the same mapping, and an
                    // unknown textAlign means left.
                    gravity =
                        when (textAlign) {
                            "left" -> Gravity.LEFT or Gravity.CENTER_VERTICAL
                            "center" -> Gravity.CENTER
                            "right" -> Gravity.RIGHT or Gravity.CENTER_VERTICAL
                            else -> Gravity.LEFT or Gravity.CENTER_VERTICAL
                        }
                    (layoutParams as? LayoutParams)?.apply {
                        gravity =
                            when (textAlign) {
                                "left" -> Gravity.LEFT or Gravity.CENTER_VERTICAL
                                "center" -> Gravity.CENTER
                                "right" -> Gravity.RIGHT or Gravity.CENTER_VERTICAL
                                else -> Gravity.LEFT or Gravity.CENTER_VERTICAL
                            }
                    }
                    textView = this
                }
            }
        }
    }

    // region 闪烁光效
    private val flashListener =
        object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                flashingView.visibility = View.VISIBLE
            }

            // Hides the image and resets its position so the next sweep starts from the left
            // again.
            override fun onAnimationEnd(animation: Animator) {
                // translationX 重置为初始位置
                flashingView.visibility = View.GONE
                flashingView.translationX = 0f
            }

            // Runs when onDetachedFromWindow or a new flash cancels the sweep, and it resets the
            // image just as the end of the animation does.
            override fun onAnimationCancel(animation: Animator) {
                // translationX 重置为初始位置
                flashingView.visibility = View.GONE
                flashingView.translationX = 0f
            }

            override fun onAnimationRepeat(animation: Animator) = Unit
        }

    fun runFlashingAnimation() {
        if (!initialized) DynamoLog.logger?.w("SPPDynamicSDK_TagView", "TagView runFlashingAnimation 时还未初始化！")
        // For example, with flashingTimes 2, calls made when flashCount is 0 and then 1 flash, and
        // later calls stop.
        if (flashingTimes > flashCount || flashingTimes < 0) {
            flashAnimator?.cancel()
            flashingView.visibility = View.INVISIBLE
            // The count rises before the visibility check, so a call made while hidden or detached
            // still uses up one flash.
            flashCount++

            if (!isVisible() || !attached) {
                return
            }
            flashAnimator = flashingView.animate().apply {
                // For example, with a badge width of 100 and an image width of 40, the image
                // starts at -40, moves by 180 and ends at 140, fully past the right edge.
                val startTranslationX = this@TagView.width.toFloat()
                val endTranslationX = flashingView.width.toFloat()
                flashingView.translationX = -endTranslationX
                duration = 1000
                translationXBy(startTranslationX + endTranslationX * 2)
                setListener(flashListener)
                start()
            }
        }
    }

    // endregion

    // region 循环 TextSwitcher
    fun runScrollAnimation() {
        if (!initialized) DynamoLog.logger?.w("SPPDynamicSDK_TagView", "TagView runScrollAnimation 时还未初始化！")
        // For example, with 3 texts and loopCount 2, this runs while textIndex < 6. After showText
        // it shows indexes 1, 2, 0, 1, 2, so each text appears twice.
        if ((loopCount < 0 || textIndex < texts.count() * loopCount) && isVisible() && attached && texts.isNotEmpty()) {
            val index = textIndex % texts.count()
            val next = texts[index] // 当前 需要更新的字
            // Colors the view that is about to slide in, before its text is set.
            applyTextColor(textSwitcher.nextView, index)
            textSwitcher.setText(next)
            textIndex += 1
            onChange?.invoke(next.toString(), index)
        }
    }

    fun showText(
        loops: Int,
        textList: ArrayList<CharSequence>,
        textColorList: ArrayList<Int?>,
    ) {
        if (!initialized) DynamoLog.logger?.w("SPPDynamicSDK_TagView", "TagView showText 时还未初始化！")
        texts = textList.toList()
        textColors = textColorList.toList()
        this.loopCount = loops
        // Picks the first text of greatest length, because ties keep the earlier one. The badge is
        // sized once to fit it.
        val longestStr = texts.fold<CharSequence, CharSequence>("") { acc, str -> if (str.length > acc.length) str else acc }
        adjustWidth(longestStr)
        applyTextColor(textSwitcher.currentView, 0)
        textSwitcher.setCurrentText(texts[0])
        textIndex = 1
        onChange?.invoke(texts[0].toString(), 0)
    }

    fun showSingleText(text: String) {
        if (!initialized) DynamoLog.logger?.w("SPPDynamicSDK_TagView", "TagView showText 时还未初始化！")
        // Emptying texts makes runScrollAnimation do nothing, so the single text stays put.
        texts = emptyList()
        textColors = emptyList()
        adjustWidth(text)
        applyTextColor(textSwitcher.currentView, null)
        textSwitcher.setCurrentText(text)
        onChange?.invoke(text, null)
    }

    // endregion

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Gates both animations. While detached, they only advance their counters.
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        // Cancelling makes flashListener hide the image and reset it.
        flashAnimator?.cancel()
        flashAnimator = null
    }
}
