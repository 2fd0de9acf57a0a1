package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import com.alibaba.fastjson.JSON
import com.dalveren.leego.renderv3.vaf.virtualview.helper.CornerValue
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLinearColor
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLinearGradientShader
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyle
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect as EdgeRect

/**
 * Converts the style properties of a binary template (keyed by the hash of their CSS names) to
 * GXStyle's values. A property absent from the css gives null, so the caller's default applies.
 * Each css read gives exactly what GXStyle.updateProperty stores for that key, so a template's
 * style and a later property update agree; the value converters below are what both use.
 */
object GXBinaryStyleConvert {

    private const val ELEVATION = -4379043
    private const val FONT_SIZE = -1586082113
    private const val FONT_FAMILY = 108532386
    private const val FONT_WEIGHT = 598800822
    private const val LINES = 102977279
    private const val COLOR = 94842723
    private const val TEXT_OVERFLOW = -930515806
    private const val TEXT_ALIGN = 746232421
    private const val BACKGROUND_COLOR = 605322756
    private const val BACKGROUND_IMAGE = 610793468
    private const val CAP_INSETS = 1738064982
    private const val TINT_COLOR = 1860054545
    private const val MODE = 3357091
    private const val MODE_TYPE = -2067856092
    private const val BLUR_RADIUS = 681292984
    private const val OPACITY = -1267206133
    private val BORDER_RADIUS_KEYS = intArrayOf(881039699, 1466337535, -1032412580, 609634231, -1820411228)
    private val BORDER_COLOR_KEYS = intArrayOf(292087426, 419144785, -585734562, 143851658, 956705090)
    private const val DISPLAY = 1671764162
    private const val HIDDEN = -1217487446
    private const val LINE_HEIGHT = -1215680224
    private const val TEXT_DECORATION = 431477072
    private const val BOX_SHADOW = -1779213470
    private const val BACKDROP_FILTER = 498000079
    private const val VALUE = 111972721
    private const val ALTERNATE_VALUE = 701637214
    private const val INPUT_TYPE = 1340516189
    private const val AUTO_FOCUS = 1667607689
    private const val BLUR = 3027047
    private const val URL = 116079
    private const val MUTE = 3363353
    private const val LOOP = 3327652
    private const val AUTOPLAY = 1439562083
    private const val MMS_DATA = -2016561564
    private const val MODULE = -1068784020
    private const val TIME_OUT = -2078521266
    private const val SHOW_MUTE_BUTTON = 1661522344
    private const val MUTE_BUTTON_POSITION = 1897802690
    private const val ALWAYS_AUTOPLAY = -1579693215
    private const val TRANSFORM_3D = -1999550723
    private const val PLACEHOLDER = 598246771
    private const val PLACEHOLDER_COLOR = 2018420361
    private const val TEXT_INDENT = 1889098060
    private const val LINE_BREAK_MODE = -1995651798
    private const val RETURN_KEY_TYPE = 676418021
    private const val LINE_SPACING = -1846328470

    /** The style updateProperty gives from the css's values of these keys; null when none is set. */
    private fun read(css: PropertyMap, vararg keys: Int, start: GXStyle = GXStyle()): GXStyle? {
        var found = false
        for (key in keys) {
            if (css.containsKey(key)) {
                start.updateProperty(key, css[key])
                found = true
            }
        }
        return if (found) start else null
    }

    fun elevation(css: PropertyMap): Float? = read(css, ELEVATION)?.elevation
    fun font(css: PropertyMap): GXSize? = read(css, FONT_SIZE)?.fontSize
    fun fontFamily(css: PropertyMap): String? = read(css, FONT_FAMILY)?.fontFamily
    fun fontWeight(css: PropertyMap): Typeface? = read(css, FONT_WEIGHT)?.fontWeight
    fun fontWeightOriginal(css: PropertyMap): String? = read(css, FONT_WEIGHT)?.fontWeightOriginal
    fun fontLines(css: PropertyMap): Int? = read(css, LINES)?.fontLines
    fun fontColor(css: PropertyMap): GXColor? = read(css, COLOR)?.fontColor
    fun fontTextOverflow(css: PropertyMap): String? = read(css, TEXT_OVERFLOW)?.fontTextOverflow
    fun fontTextAlign(css: PropertyMap): Int? = read(css, TEXT_ALIGN)?.fontTextAlign
    fun backgroundColor(css: PropertyMap): GXColor? = read(css, BACKGROUND_COLOR)?.backgroundColor
    fun backgroundImage(css: PropertyMap) = read(css, BACKGROUND_IMAGE)?.backgroundImage
    fun backgroundImageShader(css: PropertyMap) = read(css, BACKGROUND_IMAGE)?.backgroundImageShader
    fun capInsetsAble(css: PropertyMap): Boolean? = read(css, CAP_INSETS)?.capInsetsAble
    fun tintColor(css: PropertyMap): GXColor? = read(css, TINT_COLOR)?.tintColor
    fun modeNew(css: PropertyMap) = read(css, MODE, MODE_TYPE)?.modeNew
    fun opacity(css: PropertyMap): Float? = read(css, OPACITY)?.opacity
    fun blurRadius(css: PropertyMap): Float? = read(css, BLUR_RADIUS)?.blurRadius

