/*
 * Draws rounded-rectangle borders around a run of text inside a TextView, one rectangle per line
 * when the run wraps, while the span itself takes no width. initParams must run first: it loads
 * the text, font size, character styles, border colour, width, radius, per-side padding, the end
 * offset and the TextView. draw then asks the TextView's layout for the end line, end x and end
 * baseline, and steps down from the span's own position, drawing a rectangle for each line until
 * the end line. The small helpers wrap Layout calls and return -1 or 0 when there is no layout or
 * the call throws.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ReplacementSpan
import android.widget.TextView

import com.dalveren.leego.dre.base.log.Logs

import java.util.regex.Pattern

/**
 * 自定义边框span
 */
class BorderSpan : ReplacementSpan() {

    companion object {
        const val TAG = "BorderSpan"
        const val BORDER_CHAR = "!" // 边框字符标记
    }

    //边框宽度
    var borderWidth: Int = 1
    //边框颜色
    private var borderColor: Int = 0
    //边框圆角大小
    private var borderRadius: Float = 5f
    //字符带边框时的边缘间隔大小
    private var borderEdgeInsets: List<String> = emptyList()

    //边框上边距
    private var borderPaddingT = 0F
    //边框左边距
    private var borderPaddingL = 0F
    //边框下边距
    private var borderPaddingB = 0F
    //边框右边距
    private var borderPaddingR = 0F

    /**
     * Source of all line geometry; when it is null most positions fall back to 0.
     */
    private var mTextView: TextView? = null
    /**
     * Private paint set up from the rich-text font size and styles; it is used for metrics, not
     * for drawing.
     */
    private var mTextPaint: TextPaint = TextPaint()
    private var mText: String = ""
    /**
     * Offset in the TextView's text where the border ends.
     */
    private var mEndIndex: Int = 0
    /**
     * 0 means no explicit size was given, and draw then copies the size from the drawing paint.
     */
    private var mTextSize: Int = 0

    /**
     * Returns the first line whose bottom is at or below startY, i.e. the line holding that y; -1
     * if there is no layout or y lies past the last line.
     */
    private fun getCurrentLine(startY: Int): Int {
        val layout = mTextView?.layout ?: return -1
        return try {
            var y: Int
            for (line in 0 until layout.lineCount) {
                y = layout.getLineBottom(line)
                if (startY <= y) {
                    return line
                }
            }
            -1
        } catch (e: Throwable) {
            Logs.e(TAG, "getCurrentLine", e)
            -1
        }
    }

    private fun getLineBottom(line: Int): Int {
        val layout = mTextView?.layout ?: return 0
        return try {
            layout.getLineBottom(line)
        } catch (e: Throwable) {
            Logs.e(TAG, "getLineBottom", e)
            // Callers treat 0 as an unknown bottom.
            0
        }
    }

    private fun getLineHeight(line: Int): Int {
        val layout = mTextView?.layout ?: return 0
        return try {
            if (line < layout.lineCount) {
                // getLineTop accepts lineCount as an index, so the last line also gets a real
                // height; only indices past it give 0.
                layout.getLineTop(line + 1) - layout.getLineTop(line)
            } else {
                0
            }
        } catch (e: Throwable) {
            Logs.e(TAG, "getLineHeight", e)
            0
        }
    }

    // 判断文本内容在宽度是否会限制一行容纳不下内容
    private fun isTextUnbreakable(text: String, width: Int): Boolean {
        val layout = StaticLayout(
            text,
            mTextPaint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            false
        )
        return layout.lineCount == 1
    }

    /**
     * Returns true unless the whole string is made of characters in the CJK range; an empty string
     * returns true because "+" needs at least one match.
     */
    private fun isWord(c: String): Boolean {
        val pattern: Pattern = Pattern.compile("[\\u4e00-\\u9fa5]+") // 汉字
        val matcher = pattern.matcher(c)
        return !matcher.matches()
    }

    /**
     * 计算叠加字符宽度
     */
    private fun measureAdjustedTextWidth(text: String, paint: Paint): Float {
        // Example: two characters 10 px wide each with letterSpacing 0.1 give 20.1, since spacing
        // is added only between characters.
        var totalWidth = 0f
        for (i in 0 until text.length) {
            totalWidth += paint.measureText(text[i].toString())
            if (i < text.length - 1) {
                totalWidth += paint.letterSpacing
            }
        }
        return totalWidth
    }

