/*
 * Draws a solid filled rectangle of fixed width and height in place of the spanned text, placed
 * vertically by an align code measured against the font metrics of a chosen text size. getSize
 * reserves the block's width and rewrites the line's font metrics so the line makes room for it.
 * draw works out the rectangle's top from the same metrics and fills it. Both methods swap the
 * shared paint's size to mTextSize and restore it afterwards, so setTextSize changes measuring and
 * drawing only for layouts made after the call.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.ReplacementSpan

import com.libra.ScreenUtils

class BlockSpan(private val width: Int, private val height: Int, private val color: Int, private val align: Int) :
    ReplacementSpan() {
    /**
     * Used only to read font metrics for alignment; no text is drawn at this size.
     */
    private var mTextSize: Int = ScreenUtils.a(14.0)

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The paint is shared with the rest of the layout, so its size is saved here and restored
        // before drawing.
        val textSize = paint.textSize
        paint.textSize = mTextSize.toFloat()
        val fontMetricsInt = paint.fontMetricsInt
        var rectTop = top
        var yPos = y
        // 对齐方式：3 顶部，0 底部（descent），1 基线，4 居中
        when (align) {
            3 -> {
                // Example: y=100 and ascent -20 give rectTop 80, so the block hangs down from the
                // ascent line.
                rectTop = yPos + fontMetricsInt.ascent
            }
            0 -> {
                // Example: descent 5 moves yPos to 105, so the block's bottom sits on the descent
                // line at 105.
                yPos += fontMetricsInt.descent
                rectTop = yPos - height
            }
            1 -> rectTop = yPos - height
            // Example: y=100, ascent -20, descent 5 and height 10 give (5-20)/2 = -7 with integer
            // division, so rectTop = 100 - 7 - 5 = 88.
            4 -> rectTop = yPos + (fontMetricsInt.descent + fontMetricsInt.ascent) / 2 - height / 2
        }

        val left = x.toInt()
        // The rectangle uses the constructor width, which matches what getSize returns.
        val rect = Rect(left, rectTop, left + width, rectTop + height)
        paint.textSize = textSize
        // A fresh Paint with default fill style is used, so the shared paint's style and stroke do
        // not affect the block.
        canvas.drawRect(rect, Paint().apply {
            color = this@BlockSpan.color
        })
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fmi: Paint.FontMetricsInt?
    ): Int {
        val textSize = paint.textSize
        paint.textSize = mTextSize.toFloat()
        if (fmi != null) {
            val fontMetricsInt = paint.fontMetricsInt
            val bottom = fontMetricsInt.bottom
            when (align) {
                0, 1 -> {
                    // The block sits on the baseline, so the line gets exactly height pixels above
                    // the baseline and none below.
                    fmi.ascent = -height
                    fmi.descent = 0
                    fmi.top = fmi.ascent
                    fmi.bottom = fmi.descent
                }
                3 -> {
                    val avg = (fontMetricsInt.descent + fontMetricsInt.ascent) / 2F
                    // Uses the descent already present in fmi as passed in by the caller, then
                    // stretches down by height.
                    fmi.top = -fmi.descent + avg.toInt()
                    fmi.ascent = fmi.top
                    fmi.descent = fmi.top + height
                    fmi.bottom = fmi.descent
                }
                else -> {
                    val avg = (fontMetricsInt.descent + fontMetricsInt.ascent) / 2F
                    // Example: ascent -20, descent 5 and height 10 give avg -7.5 and top (-7.5 -
                    // 5).toInt() = -12, so descent becomes -2.
                    fmi.top = (avg - height / 2).toInt()
                    fmi.ascent = fmi.top
                    fmi.descent = fmi.top + height
                    fmi.bottom = fmi.descent
                }
            }
        }
        paint.textSize = textSize
        // The advance is always the fixed width, whatever the length of the covered text.
        return width
    }

    /**
     * 设置Block 对齐计算所用字号
     */
    fun setTextSize(size: Int) {
        this.mTextSize = size
    }
}
