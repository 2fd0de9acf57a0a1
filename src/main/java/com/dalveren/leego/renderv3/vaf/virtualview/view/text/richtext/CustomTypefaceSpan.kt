/*
 * Applies a fixed Typeface to text for both drawing and measuring. Bold or italic taken from the
 * paint's earlier typeface that the new typeface lacks is faked with fake bold and a skew, so the
 * style survives the swap.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

import com.dalveren.leego.dre.base.exception.ExceptionReporter

open class CustomTypefaceSpan(private val typefaceValue: Typeface, mFamily: String) : TypefaceSpan(mFamily) {
    private fun applyCustomTypeface(paint: TextPaint) {
        try {
            val old = paint.typeface
            val oldStyle = old?.style ?: 0
            // Example: old style BOLD_ITALIC (3) and new style ITALIC (2) give 3 and not 2 = 1, so
            // only fake bold is turned on.
            val fakeStyle = oldStyle and typefaceValue.style.inv()
            if (fakeStyle and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }
            if (fakeStyle and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }
            paint.typeface = typefaceValue
        } catch (e: Throwable) {
            // Errors are reported, not thrown, so the paint may be left partly changed.
            ExceptionReporter.report(e)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeface(ds)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeface(paint)
    }
}