    override fun draw(
        canvas: Canvas,
        sequence: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.save()
        try {
            var mX = x
            var mY = y

            val textSize = paint.textSize
            // Only when no font size was set, take the size from the paint passed to draw.
            if (mTextSize <= 0) {
                mTextPaint.textSize = textSize
            }

            val fontMetrics: Paint.FontMetrics = mTextPaint.fontMetrics
            val descent: Float = fontMetrics.descent
            val ascent: Float = fontMetrics.ascent
            val viewWidth: Float = canvas.width.toFloat()
            val viewHeight: Float = canvas.height.toFloat()
            val borderPaint = Paint()
            borderPaint.color = borderColor
            borderPaint.style = Paint.Style.STROKE
            borderPaint.strokeWidth = borderWidth.toFloat()

            // Height of the first line of mText laid out at canvas width with the TextView's line
            // spacing; it is the default step between border rows.
            var textHeight = StaticLayout(
                mText,
                mTextPaint,
                viewWidth.toInt(),
                Layout.Alignment.ALIGN_NORMAL,
                mTextView?.lineSpacingMultiplier ?: 1f,
                mTextView?.lineSpacingExtra ?: 0f,
                false
            ).run {
                getLineBottom(0) - getLineTop(0)
            }
            var currentLine = getCurrentLine(startY = y)
            if (textHeight <= 0) {
                textHeight = mTextView?.lineHeight ?: (descent - ascent + fontMetrics.leading).toInt()
            }
            // Example: textHeight 40 and font box 45 give maxArgs 45; with a 50 px line box
            // lineHeight is 45, with a 44 px box it stays 40.
            val maxArgs: Int = maxOf(textHeight, (fontMetrics.bottom - fontMetrics.top).toInt())

            //在可用高度内时取较大值
            val lineHeight = if (maxArgs < (bottom - top)) maxArgs else textHeight
            val textCenter = lineHeight / 2F

            //反向查找当前行
            val currentBottom: Int = mTextView?.layout?.getLineForOffset(mEndIndex) ?: 0
            // rightEndIndex is mEndIndex capped at the end offset of the line holding it.
            val rightEndIndex = if (mEndIndex >= (mTextView?.layout?.getLineEnd(currentBottom) ?: 0)
            ) {
                mTextView?.layout?.getLineEnd(currentBottom) ?: 0
            } else {
                mEndIndex
            }
            // 根据结束索引获取右边界 X 坐标
            val rightEnd: Float = mTextView?.layout?.getPrimaryHorizontal(rightEndIndex) ?: 0F
            //结束行的基线
            val endBottom: Int = mTextView?.layout?.getLineBaseline(currentBottom) ?: 0

            /**
             * 如果是换行开始渲染的。且渲染内容过长，从下一行开始渲染
             */
            val filterTextArr: List<String> = mText.split(" ")
            // Example: x=300, token width 80, view width 360: 380 > 360 and 80 < 360, so the
            // border starts at x=0 on the next line.
            if (mX > 0F) {
                if (filterTextArr.isNotEmpty() && isWord(filterTextArr[0])) {
                    //单词
                    val hasTextWidth: Float = measureAdjustedTextWidth(filterTextArr.first(), paint)
                    if ((mX + hasTextWidth) > viewWidth && hasTextWidth < viewWidth) {
                        mX = 0.0F
                        mY += lineHeight
                    }
                }
            }
            //边框宽度的一半
            val borderHalf = borderWidth.toFloat() / 2F

            // Offsets from the baseline; ascent is negative, so borderYT lies above the baseline.
            val borderYT = ascent - borderPaddingT - borderHalf
            val borderYB = descent + borderPaddingB + borderHalf
            //换行时边框向右延伸超出视图的距离
            val overflowR = borderRadius + borderWidth.toFloat() + 10

            //边框右侧X坐标偏移
            val mPaddingR = borderHalf + borderPaddingR
            //边框左侧X坐标偏移
            var mPaddingL = borderHalf + borderPaddingL
            var offSetX = 0F
            mTextView?.layout

            /**
             * 按行渲染的内容
             */
            while (mX < rightEnd || mY < endBottom - textCenter) {
                //处理后的top
                val borderTop = mY + borderYT
                val borderBottom = mY + borderYB
                val rectF = RectF(
                    offSetX + mX - mPaddingL,
                    borderTop,
                    if (mY < endBottom - textCenter) viewWidth + overflowR else rightEnd + mPaddingR,
                    if (borderBottom > viewHeight - borderHalf) viewHeight - borderHalf else borderBottom
                )
                //绘制边框-圆角矩形
                canvas.drawRoundRect(rectF, borderRadius, borderRadius, borderPaint)

                //到达结束行时停止
                val lineBottom = getLineBottom(currentLine)
                // With a known line bottom, stop once the end baseline lies above that bottom (the
                // end line has been reached); otherwise fall back to comparing y.
                if (if (lineBottom > 0) {
                        endBottom < lineBottom
                    } else mY > (endBottom - textCenter)
                ) break
                var lineSubtract = 0
                if (currentLine >= 0) {
                    val currentHeight = getLineHeight(currentLine)
                    val nextHeight = getLineHeight(currentLine + 1)
                    val lineHeightAvg: Int = (currentHeight + nextHeight) / 2
                    if (lineHeightAvg > 0) {
                        lineSubtract = lineHeightAvg - lineHeight
                    }

                }
                mY += (lineHeight + lineSubtract)
                //换新的一行
                mX = 0f
                mPaddingL = 0f
                // Continuation lines drop left padding and start overflowR to the left of the
                // view, hiding their left corners.
                offSetX = -10 - borderWidth - borderRadius
                currentLine++

            }
        } catch (error: Throwable) {
            // Failures are only logged, and restore still runs afterwards.
            Logs.e(TAG, "draw border failed", error)
        }
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        sequence: CharSequence?,
        start: Int,
        end: Int,
        fmi: Paint.FontMetricsInt?
    ): Int {
        // Reserves no horizontal space and leaves fmi untouched, so the border does not move the
        // surrounding glyphs.
        return 0
    }

