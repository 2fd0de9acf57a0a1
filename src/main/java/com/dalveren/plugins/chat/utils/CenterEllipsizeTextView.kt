/*
 * Shortens the text so that a chosen target word stays visible and bold, adding ellipses where
 * text was cut. The first onDraw that finds the word splits the text at it and measures each side
 * on one line. Depending on which side overflows, it grows a window around the word or trims from
 * the start, checking each candidate with fitsWithinMaxLines.
 */
package com.dalveren.plugins.chat.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CenterEllipsizeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    var targetWord: String = ""

    /**
     * Set once the text has been rewritten. Replacing the text leads to another draw, and this
     * flag stops that draw from processing the shortened text again. Nothing in this class clears
     * it.
     */
    private var highlightApplied = false

    private val boldSpan: StyleSpan by lazy { StyleSpan(Typeface.BOLD) }

    private var lineSpacingMultiplier: Float = 1f
    private val ellipsis: String = "\u2026"

    private fun fitsWithinMaxLines(displayText: String): Boolean {
        // Lays the candidate out at the content width, which is the measured width minus
        // horizontal padding. It uses the view's paint, a spacing multiplier of 1 and no extra
        // spacing, then compares the line count to maxLines.
        val staticLayout = StaticLayout(
            displayText,
            paint,
            (measuredWidth - paddingLeft - paddingRight),
            Layout.Alignment.ALIGN_NORMAL,
            lineSpacingMultiplier,
            0F,
            false
        )
        return staticLayout.lineCount <= maxLines
    }

    override fun onDraw(canvas: Canvas) {
        if (text != null && targetWord.isNotEmpty() && text.toString().contains(targetWord) && !highlightApplied) {
            var displayText = text.toString()
            val index = displayText.indexOf(targetWord)

            // first ends with the target word and second starts with it, so the word is in both;
            // e.g. "a big cat sat" with target "cat" gives "a big cat" and "cat sat".
            val first = displayText.substring(0, index + targetWord.length)
            val second = displayText.substring(index)

            val ellipsizedStart =
                    TextUtils.ellipsize(first, paint, width.toFloat(), TextUtils.TruncateAt.START).toString()
            val ellipsizedEnd =
                    TextUtils.ellipsize(second, paint, width.toFloat(), TextUtils.TruncateAt.END).toString()

            if (ellipsizedStart.length == first.length && ellipsizedEnd.length == second.length) {
                // both parts fit, nothing to shorten
            } else if (ellipsizedStart.length == first.length && ellipsizedEnd.length < second.length) {
                // only the part after the target word is truncated
            } else if (ellipsizedStart.length < first.length && ellipsizedEnd.length < second.length) {
                // With index 20, word "cat" and ellipsized lengths 10 and 12, the window is 10,
                // startIndex is 13 and endIndex is 30. The first candidate therefore keeps
                // full[13,20) and full[23,30), which is windowSize minus the word length on each
                // side.
                var windowSize = minOf(ellipsizedEnd.length, ellipsizedStart.length)

                var startIndex = index - windowSize + targetWord.length
                var endIndex = index + windowSize

                var newDisplayText = targetWord
                var fittingText = newDisplayText

                val full = text.toString()
                val targetWordStart =
                        full.indexOf(targetWord)
                val targetWordEnd = targetWordStart + targetWord.length
                val fullLength = full.length - 1

                // grow the visible text around the target word while it still fits
                while (fitsWithinMaxLines("$ellipsis$newDisplayText$ellipsis") && (startIndex >= 0 || endIndex <= fullLength)) {
                    // Saves the last candidate that fit, then widens the window. It widens only
                    // the end while startIndex is negative, only the start while startIndex is
                    // positive and endIndex is past the last index, and both ends otherwise.
                    fittingText = newDisplayText
                    if (startIndex < 0) {
                        val before = full.substring(0, targetWordStart)
                        val after = full.substring(targetWordEnd, endIndex)
                        newDisplayText = "$before$targetWord$after"
                    } else if (startIndex > 0 && endIndex > fullLength) {
                        val before = full.substring(startIndex, targetWordStart)
                        val after = full.substring(targetWordEnd)
                        newDisplayText = "$before$targetWord$after"
                        startIndex--
                        continue
                    } else {
                        val before = full.substring(startIndex, targetWordStart)
                        val after = full.substring(targetWordEnd, endIndex)
                        newDisplayText = "$before$targetWord$after"
                        startIndex--
                    }
                    endIndex++
                }
                // The loop can stop on a candidate that was built but failed the check, so the
                // last fitting one is restored.
                if (!fitsWithinMaxLines("$ellipsis$newDisplayText$ellipsis")) newDisplayText = fittingText

                displayText = "$ellipsis$newDisplayText$ellipsis"
            } else if (ellipsizedEnd.length == second.length && ellipsizedStart.length < first.length && !fitsWithinMaxLines(displayText)) {
                // Reached when only the text before the word overflows one line and the whole text
                // exceeds maxLines. The text is first cut from the start to about maxLines line
                // widths. Then one more leading character is dropped per pass, starting at offset
                // 3, until the ellipsis plus the rest fits.
                val ellipsizedText = TextUtils.ellipsize(
                        displayText,
                        paint,
                        (maxLines * measuredWidth).toFloat(),
                        TextUtils.TruncateAt.START
                ).toString()

                // drop leading characters until the text fits
                var i = 3
                var newDisplayText = ellipsizedText
                var isContinueComputing = fitsWithinMaxLines("$ellipsis$newDisplayText")
                while (!isContinueComputing) {
                    newDisplayText = ellipsizedText.substring(i)
                    i += 1
                    isContinueComputing = fitsWithinMaxLines("$ellipsis$newDisplayText")
                }
                displayText = "$ellipsis$newDisplayText"
            }
            // Only the first occurrence of the word in the final text is bolded, reusing the
            // single lazy span.
            val spannable = SpannableString(displayText)
            val startIndex = displayText.indexOf(targetWord)
            if (startIndex != -1) {
                spannable.setSpan(
                        typefaceBold,
                        startIndex,
                        startIndex + targetWord.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            text = spannable
            highlightApplied = true
        }
        super.onDraw(canvas)
    }

    private val typefaceBold: StyleSpan
        get() {
            return boldSpan
        }

}
