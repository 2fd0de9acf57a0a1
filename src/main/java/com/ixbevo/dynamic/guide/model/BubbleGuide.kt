package com.ixbevo.dynamic.guide.model

import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.browser.a_2
import com.renreren.login.v2.ui.activity.MultiClickListener
import com.ixbevo.dynamic.guide.core.BubbleGuideController
import com.ixbevo.dynamic.guide.view.GuideBubbleView

/**
 * Represents the content and configuration for a single guide bubble.
 *
 * Holds the rich text, button labels, feature name, style,
 * and methods to bind bubble content and compute layout margins.
 */
class BubbleGuide {
    /** Rich text message displayed inside the guide bubble. */
    var text: CharSequence = ""

    /** Label for the "Next" button. */
    var buttonText: String = ""

    /** Label for the final step's button, falls back to [buttonText] if blank. */
    var endText: String = ""

    /** Feature name used for BI event tracking. */
    var featureName: String = ""

    /** Visual style configuration (colors, sizes, paddings). */
    var style: GuideStyle = BubbleGuideController.defaultStyle

    /** Flag to suppress duplicate next-click events. */
    var clicked: Boolean = false

    /** Computed layout margins for positioning the bubble relative to the target view. */
    var margin: MarginInfo? = null

    /**
     * Holds computed layout parameters for positioning a guide bubble relative to its highlighted target.
     *
     * @property leftMargin Horizontal position in pixels.
     * @property topMargin Top offset in pixels (used when [gravity] is TOP).
     * @property bottomMargin Bottom offset in pixels (used when [gravity] is BOTTOM).
     * @property gravity [Gravity.TOP] places the bubble below the target, [Gravity.BOTTOM] places it above.
     */
    class MarginInfo {
        var leftMargin: Int = 0
        var topMargin: Int = 0
        var bottomMargin: Int = 0
        var gravity: Int = 0

        /**
         * rightMargin is always printed as 0; this class has no such field.
         */
        override fun toString(): String =
            "MarginInfo{leftMargin=$leftMargin, topMargin=$topMargin, rightMargin=0, bottomMargin=$bottomMargin, gravity=$gravity}"
    }

    /**
     * Binds this guide's content and style to the given bubble view.
     *
     * Applies text, button labels, colors, padding, and listeners
     * based on the current page context from [controller].
     */
    fun bind(bubbleView: GuideBubbleView, controller: BubbleGuideController) {
        bubbleView.setTextMaxLines(this.style.maxNumberOfLines)
        if (style.showCloseBtn) {
            bubbleView.binding.topPaddingView.layoutParams.height = a_2.h(20F, false)
            bubbleView.binding.closeBtn.visibility = View.VISIBLE
        } else {
            bubbleView.hideCloseButton()
        }

        if (style.showStepIndicator) {
            bubbleView.setExpandedPadding()
        } else {
            bubbleView.setCompactPadding()
        }

        bubbleView.setTextFontSize(this.style.fontSize)

        val sp = bubbleView.binding.contentLayout
        val background = GradientDrawable()
        background.setColor(style.backgroundColor)
        background.cornerRadius = style.cornerRadius.toFloat()
        sp.background = background

        bubbleView.binding.arrowUp.setColorFilter(style.backgroundColor)

        bubbleView.binding.arrowDown.setColorFilter(style.backgroundColor)

        val nextButton = bubbleView.binding.nextBtn
        val buttonBackground = GradientDrawable()
        buttonBackground.setColor(style.buttonStyle.backgroundColor)
        buttonBackground.cornerRadius = style.buttonStyle.cornerRadius.toFloat()
        nextButton.background = buttonBackground
        bubbleView.binding.nextBtn.setTextColor(style.buttonStyle.textColor)

        // The counter shows pendingIndex over guidePageCount, e.g. 2 and 5 give "2/5".
        val index = controller.pendingIndex
        val totalPages = controller.guidePageCount
        val counterText = "$index/$totalPages"
        bubbleView.binding.indicator.text = counterText

        // Last page means currentIndex + 1 equals getPageCount(), e.g. index 2 of 3 pages. endText
        // is used only there and only if it is not blank; otherwise buttonText is shown.
        val pendingIndex = controller.currentIndex + 1
        val pageCount = controller.getPageCount()
        val finalButtonText = if (pendingIndex == pageCount && this.endText.isNotBlank()) {
            this.endText
        } else {
            buttonText
        }
        // On the last page the close button is hidden even when style.showCloseBtn is true.
        if (controller.currentIndex + 1 == controller.getPageCount()) {
            bubbleView.hideCloseButton()
        }

        // A new listener is bound on each call, carrying the label actually shown, so tracking
        // reports that label.
        bubbleView.setOnNextClickListener(NextClickListener(this, controller, finalButtonText))
        bubbleView.setOnCloseClickListener(
            MultiClickListener(3, controller, this)
        )
        bubbleView.setText(text)
        bubbleView.setNextButtonText(finalButtonText)

        // This must stay last: a single-page guide always ends up compact and without a close
        // button, overriding the style-based choices above.
        if (controller.getPageCount() == 1) {
            bubbleView.setCompactPadding()
            bubbleView.hideCloseButton()
        }
    }

    /**
     * Computes the layout margins for positioning this bubble relative to the target view.
     *
     * Centers horizontally, keeps within the parent with style-consistent padding,
     * and places the bubble either above or below the highlight rect.
     */
    fun computeMargins(viewGroup: ViewGroup, rectF: RectF, bubbleWidth: Int): MarginInfo {
        val outMargin = MarginInfo()

        // A target whose centre is in the upper half of the parent gets the bubble below it
        // (Gravity.TOP). Any other target gets it above (Gravity.BOTTOM).
        val positionAbove = rectF.centerY() < viewGroup.height / 2
        outMargin.leftMargin = (rectF.centerX() - bubbleWidth / 2).toInt()

        // Clamp to the parent with style.offset on each side. With width 1080, bubble 600 and
        // offset 36, centreX 100 gives -200, raised to 36. CentreX 1000 gives 700, and 700+600+36
        // > 1080, so it becomes 444.
        if (outMargin.leftMargin < style.offset) {
            outMargin.leftMargin = style.offset
        }

        // This check runs last, so when the bubble plus both offsets is wider than the parent, the
        // result can fall below offset or go negative.
        if (outMargin.leftMargin + bubbleWidth + style.offset > viewGroup.width) {
            outMargin.leftMargin = (viewGroup.width - bubbleWidth) - style.offset
        }

        if (positionAbove) {
            outMargin.gravity = Gravity.TOP
            // Measured from the parent's top: the target's bottom plus a fixed gap.
            outMargin.topMargin = rectF.bottom.toInt() + a_2.h(6F, false)
        } else {
            outMargin.gravity = Gravity.BOTTOM
            // Measured from the parent's bottom, so the bubble's lower edge sits that gap above
            // the target's top.
            outMargin.bottomMargin = (viewGroup.height - rectF.top).toInt() + a_2.h(6F, false)
        }
        return outMargin
    }

    /**
     * Callback that receives the bubble's new height after a layout change.
     */
    fun interface SizeCallback {
        fun onHeightChanged(height: Int)
    }
}
