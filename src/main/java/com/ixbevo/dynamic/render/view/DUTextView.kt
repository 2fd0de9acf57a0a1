/*
 * A TextView that holds every line of its text to a chosen height. setText wraps the whole text in
 * a LineHeightSpan that reads getFontLineHeight when lines are measured. The default height grows
 * with the text size, and setFontLineHeight changes it for the next layout.
 */
package com.ixbevo.dynamic.render.view

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LineHeightSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil

class DUTextView : AppCompatTextView {

    /**
     * Adds a margin of twice the tenths of the size, rounded up; a 28 px text size gives ceil(2.8)
     * = 3, then 3 * 2 + 28 = 34 px.
     */
    private var lineHeight: Int =
        (ceil(textSize.toInt() / 10.0).toInt() * 2) + textSize.toInt() //默认lineHeight跟随字号

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        val spannableString = SpannableString(text ?: "")
        spannableString.setSpan(
            lineHeightSpan,
            0,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // If setting the spanned text throws, the plain text is tried; a second failure is ignored
        // and the earlier text stays.
        try {
            super.setText(spannableString, type)
        } catch (e: Exception) {
            try {
                super.setText(text, type)
            } catch (innerException: Exception) {
            }
        }
        requestLayout()
    }

    fun setFontLineHeight(lineHeight: Int) {
        this.lineHeight = lineHeight
    }

    fun getFontLineHeight(): Int {
        return this.lineHeight
    }

    private val lineHeightSpan = object : LineHeightSpan {
        override fun chooseHeight(
            text: CharSequence?,
            start: Int,
            end: Int,
            spanstartv: Int,
            lineHeight: Int,
            fm: Paint.FontMetricsInt
        ) {
            val originHeight = fm.descent - fm.ascent
            // Leaves the metrics unchanged when the font has no height or the view has no parent.
            if (originHeight <= 0 || parent == null) {
                return
            }
            // The parent's measured height caps the line; 0 means not yet measured and is read as
            // no cap.
            val containerHeight = (parent as View).measuredHeight
            val finalContainerHeight: Int = when {
                containerHeight <= 0 -> Int.MAX_VALUE
                else -> containerHeight
            }
            val minHeight = minOf(finalContainerHeight, getFontLineHeight())
            // The difference is split over ascent and descent; 33 px metrics (ascent -26, descent
            // 7) with a 40 px target give 7 / 2 = 3, so -29 and 10, a 39 px line, as odd
            // differences lose a pixel.
            val heightDiff = minHeight - originHeight
            val ascent = fm.ascent - (heightDiff / 2)
            fm.ascent = ascent
            val descent = fm.descent + (heightDiff / 2)
            fm.descent = descent
            fm.top = ascent
            fm.bottom = descent
        }
    }

}
