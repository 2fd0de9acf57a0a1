/*
 * Builds the same kind of spanned rich text as DREFontMetricsUtil, but passes a VafContext through
 * to RichTextHelper and keeps results in one shared LruMap. generateRichText first compares the
 * caller's translate state with the one held in the object. For contexts whose toggle is on, it
 * then tries the cache, parses on a miss and stores the result while the held state still matches.
 * parseRichText and processDrawableSpannableString turn the runs into a RichTextSpannableString
 * that also records clickable runs and lazily handled image ranges. Reads and writes of
 * lastTranslateState happen inside synchronized(cacheData) blocks.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext

import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils

import com.libra.LruMap
import com.dalveren.leego.adapter.font.DRELanguage
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.toggle.ToggleManager
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext.RichTextHelper.RichText

/**
 * The same run-to-span conversion as DREFontMetricsUtil. This version adds click spans and lazy
 * image spans, and caches results keyed by the raw payload and the build settings.
 */
object DREFontMetricsUtilV2 {

    /**
     * One cache serves every caller. The context is part of each key, so an entry is found again
     * only with an equal context.
     */
    private val cacheData: LruMap<Any, CharSequence> = LruMap<Any, CharSequence>()
    /**
     * The translate state the cache was last aligned to. It starts null and changes only inside
     * the lookup path below, so with both toggles off it keeps its last value.
     */
    private var lastTranslateState: DRETextBase.TranslateState? = null

    fun generateRichText(
        context: VafContext,
        rawData: Any?,
        lineBreakMode: Int,
        lastTranslateState: DRETextBase.TranslateState?,
        language: DRELanguage?
    ): CharSequence {
        // The key compares by content, because a List equals another with equal elements. Two
        // equal Map payloads with the same mode, language and context therefore find the same
        // entry. A null payload has no key and is neither looked up nor stored.
        val cacheKey: Any? = rawData?.let { listOf(it, lineBreakMode, language, context) }
        // Lookup needs the toggle for the context's kind: optDDItemCardImg for an
        // ItemCardVafContext, and dreOptRichTextPropParseToggle for any other context.
        if (rawData != null
            && (ToggleManager.optDDItemCardImg && context is ItemCardVafContext
                    || context !is ItemCardVafContext && ToggleManager.dreOptRichTextPropParseToggle)
        ) {
            // When the caller's state differs from the held one, the held state is replaced under
            // the lock and the lookup is skipped, so this call parses afresh.
            val stateChanged = synchronized(cacheData) {
                (this.lastTranslateState != lastTranslateState).also {
                    if (it) {
                        // Translate state changed: drop every cached entry
                        cacheData.a(-1)
                        this.lastTranslateState = lastTranslateState
                    }
                }
            }
            if (!stateChanged) {
                // Cache lookup with hit/miss counting
                val cached: CharSequence? = synchronized(cacheData) {
                    val value = cacheData.a[cacheKey]
                    if (value != null) {
                        cacheData.c++
                    } else {
                        cacheData.d++
                    }
                    value
                }
                // Only a non-null cached value returns early; a miss falls through to parsing.
                cached?.let {
                    // Strings are logged as they are, and other payloads by their hash code.
                    HMLog.i("OptRichText", "generateRichText: hit cache ${if (rawData !is String) rawData.hashCode() else rawData}")
                    return it
                }
            }
        }

        // Same dispatch as in DREFontMetricsUtil, except that the context reaches RichTextHelper.
        val charSequence: CharSequence = when (rawData) {
            is Map<*, *> -> parseRichText(
                context,
                (RichTextHelper.parseObjectRichText(rawData, context, lastTranslateState, language)),
                lineBreakMode,
                language
            )
            is List<*> -> parseRichText(
                context,
                (RichTextHelper.parseArrayRichText(rawData, context, lastTranslateState, language)),
                lineBreakMode,
                language
            )
            is CharSequence -> if (lineBreakMode == 1) splitChar(rawData) else rawData
            else -> ""
        }
        // Storing does not depend on the toggle check above. Every non-null payload is stored
        // while the remembered translate state still matches.
        if (cacheKey != null) {
            // Store the result, keeping the entry count in step, then trim the cache
            synchronized(cacheData) {
                // Skips the store when another call changed the held state after this call's
                // check, so a result built for one translate state is not kept while a different
                // one is held.
                if (this.lastTranslateState == lastTranslateState) {
                    cacheData.b++
                    if (cacheData.a.put(cacheKey, charSequence) != null) {
                        cacheData.b--
                    }
                }
            }
            cacheData.a(10)
        }
        return charSequence
    }