    /** The corners set in css over a copy of the default radius. */
    fun borderRadius(css: PropertyMap, default: CornerValue<GXSize>?): CornerValue<GXSize>? {
        val start = GXStyle(borderRadius = default?.let {
            CornerValue(it.topLeft, it.topRight, it.bottomLeft, it.bottomRight).apply { main = it.main }
        })
        return read(css, *BORDER_RADIUS_KEYS, start = start)?.borderRadius
    }

    /** The edge colours set in css over a copy of the default colours. */
    fun borderColor(css: PropertyMap, default: EdgeRect<GXColor>?): EdgeRect<GXColor>? =
        read(css, *BORDER_COLOR_KEYS, start = GXStyle(borderColor = default?.copy()))?.borderColor

    fun display(css: PropertyMap): Int? = read(css, DISPLAY)?.display
    fun hidden(css: PropertyMap): Int? = read(css, HIDDEN)?.hidden
    fun fontLineHeight(css: PropertyMap): GXSize? = read(css, LINE_HEIGHT)?.fontLineHeight
    fun textDecoration(css: PropertyMap): Int? = read(css, TEXT_DECORATION)?.fontTextDecoration
    fun boxShadow(css: PropertyMap) = read(css, BOX_SHADOW)?.boxShadow
    fun backdropFilter(css: PropertyMap) = read(css, BACKDROP_FILTER)?.backdropFilter
    fun value(css: PropertyMap): Any? = read(css, VALUE)?.value
    fun alternateValue(css: PropertyMap): Any? = read(css, ALTERNATE_VALUE)?.alternateValue
    fun inputType(css: PropertyMap): String? = read(css, INPUT_TYPE)?.type
    fun autoFocus(css: PropertyMap): Boolean? = read(css, AUTO_FOCUS)?.autoFocus
    fun blur(css: PropertyMap): GXSize? = read(css, BLUR)?.blur
    fun url(css: PropertyMap): String? = read(css, URL)?.url
    fun mute(css: PropertyMap): Boolean? = read(css, MUTE)?.mute
    fun loop(css: PropertyMap): Boolean? = read(css, LOOP)?.loop
    fun autoplay(css: PropertyMap): Boolean? = read(css, AUTOPLAY)?.autoplay
    fun mmsData(css: PropertyMap): String? = read(css, MMS_DATA)?.mmsData
    fun module(css: PropertyMap): String? = read(css, MODULE)?.module
    fun timeOut(css: PropertyMap): Int? = read(css, TIME_OUT)?.timeOut
    fun showMuteButton(css: PropertyMap): Boolean? = read(css, SHOW_MUTE_BUTTON)?.showMuteButton
    /**
     * An absolute position written "{left,top,right,bottom}" (braces optional), each a size such as
     * "8px"; an edge left empty, or not given, stays null.
     */
    fun convertAbsolutePosition(value: String): Rect {
        val edges = value.replace("{", "").replace("}", "").split(",").map { it.trim() }
        fun edge(index: Int): Float? = edges.getOrNull(index)?.takeIf { it.isNotEmpty() }
            ?.let { GXSize.create(it).valueFloat }?.takeUnless { it.isNaN() }
        return Rect(edge(0), edge(1), edge(2), edge(3))
    }

