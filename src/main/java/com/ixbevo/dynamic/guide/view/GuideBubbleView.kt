/*
 * Builds the guide bubble card, a vertical LinearLayout that inflates its content, gives the next
 * button a rounded filled background and fixed text sizes, and offers setters for text, listeners
 * and spacing. The up and down arrows are separate views, and showArrowUp and showArrowDown leave
 * exactly one of them visible. Their positions are stored as LinearLayout margins. setArrowOffset
 * and setArrowOffsetY write those margins, and the two getters read back the vertical ones.
 */
package com.ixbevo.dynamic.guide.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.beeasy.toppay.R
import com.ixbevo.dynamic.databinding.GuideBubbleViewBinding
import com.ixbevo.dynamic.utils.ResourceUtils

@Suppress("MagicNumber")
class GuideBubbleView @JvmOverloads constructor(
    context: Context
) : LinearLayout(context, null, 0) {

    /**
     * Bound once in init after inflation; every setter works through it.
     */
    val binding: GuideBubbleViewBinding

    init {
        orientation = LinearLayout.VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, where bind then finds them.
        LayoutInflater.from(context).inflate(R.layout.view_bubble, this)
        binding = GuideBubbleViewBinding.bind(this)

        // The GradientDrawable gives the next button a solid primary-colored fill with rounded
        // corners.
        val drawable = GradientDrawable().apply {
            setColor(ResourceUtils.getColor(R.color.primary))
            cornerRadius = androidx.browser.a_2.h(4f, false).toFloat()
        }
        binding.nextBtn.background = drawable
        binding.nextBtn.setTextColor(ResourceUtils.getColor(R.color.white))

        binding.indicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, androidx.browser.a_2.i(16).toFloat())
        binding.nextBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, androidx.browser.a_2.i(14).toFloat())
    }

    fun setNextButtonText(text: String) {
        binding.nextBtn.text = text
    }

    fun setOnCloseClickListener(listener: OnClickListener) {
        binding.closeBtn.setOnClickListener(listener)
    }

    fun setOnNextClickListener(listener: OnClickListener) {
        binding.nextBtn.setOnClickListener(listener)
    }

    fun setText(text: CharSequence) {
        binding.text.text = text
    }

    fun setTextFontSize(fontSizePx: Int) {
        binding.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx.toFloat())
    }

    fun setTextMaxLines(maxLines: Int) {
        binding.text.maxLines = maxLines
    }

    /**
     * Hiding the close button also resizes the top spacer, so a gap stays above the content;
     * changing layoutParams.height in place takes effect on the next layout pass.
     */
    fun hideCloseButton() {
        with(binding.topPaddingView) {
            layoutParams.height = androidx.browser.a_2.h(16f, false)
        }
        binding.closeBtn.visibility = View.GONE
    }

    /**
     * Compact and expanded padding are opposites: the two spacers get arguments of 8 or 20, and
     * the indicator is hidden or shown, so whichever call runs last wins.
     */
    fun setCompactPadding() {
        with(binding.middlePaddingView) {
            layoutParams.height = androidx.browser.a_2.h(8f, false)
        }

        with(binding.bottomPaddingView) {
            layoutParams.height = androidx.browser.a_2.h(8f, false)
        }

        binding.indicator.visibility = View.GONE
    }

    /**
     * After either call exactly one arrow is visible; before either call, visibility is whatever
     * the inflated layout sets.
     */
    fun showArrowUp() {
        binding.arrowUp.visibility = View.VISIBLE
        binding.arrowDown.visibility = View.GONE
    }

    fun showArrowDown() {
        binding.arrowUp.visibility = View.GONE
        binding.arrowDown.visibility = View.VISIBLE
    }

    fun setExpandedPadding() {
        with(binding.middlePaddingView) {
            layoutParams.height = androidx.browser.a_2.h(20f, false)
        }

        with(binding.bottomPaddingView) {
            layoutParams.height = androidx.browser.a_2.h(20f, false)
        }

        binding.indicator.visibility = View.VISIBLE
    }

    /**
     * Both arrows get the same left margin, offsetX shifted left by a fixed amount.
     */
    fun setArrowOffset(offsetX: Int) {
        (binding.arrowUp.layoutParams as LinearLayout.LayoutParams).apply {
            leftMargin = offsetX - androidx.browser.a_2.h(10f, false)
            // Assigning the params back requests a new layout, unlike the in-place height edits
            // above.
            binding.arrowUp.layoutParams = this
        }
        (binding.arrowDown.layoutParams as LinearLayout.LayoutParams).apply {
            leftMargin = offsetX - androidx.browser.a_2.h(10f, false)
            binding.arrowDown.layoutParams = this
        }
    }

    /**
     * The up arrow's vertical offset is its bottom margin and the down arrow's is its top margin;
     * both receive the same value.
     */
    fun setArrowOffsetY(offsetY: Int) {
        (binding.arrowUp.layoutParams as LinearLayout.LayoutParams).apply {
            bottomMargin = offsetY
            binding.arrowUp.layoutParams = this
        }
        (binding.arrowDown.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = offsetY
            binding.arrowDown.layoutParams = this
        }
    }

    /**
     * Returns the value last passed to setArrowOffsetY, or the layout's own top margin if it was
     * never called.
     */
    fun getArrowDownOffsetY() = (binding.arrowDown.layoutParams as LinearLayout.LayoutParams).topMargin

    fun getArrowUpOffsetY() = (binding.arrowUp.layoutParams as LinearLayout.LayoutParams).bottomMargin

}
