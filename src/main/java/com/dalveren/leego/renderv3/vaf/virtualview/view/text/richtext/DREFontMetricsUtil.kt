/*
 * Turns a text payload, either a JSON rich-text description or plain text, into spanned text. It
 * then lays that text out with Android's layout classes at a given width and reports per-line
 * metrics in dp. getTextLayout drives the path: it parses the string with Gson, hands the result
 * to generateRichText, lays it out with measureSpannedText and measures the lines with
 * getFontMetrics. generateRichText sends maps and lists through RichTextHelper and parseRichText
 * to build one SpannableString. The object keeps no mutable state of its own, but the parse
 * helpers rewrite the text of the RichText runs they receive. Any failure after parsing is
 * reported and turns into a null result.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.PaintDrawable
import android.os.Build
import android.text.BoringLayout
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils

import com.facebook.yoga.YogaConstants
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalveren.leego.adapter.font.DRELanguage
import com.dalveren.leego.dre.base.DREHelper
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.render.common.DREVVException
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.VVLineHeightSpannableStringBuilder
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext.RichTextHelper.RichText

import kotlin.math.ceil

object DREFontMetricsUtil {

    /**
     * Cap and x heights are measured at 100 times the paint's size and then divided back, because
     * getTextBounds fills an integer Rect and rounding at normal size would lose the fraction.
     */
    private const val AMPLIFICATION_FACTOR = 100f
    private const val CAP_HEIGHT_MEASUREMENT_TEXT = "T"
    private const val X_HEIGHT_MEASUREMENT_TEXT = "x"
    /**
     * Passed as includePad to every StaticLayout and BoringLayout built here, so the first and
     * last lines keep the font's extra top and bottom padding.
     */
    private const val mIncludeFontPadding = true

    /**
     * Returns one map per laid-out line for textStr wrapped at maxWidth, or null when layout or
     * measuring fails. The JSON parse decides both which branch generateRichText takes and whether
     * the line-height wrapper applies.
     */
    fun getTextLayout(
        textStr: String,
        textStyle: DRETextBase.TextModel,
        maxWidth: Float,
        language: DRELanguage?
    ): List<Map<String, Any>>? {
        val gson = Gson()
        var isParseError = false
        // Starts as the raw string, so if fromJson throws, the text still goes on as plain text.
        var tempStr: Any? = textStr
        try {
            // Objects come back as maps and arrays as lists. If parsing yields null, tempStr stays
            // null and generateRichText returns an empty string.
            tempStr = gson.fromJson(textStr, object : TypeToken<Any>() {}.type)
            // Bare numbers, booleans and unquoted words are plain text, not JSON.
            if (tempStr != null && tempStr !is Map<*, *> && tempStr !is List<*> && (tempStr !is String || tempStr == textStr.trim())) {
                // Example: "42" parses to a Double, so the original "42" is kept as plain text. A
                // quoted "\"hi\"" parses to hi, which differs from the trimmed input, so hi is
                // used and isParseError stays false.
                tempStr = textStr
                isParseError = true
            }
        } catch (e: Exception) {
            // Input that is not valid JSON is handled like a bare scalar: it stays plain text with
            // isParseError set.
            isParseError = true
        }
        // 解析 DRE 文本样式
        var data: CharSequence = generateRichText(tempStr, textStyle.lineBreakMode, null, language)

        try {
            // Only plain text gets the line-height wrapper, and only when mLineHeight is a number;
            // NaN means no line height was set.
            if (isParseError && !java.lang.Float.isNaN(textStyle.mLineHeight)) {
                data = VVLineHeightSpannableStringBuilder().apply {
                    setContent(data, textStyle.mLineHeight, textStyle.mTextSize)
                }
            }

            // A spacing multiplier of 1 and an addition of 0 make the layout add no line spacing
            // of its own.
            val layout =
                measureSpannedText(data, maxWidth, textStyle, 1f, 0f)
            // A null context makes the !! throw, which lands in the catch below like any other
            // layout failure.
            return getFontMetrics(data, layout, DREHelper.getContext()!!)
        } catch (e: Throwable) {
            ExceptionReporter.report(
                DREVVException(
                    80005,
                    "setVData ex ${e.message}"
                )
            )
        }
        // Reached only after the catch has reported a failure.
        return null
    }

    /**
     * Dispatches on the runtime type of the parsed payload: a Map is one rich-text object, a List
     * is an array of runs, and a CharSequence is plain text that goes through splitChar when
     * lineBreakMode is 1. Anything else, null included, gives an empty string. This path passes no
     * context to RichTextHelper.
     */
    fun generateRichText(
        rawData: Any?,
        lineBreakMode: Int,
        lastTranslateState: DRETextBase.TranslateState? = null,
        language: DRELanguage?
    ): CharSequence {
        return when (rawData) {
            is Map<*, *> -> parseRichText((RichTextHelper.parseObjectRichText(rawData, null, lastTranslateState, language)), lineBreakMode, language)
            is List<*> -> parseRichText((RichTextHelper.parseArrayRichText(rawData, null, lastTranslateState, language)), lineBreakMode, language)
            is CharSequence -> if (lineBreakMode == 1) splitChar(rawData) else rawData
            else -> ""
        }
    }

    /**
     * Wraps a single parsed object as a one-run list, so both payload shapes share the same span
     * building.
     */
    private fun parseRichText(richText: RichText, lineBreakMode: Int, language: DRELanguage?): CharSequence {
        return parseRichText(listOf(richText), lineBreakMode, language)
    }

    /**
     * Builds the text in two passes over the same runs. The first pass rewrites each run's text in
     * place and appends it. The second pass walks the runs again and uses those rewritten lengths
     * as offsets for spans. Any change that alters a run's length has to happen before its append,
     * or the span ranges drift. A null or empty list gives an empty string.
     */
    private fun parseRichText(richTextList: List<RichText>?, lineBreakMode: Int, language: DRELanguage?): CharSequence {
        if (richTextList.isNullOrEmpty()) {
            return ""
        }
        val sb = SpannableStringBuilder()
        for (richText in richTextList) {
            // 当 text 为空且存在图片数据时，将该部分文本替换成一个占位字符，这样在第二段 for 循环中，
            // 这段文本就会被转换成一个占位的 ImageSpanEx.
            if (!richText.image.isNullOrEmpty() && richText.text.isNullOrEmpty()) {
                // U+FFFC is the object replacement character. One of them gives an image-only run
                // a length of 1, so the second pass has a range to span.
                richText.text = "\uFFFC"
            }

            // Block runs with no text get the same one-character placeholder, so their block style
            // also has a range.
            if (richText.isBlockType && richText.text.isNullOrEmpty()) {
                richText.text = "\uFFFC"
            }

            // With lineBreakMode 1, text-type runs are split even when empty, and other runs only
            // when they have text.
            if (lineBreakMode == 1) {
                if (richText.isTextType || !richText.text.isNullOrEmpty()) {
                    richText.text = splitChar(richText.text)
                }
            }
            // A bordered run gets a leading "!" that counts in its length, so its styled range
            // grows by one: "ab" with borderWidth 2 becomes "!ab" and spans three characters. A
            // SpannableStringBuilder takes the insert in place and keeps its spans; any other text
            // goes through a string template and becomes a plain String.
            if (richText.borderWidth > 0) {
                val richTextStr = richText.text
                if (richTextStr is SpannableStringBuilder) {
                    richTextStr.insert(0, "!")
                } else {
                    richText.text = "!$richTextStr"
                }
            }
            sb.append(richText.text)
        }

        // Copying into a SpannableString keeps the spans already on the appended runs, so the
        // setSpan calls below only add to them.
        val s = SpannableString(sb)
        // pos is the start of the current run. Example: runs "ab" and a placeholder give the
        // ranges [0, 2) and [2, 3).
        var pos = 0
        for (richText in richTextList) {
            val length = richText.text.length
            // The link span is added on top of whatever style the branch below applies.
            if (!richText.href.isNullOrEmpty()) {
                s.setSpan(
                    URLSpanEx(richText.href, richText.hrefColor),
                    pos,
                    pos + length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            // An image source or image type wins over block type, and block type wins over text
            // style, so each run gets exactly one of the three treatments.
            if (richText.image.isNullOrEmpty().not() || richText.isImageType) {
                processDrawableSpannableString(s, richText, pos, pos + length)
            } else if (richText.isBlockType) {
                RichTextHelper.processBlockStyleSpannableString(s, richText, pos, pos + length)
            } else {
                RichTextHelper.processTextStyleSpannableString(s, richText, pos, pos + length, null, null, language)
            }
            pos += length
        }

        return s
    }

    /**
     * Sizes the placeholder from width/height when they are positive, else from
     * imageWidth/imageHeight when positive, else 0. Example: width 0 and imageWidth 40 give 40. A
     * transparent drawable with those bounds holds the space. The alignment comes from align, or
     * from imageAlign when align is empty.
     */
    private fun processDrawableSpannableString(
        s: SpannableString,
        richText: RichText,
        pos: Int,
        end: Int
    ) {
        val defaultWidth = richText.imageWidth.takeIf { it > 0 } ?: 0
        val defaultHeight = richText.imageHeight.takeIf { it > 0 } ?: 0
        val width = richText.width.takeIf { it > 0 } ?: defaultWidth
        val height = richText.height.takeIf { it > 0 } ?: defaultHeight
        val placeHolder = PaintDrawable(Color.TRANSPARENT).apply {
            setBounds(0, 0, width, height)
        }
        val imageSpan = ImageSpanEx(
            placeHolder,
            if (!TextUtils.isEmpty(richText.align)) {
                RichTextHelper.getImageAlign(richText.align)
            } else {
                RichTextHelper.getImageAlign(richText.imageAlign)
            }
        )
        imageSpan.setParams(
            richText.fontSize,
            richText.contentMode,
            width,
            height,
            richText.backgroundColor,
            richText.borderRadius
        )
        s.setSpan(imageSpan, pos, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    private fun splitChar(charSequence: CharSequence?): String {
        return RichTextHelper.splitChar(charSequence)
    }

    /**
     * Produces one map per layout line and divides pixel values by the display density, so
     * positions and sizes are in dp. capHeight and xHeight are stored as Doubles and the rest as
     * Floats.
     */
    private fun getFontMetrics(
        text: CharSequence,
        layout: Layout,
        context: Context
    ): List<Map<String, Any>> {
        val density = context.resources.displayMetrics
        val fontMetricsList = mutableListOf<Map<String, Any>>()
        // Cap and x heights come from a fresh default paint, not from the paint that laid out the
        // text, so every line gets the same two values whatever the text size.
        val heightIndicatorPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        heightIndicatorPaint.textSize = AMPLIFICATION_FACTOR * heightIndicatorPaint.textSize
        val capRect = Rect()
        heightIndicatorPaint.getTextBounds(
            CAP_HEIGHT_MEASUREMENT_TEXT,
            0,
            1,
            capRect
        )
        // Example: a "T" measuring 840 px at 100x on a density-2 screen gives 840 / 100 / 2 = 4.2.
        val capHeight =
            (((capRect.height().toFloat()) / AMPLIFICATION_FACTOR) / density.density).toDouble()

        val lowercaseRect = Rect()
        heightIndicatorPaint.getTextBounds(
            X_HEIGHT_MEASUREMENT_TEXT,
            0,
            1,
            lowercaseRect
        )
        val xHeight =
            (((lowercaseRect.height()
                .toFloat()) / AMPLIFICATION_FACTOR) / density.density).toDouble()
        for (i in 0 until layout.lineCount) {
            val bounds = Rect()
            // The top of these bounds gives y, and their height gives the line height.
            layout.getLineBounds(i, bounds)

            val lineData = HashMap<String, Any>().apply {
                put("x", layout.getLineLeft(i) / density.density)
                put("y", (bounds.top).toFloat() / density.density)
                put("width", layout.getLineWidth(i) / density.density)
                put("height", (bounds.height()).toFloat() / density.density)
                put("descender", layout.getLineDescent(i) / density.density)
                // Android reports ascent as a negative offset above the baseline, so it is negated
                // to give a positive ascender.
                put("ascender", -layout.getLineAscent(i) / density.density)
                put("baseline", layout.getLineBaseline(i) / density.density)
                put("capHeight", capHeight)
                put("xHeight", xHeight)
                // Takes the line's characters from getLineStart to getLineEnd, so a trailing space
                // or newline that ended the line stays in the string.
                put(
                    "text",
                    text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString()
                )
            }
            fontMetricsList.add(lineData)
        }
        return fontMetricsList
    }

    fun measureSpannedText(
        spanned: CharSequence,
        suggestedWidth: Float,
        model: DRETextBase.TextModel,
        layoutSpacingMultiplier: Float,
        layoutSpacingAddition: Float
    ): Layout {
        var desiredWidth = java.lang.Float.NaN
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        // A size of 0 or less keeps the paint's default text size.
        if (model.mTextSize > 0) {
            textPaint.textSize = model.mTextSize.toFloat()
        }

        // Try simple layout first. If the text fits in a single line, then boring layout is what
        // we want. If not then we still get a measured width that can help speed up staticLayout
        // width calculation that comes next.
        val boring = BoringLayout.isBoring(spanned, textPaint)
        // Measured only for non-boring text; for boring text it remains NaN.
        if (boring == null) {
            desiredWidth = Layout.getDesiredWidth(spanned, textPaint)
        }

        val alignment = Layout.Alignment.ALIGN_NORMAL
        val layout: Layout

        // If suggestedWidth is NaN, both width comparisons fail and the last branch runs, where
        // NaN.toInt() gives 0.
        if (boring == null && !YogaConstants.isUndefined(desiredWidth) && desiredWidth <= suggestedWidth) {
            // Not boring, but the desired width fits: lay out at the desired width.
            val width = ceil(desiredWidth.toDouble()).toInt()
            val mIncludeFontPadding: Boolean = DREFontMetricsUtil.mIncludeFontPadding
            // Before API 23 only the deprecated constructor exists. The builder takes spacing as
            // (addition, multiplier), the reverse of the constructor's order.
            layout = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                @Suppress("DEPRECATION")
                StaticLayout(
                    spanned, textPaint, width, alignment,
                    layoutSpacingMultiplier, layoutSpacingAddition, mIncludeFontPadding
                )
            } else {
                val builder = StaticLayout.Builder
                    .obtain(spanned, 0, spanned.length, textPaint, width)
                    .setAlignment(alignment)
                    .setLineSpacing(layoutSpacingAddition, layoutSpacingMultiplier)
                    .setIncludePad(mIncludeFontPadding)
                // Hyphenation is turned off from API 24 on, fallback-font line spacing is used
                // from API 28, and break strategy and justification are set only from API 29.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    builder.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    builder.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    builder.setJustificationMode(Layout.JUSTIFICATION_MODE_NONE)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    builder.setUseLineSpacingFromFallbacks(true)
                }
                builder.build()
            }
        } else if (boring != null && (boring.width <= suggestedWidth)) {

            // Is used only for single line boring text.
            layout = BoringLayout.make(
                spanned, textPaint, boring.width,
                alignment,
                layoutSpacingMultiplier, layoutSpacingAddition,
                boring, mIncludeFontPadding
            )
        } else {
            // Reached for text wider than suggestedWidth, boring or not, and whenever
            // suggestedWidth is NaN. The width is truncated here, so 199.9 becomes 199.
            val mIncludeFontPadding: Boolean = DREFontMetricsUtil.mIncludeFontPadding
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                @Suppress("DEPRECATION")
                layout = StaticLayout(
                    spanned, textPaint, suggestedWidth.toInt(), alignment,
                    layoutSpacingMultiplier, layoutSpacingAddition, mIncludeFontPadding
                )
            } else {
                val builder = StaticLayout.Builder
                    .obtain(spanned, 0, spanned.length, textPaint, suggestedWidth.toInt())
                    .setAlignment(alignment)
                    .setLineSpacing(layoutSpacingAddition, layoutSpacingMultiplier)
                    .setIncludePad(mIncludeFontPadding)
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    builder.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    builder.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    builder.setUseLineSpacingFromFallbacks(true)
                }
                layout = builder.build()
            }
        }

        return layout
    }
}
