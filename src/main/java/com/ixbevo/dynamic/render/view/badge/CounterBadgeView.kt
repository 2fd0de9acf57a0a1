/*
 * Draws a small badge that is either a white rounded pill holding a count or a primary-coloured
 * bordered dot, using a FrameLayout that wraps one single-line text view. Callers pick the mode
 * with showCounter or showDot. Each of these swaps the background drawable and replaces this
 * view's own layout params. setCount then fills in the text. When the badge's parent is a
 * YogaLayout, setCount also copies the text's measured width into the Yoga node for this view, so
 * the Yoga layout sizes the badge to fit its text.
 */
package com.ixbevo.dynamic.render.view.badge

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.browser.a_2
import androidx.core.widget.TextViewCompat

import com.beeasy.toppay.R
import com.facebook.yoga.android.YogaLayout
import com.ixbevo.dynamic.utils.ResourceUtils

@SuppressLint("ViewConstructor")
internal class CounterBadgeView(context: Context) : FrameLayout(context, null) {

    /**
     * This is declared before the init block so that it is already assigned when init reads
     * textView. The text view itself is only built on that first read.
     */
    private val textViewLazy: Lazy<AppCompatTextView> = lazy {
        AppCompatTextView(context).apply {
            setSingleLine()
        }
    }

    init {
        addView(textView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private val counterDrawable: GradientDrawable
        get() = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ResourceUtils.getColor(R.color.white))
            cornerRadius = a_2.h(40f, false).toFloat()
        }

    private val dotDrawable: GradientDrawable
        get() = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ResourceUtils.getColor(R.color.primary))
            val borderSize = a_2.h(1f, false)
            setStroke(borderSize, ResourceUtils.getColor(R.color.white))
            val dotSize = a_2.h(8f, false)
            setSize(dotSize, dotSize)
        }

    private val textView: AppCompatTextView get() = textViewLazy.value

    fun showCounter() {
        textView.apply {
            visibility = VISIBLE
            textSize = 10f
            setLineHeight(12)
            setTextColor(ResourceUtils.getColor(R.color.primary))
            gravity = Gravity.CENTER
        }
        background = counterDrawable
        // This replaces whatever params the parent set with square FrameLayout params, sized on
        // both sides by the value a_2.h returns for BADGE_SIZE_DP.
        layoutParams = LayoutParams(a_2.h(BADGE_SIZE_DP, false), a_2.h(BADGE_SIZE_DP, false))
    }

    fun showDot() {
        // Only the text is hidden; the text view keeps its last count, and setCount makes the text
        // visible again.
        textView.visibility = GONE
        background = dotDrawable
        layoutParams = LayoutParams(a_2.h(DOT_SIZE_DP, false), a_2.h(DOT_SIZE_DP, false))
    }

    fun setCount(count: Int) {
        // Zero or negative counts hide only the text. The background and size from the last
        // showCounter or showDot call stay as they were.
        if (count <= 0) {
            textView.visibility = GONE
            return
        }

        textView.visibility = VISIBLE

        // For example, 150 shows "99+" with padding on both sides and a wrap-content width. A
        // count of 7 shows "7" with no padding at the fixed badge width.
        if (count > 99) {
            val maxedStr = MAX_COUNT_DISPLAY
            val span = SpannableString(maxedStr)
            textView.text = span
            textView.setPadding(a_2.h(COUNT_PADDING_DP, false), 0, a_2.h(COUNT_PADDING_DP, false), 0)
            textView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            textView.text = count.toString()
            textView.setPadding(0, 0, 0, 0)
            textView.layoutParams.width = a_2.h(BADGE_SIZE_DP, false)
        }
        // TextView 一些布局属性设置为 Yoga 后在 YogaLayout 里是不残生作用的，而是应该通过对应的 YogaNode 来操作
        TextViewCompat.setTextAppearance(textView, R.style.RobotoM)
        textView.height = a_2.h(BADGE_SIZE_DP, false)

        // 更新所在 YogaLayout 里对应节点的 Layout Size
        (parent as? YogaLayout)?.let {
            // A measure spec of 0 means UNSPECIFIED with size 0, so measuredWidth is the text's
            // natural width, including the padding set above.
            textView.measure(0, 0)
            it.getYogaNodeForView(this).setWidth(textView.measuredWidth.toFloat())
        }
    }

    fun setFontColor(color: Int) {
        textView.setTextColor(color)
    }

    private companion object {
        private const val BADGE_SIZE_DP = 16f
        private const val MAX_COUNT_DISPLAY = "99+"
        private const val DOT_SIZE_DP = 9f
        private const val COUNT_PADDING_DP = 5f
    }
}