    fun muteButtonPosition(css: PropertyMap) = read(css, MUTE_BUTTON_POSITION)?.muteButtonPosition
    fun alwaysAutoplay(css: PropertyMap): Boolean? = read(css, ALWAYS_AUTOPLAY)?.alwaysAutoplay
    fun transform3d(css: PropertyMap): String? = read(css, TRANSFORM_3D)?.transform3d
    fun placeholder(css: PropertyMap): String? = read(css, PLACEHOLDER)?.placeholder
    fun placeholderColor(css: PropertyMap): GXColor? = read(css, PLACEHOLDER_COLOR)?.placeholderColor
    fun textIndent(css: PropertyMap): GXSize? = read(css, TEXT_INDENT)?.textIndent
    fun lineBreakMode(css: PropertyMap): Int? = read(css, LINE_BREAK_MODE)?.lineBreakMode
    fun returnKeyType(css: PropertyMap): Int? = read(css, RETURN_KEY_TYPE)?.returnKeyType
    fun lineSpacing(css: PropertyMap): GXSize? = read(css, LINE_SPACING)?.lineSpacing

    /** A background-image value as a gradient drawable's colours; null unless it is a linear gradient. */
    fun backgroundImage(value: Any?): GXLinearColor? = GXLinearColor.create(value)

    /** A background-image value as a gradient shader; null unless it is a linear gradient. */
    fun backgroundImageNew(value: Any?): GXLinearGradientShader? = GXLinearGradientShader.create(value)

    /** A box-shadow value, "x y blur spread color". */
    fun boxShadow(value: Any?): GXBoxShadow? = GXBoxShadow.create(value)

    /** A mute button position value, "{left,top,right,bottom}". */
    fun muteButtonPosition(value: Any?): Rect? = value?.toString()?.let { convertAbsolutePosition(it) }

    /** CSS font-weight: a keyword or a weight from 100 to 900. */
    fun fontWeight(value: Any?): Typeface? {
        val weight = when (val text = value?.toString()?.trim()?.lowercase()) {
            null, "" -> return null
            "normal" -> 400
            "medium" -> 500
            "bold" -> 700
            "lighter" -> 300
            "bolder" -> 800
            else -> text.toIntOrNull()?.coerceIn(1, 1000) ?: return null
        }
        return Typeface.create(Typeface.DEFAULT, weight, false)
    }

    /** CSS text-align, as gravity flags centred vertically. */
    fun fontTextAlign(value: Any?): Int? = when (value?.toString()?.trim()?.lowercase()) {
        "left", "start" -> Gravity.LEFT or Gravity.CENTER_VERTICAL
        "center" -> Gravity.CENTER
        "right", "end" -> Gravity.RIGHT or Gravity.CENTER_VERTICAL
        else -> null
    }

    /** CSS display: "none" hides the view and takes it out of the layout. */
    fun display(value: Any?): Int? = when (value?.toString()?.trim()?.lowercase()) {
        "none" -> View.GONE
        "flex", "block" -> View.VISIBLE
        else -> null
    }

    /** A hidden view keeps its place in the layout. */
    fun hidden(value: Any?): Int? = when (value?.toString()?.trim()?.lowercase()) {
        "true", "1" -> View.INVISIBLE
        "false", "0" -> View.VISIBLE
        else -> null
    }

    /** CSS text-decoration, as paint flags. */
    fun textDecoration(value: Any?): Int? = when (value?.toString()?.trim()?.lowercase()) {
        "underline" -> Paint.UNDERLINE_TEXT_FLAG
        "line-through" -> Paint.STRIKE_THRU_TEXT_FLAG
        "none" -> 0
        else -> null
    }

    /** The video's data as the JSON text the player reads. */
    fun mmsData(value: Any?): String? = when (value) {
        null -> null
        is String -> value
        else -> JSON.toJSONString(value)
    }

    /** The keyboard's return key: the IME action of its name. */
    fun returnKeyType(value: String?): Int? = when (value?.trim()?.lowercase()) {
        "done" -> EditorInfo.IME_ACTION_DONE
        "go" -> EditorInfo.IME_ACTION_GO
        "next" -> EditorInfo.IME_ACTION_NEXT
        "search" -> EditorInfo.IME_ACTION_SEARCH
        "send" -> EditorInfo.IME_ACTION_SEND
        "previous" -> EditorInfo.IME_ACTION_PREVIOUS
        else -> null
    }

    /** How text breaks into lines: 1 breaks between any two characters, 0 between words. */
    fun lineBreakMode(value: String?): Int? = when (value?.trim()?.lowercase()) {
        "break-all", "char" -> 1
        "normal", "word" -> 0
        else -> null
    }
}