    /**
     * 解析richText
     * @param styles 字符串样式
     * @param richText element布局
     */
    fun initParams(
        styles: Array<CharacterStyle?>?,
        richText: RichTextHelper.RichText,
        lastEndIndex: Int,
        textView: TextView?
    ) {
        // A font size of 0 or less keeps whatever mTextSize already held.
        if (richText.fontSize > 0) {
            mTextSize = richText.fontSize
            mTextPaint.textSize = mTextSize.toFloat()
        }
        mTextPaint.isAntiAlias = true
        val orginText = richText.text
        // The leading marker is dropped so measurements cover only the visible text.
        mText = if (orginText.startsWith(BORDER_CHAR)) {
            orginText.subSequence(BORDER_CHAR.length, orginText.length).toString()
        } else {
            orginText.subSequence(0, orginText.length).toString()
        }
        // Applies each style to mTextPaint so its metrics match the styled text; null entries are
        // skipped.
        styles?.forEach {
            it?.updateDrawState(mTextPaint)
        }

        borderWidth = richText.borderWidth
        borderColor = richText.borderColor
        borderRadius = richText.borderRadius.toFloat()
        val edgeInsets: String? = richText.edgeInsets
        // An empty edgeInsets keeps the insets from an earlier call.
        if (!edgeInsets.isNullOrEmpty()) {
            borderEdgeInsets = edgeInsets.split(" ")
        }
        if (borderEdgeInsets.isNotEmpty()) {
            // The values follow top, right, bottom, left order: one value sets all sides, a second
            // sets left and right, a third the bottom, a fourth the left. A non-numeric entry
            // throws from toFloat, out of this method.
            borderPaddingT = borderEdgeInsets[0].toFloat()
            borderPaddingL = borderPaddingT
            borderPaddingB = borderPaddingT
            borderPaddingR = borderPaddingT
        }
        if (borderEdgeInsets.size > 1) {
            borderPaddingR = borderEdgeInsets[1].toFloat()
            borderPaddingL = borderPaddingR
        }
        if (borderEdgeInsets.size > 2) {
            borderPaddingB = borderEdgeInsets[2].toFloat()
        }
        if (borderEdgeInsets.size > 3) {
            borderPaddingL = borderEdgeInsets[3].toFloat()
        }
        // draw stops the border at this offset.
        mEndIndex = lastEndIndex
        mTextView = textView
    }

    /**
     * 使用StaticLayout计算文本的总宽度（适用于多行文本）
     *
     * @param text   要测量的文本
     * @param paint  用于测量文本的Paint对象
     * @param width  可用的最大宽度
     * @return 文本的总宽度
     */
    fun measureTextWidth(text: String, paint: TextPaint, width: Int): Float {
        // Returns the widest line when the text wraps at width; empty text gives 0.
        val staticLayout = StaticLayout(
            text,
            paint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            false
        )

        // 获取所有行中的最大宽度
        var maxLineWidth = 0f
        val lineCount = staticLayout.lineCount
        for (i in 0 until lineCount) {
            maxLineWidth = maxOf(maxLineWidth, staticLayout.getLineWidth(i))
        }

        return maxLineWidth
    }

    /**
     * 绑定textView关系。
     */
    fun attachTextView(tv: TextView) {
        // Replaces only the TextView; the other parameters set by initParams stay as they are.
        this.mTextView = tv
    }
}