    private fun parseRichText(
        context: VafContext,
        richText: RichText,
        lineBreakMode: Int,
        language: DRELanguage?
    ): CharSequence {
        return parseRichText(context, listOf(richText), lineBreakMode, language)
    }

    /**
     * Runs the same two passes as DREFontMetricsUtil.parseRichText. The second pass here also
     * marks clickable text, adds click spans and registers image ranges for later loading.
     */
    private fun parseRichText(
        context: VafContext,
        richTextList: List<RichText>?,
        lineBreakMode: Int,
        language: DRELanguage?
    ): CharSequence {
        if (richTextList.isNullOrEmpty()) {
            return ""
        }
        val sb = SpannableStringBuilder()
        for (richText in richTextList) {
            // 当 text 为空且存在图片数据时，将该部分文本替换成一个占位字符，这样在第二段 for 循环中，
            // 这段文本就会被转换成一个占位的 ImageSpanEx.
            if (!richText.image.isNullOrEmpty() && richText.text.isNullOrEmpty()) {
                richText.text = "\uFFFC"
            }

            if (richText.isBlockType && richText.text.isNullOrEmpty()) {
                richText.text = "\uFFFC"
            }

            if (lineBreakMode == 1) {
                if (richText.isTextType || !richText.text.isNullOrEmpty()) {
                    richText.text = splitChar(richText.text)
                }
            }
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

        val s = RichTextSpannableString(sb)
        var pos = 0
        for (richText in richTextList) {
            if (richText.actionData != null) {
                // A single run with actionData is enough to mark the whole string as clickable.
                s.hasClickableSpan = true
            }
            val length = richText.text.length
            if (!richText.href.isNullOrEmpty()) {
                s.setSpan(
                    URLSpanEx(richText.href, richText.hrefColor),
                    pos,
                    pos + length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // The click span covers the run's full range, including any "!" border prefix or
            // placeholder character added in the first pass.
            richText.actionData?.let {
                s.setSpan(
                    VVClickableSpan(context, it),
                    pos,
                    pos + length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            if (richText.image.isNullOrEmpty().not() || richText.isImageType) {
                processDrawableSpannableString(s, richText, pos, pos + length)
                // addLazyImageSpan gets the same range as the placeholder span set just above.
                s.addLazyImageSpan(richText, pos, pos + length)
            } else if (richText.isBlockType) {
                RichTextHelper.processBlockStyleSpannableString(s, richText, pos, pos + length)
            } else {
                // A style failure is reported and the loop goes on. That run is left without text
                // style, while later runs are still styled at the right offsets.
                try {
                    RichTextHelper.processTextStyleSpannableString(
                        s,
                        richText,
                        pos,
                        pos + length,
                        context,
                        null,
                        language
                    )
                } catch (throwable: Throwable) {
                    ExceptionReporter.report(throwable)
                }
            }
            pos += length
        }

        return s
    }

    /**
     * Sizing and alignment use the same fallbacks as in DREFontMetricsUtil: explicit width/height
     * first, then imageWidth/imageHeight, then 0.
     */
    private fun processDrawableSpannableString(
        s: RichTextSpannableString,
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

    /**
     * Delegates to RichTextHelper, so plain text and runs are split the same way.
     */
    private fun splitChar(charSequence: CharSequence?): String {
        return RichTextHelper.splitChar(charSequence)
    }

}
