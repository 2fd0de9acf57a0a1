/*
 * Turns a JSON array of rich-text segments into one SpannableStringBuilder, appending each
 * segment's text in order and applying its color and font style only over that segment's range.
 */
package com.ixbevo.dynamic.utils

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import com.beeasy.toppay.R
import com.google.gson.JsonArray
import com.ixbevo.dynamic.render.bean.RichText
import com.ixbevo.dynamic.wrapper.ValueResolver

internal fun buildStyledText(
    context: Context,
    richTextArray: JsonArray?,
    i18n: ValueResolver
): SpannableStringBuilder {
    // Each element must be a JSON object, since asJsonObject throws otherwise; text goes through
    // the i18n resolver, and a null array gives an empty builder.
    val items = richTextArray?.map { elem ->
        val obj = elem.asJsonObject
        RichText(
            text = i18n.format(obj["text"]),
            color = obj["color"]?.asString,
            fontStyle = obj["fontStyle"]?.asString
        )
    }
    val builder = SpannableStringBuilder()
    items?.forEach { item ->
        val start = builder.length
        builder.append(item.text ?: "")
        val end = builder.length

        // A color string that cannot be parsed is skipped rather than failing the whole text. For
        // example, [{text:"Hi",color:"#FF0000"},{text:" all",fontStyle:"bold"}] yields "Hi all"
        // with red over 0..2 and RobotoB over 2..6.
        item.color?.takeIf { it.isNotEmpty() }?.let { colorStr ->
            val color = runCatching { Color.parseColor(colorStr) }.getOrNull() ?: return@let
            builder.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        item.fontStyle?.takeIf { it.isNotEmpty() }?.let { style ->
            val styleRes = when (style) {
                "regular" -> R.style.RobotoR
                "medium" -> R.style.RobotoM
                "bold", "semibold" -> R.style.RobotoB
                else -> 0
            }
            if (styleRes != 0) {
                builder.setSpan(
                    TextAppearanceSpan(context, styleRes),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
    return builder
}
