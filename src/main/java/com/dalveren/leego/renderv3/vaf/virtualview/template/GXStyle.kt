/*
 * Holds the resolved style of one template node as nullable fields and turns it into the models
 * that views consume. Fields are filled in two ways: update merges a whole property map over a
 * default style, and updateProperty sets one field from an integer key and a raw value. The
 * extension functions at the end read the same fields and copy them into image, style, input and
 * text models, resolving colors through a context as they go. needCreateView and canBeFlatten
 * decide from the visual fields whether the node needs its own view. Border color, border radius
 * and image mode are edited in place, so the order of per-side or per-corner calls decides the
 * final value.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.graphics.Color
import android.graphics.Typeface
import android.text.Layout
import android.text.TextUtils
import android.view.Gravity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.util.TypeUtils
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.helper.CornerValue
import com.dalveren.leego.renderv3.vaf.virtualview.helper.EdgeValue
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBackdropFilter
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBinaryStyleConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBoxShadow
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXObserveSubscribeConvert
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXSubscribeInfo
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.DREImageBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DREInputBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase

/**
 * Every field is nullable, and null means the template did not set it; the conversion functions
 * below skip or default such fields. equals, hashCode and toString are written out by hand, so
 * each of them has to be extended when a field is added. mmsSceneId and isCardRoot are never
 * assigned by update or updateProperty, so they change only through the constructor or by direct
 * assignment.
 */
data class GXStyle(
    var fontSize: GXSize? = null,
    var fontFamily: String? = null,
    var fontWeight: Typeface? = null,
    var fontWeightOriginal: String? = null,
    var fontLines: Int? = null,
    var fontColor: GXColor? = null,
    var fontTextOverflow: String? = null,
    var fontTextAlign: Int? = null,
    var backgroundColor: GXColor? = null,
    var backgroundImage: GXLinearColor? = null,
    var backgroundImageShader: GXLinearGradientShader? = null,
    var opacity: Float? = null,
    var display: Int? = null,
    var hidden: Int? = null,
    var borderColor: Rect<GXColor>? = null,
    var borderRadius: CornerValue<GXSize>? = null,
    var fontLineHeight: GXSize? = null,
    var fontTextDecoration: Int? = null,
    var modeNew: GXMode? = null,
    var boxShadow: GXBoxShadow? = null,
    var backdropFilter: GXBackdropFilter? = null,
    var capInsetsAble: Boolean? = null,
    var tintColor: GXColor? = null,
    var elevation: Float? = null,
    var value: Any? = null,
    var alternateValue: Any? = null,
    var type: String? = null,
    var autoFocus: Boolean? = null,
    var blur: GXSize? = null,
    var url: String? = null,
    var mute: Boolean? = null,
    var loop: Boolean? = null,
    var autoplay: Boolean? = null,
    var mmsData: String? = null,
    var mmsSceneId:Int? = null,
    var module: String? = null,
    var timeOut: Int? = null,
    var isCardRoot: Boolean? = null,
    var showMuteButton: Boolean? = null,
    var muteButtonPosition: com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.Rect? = null,
    var alwaysAutoplay: Boolean? = null,
    var transform3d: String? = null,
    var placeholder: String? = null,
    var placeholderColor: GXColor? = null,
    var textIndent: GXSize? = null,
    var bizId: Int? = null,
    var lineBreakMode: Int? = null,
    var observableEventTypeList: JSONArray? = null,
    var nId: String? = null,
    var subscribeProperty: List<GXSubscribeInfo>? = null,
    var returnKeyType: Int? = null,
    var lineSpacing: GXSize? = null,
    var blurRadius: Float? = null,
    var businessIdentifier: String? = null,
    var enableClipboardTracking: Boolean? = null,
) {
    companion object {
        /**
         * Left plus vertical center; toStyleModel writes the same combination inline as its
         * fallback when fontTextAlign is null.
         */
        const val DEFAULT_TEXT_ALIGN: Int = Gravity.LEFT or Gravity.CENTER_VERTICAL
    }

    // For each field the value converted from css wins, then the value from styledef, then null.
    // For example, with css holding only a font color and styledef holding a font size of 12, the
    // result has the css color and size 12, and every field that neither one sets is reset to
    // null. All previous values of this object are overwritten, not merged.
    fun update(
        styledef: GXStyle?,
        css: PropertyMap,
    ) {
        // An empty map returns before any assignment, so the previous values remain and styledef
        // is not applied either.
        if (css.isEmpty()) {
            return
        }

        val convert = GXBinaryStyleConvert
        // NaN rather than null is the last fallback, so elevation is never null after update;
        // toStyleModel treats NaN as unset.
        elevation = convert.elevation(css) ?: styledef?.elevation ?: Float.NaN
        fontSize = convert.font(css) ?: styledef?.fontSize
        fontFamily = convert.fontFamily(css) ?: styledef?.fontFamily
        fontWeight = convert.fontWeight(css) ?: styledef?.fontWeight
        fontWeightOriginal = convert.fontWeightOriginal(css) ?: styledef?.fontWeightOriginal
        fontLines = convert.fontLines(css) ?: styledef?.fontLines
        fontColor = convert.fontColor(css) ?: styledef?.fontColor
        fontTextOverflow = convert.fontTextOverflow(css) ?: styledef?.fontTextOverflow
        fontTextAlign = convert.fontTextAlign(css) ?: styledef?.fontTextAlign
        backgroundColor =
            convert.backgroundColor(css) ?: styledef?.backgroundColor
        backgroundImage = convert.backgroundImage(css)
            ?: styledef?.backgroundImage
        backgroundImageShader = convert.backgroundImageShader(css)
            ?: styledef?.backgroundImageShader
        capInsetsAble = convert.capInsetsAble(css) ?: styledef?.capInsetsAble
        tintColor = convert.tintColor(css) ?: styledef?.tintColor
        modeNew = convert.modeNew(css) ?: styledef?.modeNew
        opacity = convert.opacity(css) ?: styledef?.opacity
        // The converter receives the default radius as a base for corners that css leaves out.
        // When it returns null, the default's CornerValue object itself is assigned, so later
        // in-place corner edits through updateProperty also change the object that styledef holds.
        borderRadius =
            convert.borderRadius(css, styledef?.borderRadius) ?: styledef?.borderRadius
        display = convert.display(css) ?: styledef?.display
        hidden = convert.hidden(css) ?: styledef?.hidden
        // Same pattern as borderRadius: the default Rect is passed in as a base, and when the
        // converter returns null the default's own object is assigned.
        borderColor =
            convert.borderColor(css, styledef?.borderColor) ?: styledef?.borderColor
        fontLineHeight = convert.fontLineHeight(css) ?: styledef?.fontLineHeight
        fontTextDecoration =
            convert.textDecoration(css) ?: styledef?.fontTextDecoration
        boxShadow = convert.boxShadow(css) ?: styledef?.boxShadow
        backdropFilter = convert.backdropFilter(css) ?: styledef?.backdropFilter
        value = convert.value(css) ?: styledef?.value
        alternateValue = convert.alternateValue(css) ?: styledef?.alternateValue
        type = convert.inputType(css) ?: styledef?.type
        autoFocus = convert.autoFocus(css) ?: styledef?.autoFocus
        blur = convert.blur(css) ?: styledef?.blur
        blurRadius = convert.blurRadius(css) ?: styledef?.blurRadius
        url = convert.url(css) ?: styledef?.url
        mute = convert.mute(css) ?: styledef?.mute
        loop = convert.loop(css) ?: styledef?.loop
        autoplay = convert.autoplay(css) ?: styledef?.autoplay
        mmsData = convert.mmsData(css) ?: styledef?.mmsData
        module = convert.module(css) ?: styledef?.module
        timeOut = convert.timeOut(css) ?: styledef?.timeOut
        showMuteButton = convert.showMuteButton(css) ?: styledef?.showMuteButton
        muteButtonPosition =
            convert.muteButtonPosition(css) ?: styledef?.muteButtonPosition
        alwaysAutoplay = convert.alwaysAutoplay(css) ?: styledef?.alwaysAutoplay
        transform3d = convert.transform3d(css) ?: styledef?.transform3d
        placeholder = convert.placeholder(css) ?: styledef?.placeholder
        placeholderColor = convert.placeholderColor(css) ?: styledef?.placeholderColor
        textIndent = convert.textIndent(css) ?: styledef?.textIndent
        // Read straight from the map with the same integer key that updateProperty uses for bizId,
        // without a converter.
        bizId = css.getInteger(-1172090681) ?: styledef?.bizId
        // Falls back to 0 instead of null, so after update lineBreakMode is set, and toString
        // prints it only when it is not 0.
        lineBreakMode = convert.lineBreakMode(css) ?: styledef?.lineBreakMode ?: 0

        // The node id, the list of observable event types and the subscriptions come from a
        // separate converter but follow the same css-then-default order.
        val observeSubscribeConvert = GXObserveSubscribeConvert
        nId = observeSubscribeConvert.nIdProperty(css) ?: styledef?.nId
        observableEventTypeList =
            observeSubscribeConvert.observableEventTypeList(css)
                ?: styledef?.observableEventTypeList
        subscribeProperty = observeSubscribeConvert.subscribeProperty(css) ?: styledef?.subscribeProperty

        returnKeyType = convert.returnKeyType(css) ?: styledef?.returnKeyType
        lineSpacing = convert.lineSpacing(css) ?: styledef?.lineSpacing

        // Like bizId, both fields are read with the integer keys that updateProperty uses for
        // them.
        businessIdentifier = css.getString(1899364566) ?: styledef?.businessIdentifier
        enableClipboardTracking = css.getBoolean(-1455339112) ?: styledef?.enableClipboardTracking
    }

    // Lists only the visual and event fields that decide flattening, plus returnKeyType and
    // lineSpacing. The trailing comma is kept, so a style with only opacity 0.5 prints
    // "GXStyle=[opacity=0.5,]".
    fun getFlattenDebugString(): String {
        val sb = StringBuilder("GXStyle=[")
        backgroundColor?.let { sb.append("backgroundColor=").append(backgroundColor).append(",") }
        backgroundImage?.let { sb.append("backgroundImage=").append(backgroundImage).append(",") }
        backgroundImageShader?.let {
            sb.append("backgroundImageShader=").append(backgroundImageShader).append(",")
        }
        opacity?.let { sb.append("opacity=").append(opacity).append(",") }
        backdropFilter?.let { sb.append("backdropFilter=").append(backdropFilter).append(",") }
        borderColor?.let { sb.append("borderColor=").append(borderColor).append(",") }
        borderRadius?.let { sb.append("borderRadius=").append(borderRadius).append(",") }
        boxShadow?.let { sb.append("boxShadow=").append(boxShadow).append(",") }
        transform3d?.let { sb.append("transform3d=").append(transform3d).append(",") }
        observableEventTypeList?.let { sb.append("observableEventTypeList=").append(observableEventTypeList).append(",") }
        subscribeProperty?.let { sb.append("subscribeProperty=").append(subscribeProperty).append(",") }
        returnKeyType?.let { sb.append("returnKeyType=").append(returnKeyType).append(",") }
        lineSpacing?.let { sb.append("lineSpacing=").append(lineSpacing).append(",") }
        sb.append("]")
        return sb.toString()
    }

    // True only when none of the eleven visual and event fields is set; font, input and media
    // fields are not checked, and neither are returnKeyType or lineSpacing.
    fun isEmptyStyle(): Boolean {
        return backgroundColor == null && backgroundImage == null &&
                backgroundImageShader == null && opacity == null && backdropFilter == null &&
                borderColor == null && borderRadius == null && boxShadow == null &&
                transform3d == null && observableEventTypeList == null &&
                subscribeProperty == null
    }

    // A separate view is needed when any background, backdrop filter, shadow, non-empty transform,
    // observable list or subscription is set, or when opacity is below 1. Opacity 0.5 therefore
    // needs a view, while 1.0 and NaN do not, because !(NaN < 1f) is true. Border color and border
    // radius are not checked here, so they alone never force a view.
    fun needCreateView(): Boolean {
        return !(backgroundColor == null && backgroundImage == null && backgroundImageShader == null
                && (opacity == null || !(opacity!! < 1f)) && backdropFilter == null && boxShadow == null
                && TextUtils.isEmpty(transform3d) && observableEventTypeList == null && subscribeProperty == null)
    }

    // Prints only non-null fields, with lineBreakMode as the exception handled below.
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("GXStyle{")
        fontSize?.let { sb.append("fontSize=").append(fontSize).append(",") }
        fontFamily?.let { sb.append("fontFamily=").append(fontFamily).append(",") }
        fontWeight?.let { sb.append("fontWeight=").append(fontWeight).append(",") }
        fontWeightOriginal?.let { sb.append("fontWeightOriginal=").append(fontWeightOriginal).append(",") }
        fontLines?.let { sb.append("fontLines=").append(fontLines).append(",") }
        fontColor?.let { sb.append("fontColor=").append(fontColor).append(",") }
        fontTextOverflow?.let { sb.append("fontTextOverflow=").append(fontTextOverflow).append(",") }
        fontTextAlign?.let { sb.append("fontTextAlign=").append(fontTextAlign).append(",") }
        backgroundColor?.let { sb.append("backgroundColor=").append(backgroundColor).append(",") }
        backgroundImage?.let { sb.append("backgroundImage=").append(backgroundImage).append(",") }
        backgroundImageShader?.let {
            sb.append("backgroundImageShader=").append(backgroundImageShader).append(",")
        }
        opacity?.let { sb.append("opacity=").append(opacity).append(",") }
        display?.let { sb.append("display=").append(display).append(",") }
        hidden?.let { sb.append("hidden=").append(hidden).append(",") }
        borderColor?.let { sb.append("borderColor=").append(borderColor).append(",") }
        borderRadius?.let { sb.append("borderRadius=").append(borderRadius).append(",") }
        fontLineHeight?.let { sb.append("fontLineHeight=").append(fontLineHeight).append(",") }
        fontTextDecoration?.let { sb.append("fontTextDecoration=").append(fontTextDecoration).append(",") }
        modeNew?.let { sb.append("modeNew=").append(modeNew).append(",") }
        boxShadow?.let { sb.append("boxShadow=").append(boxShadow).append(",") }
        backdropFilter?.let { sb.append("backdropFilter=").append(backdropFilter).append(",") }
        capInsetsAble?.let { sb.append("capInsetsAble=").append(capInsetsAble).append(",") }
        tintColor?.let { sb.append("tintColor=").append(tintColor).append(",") }
        elevation?.let { sb.append("elevation=").append(elevation).append(",") }
        value?.let { sb.append("value=").append(value).append(",") }
        type?.let { sb.append("type=").append(type).append(",") }
        autoFocus?.let { sb.append("autoFocus=").append(autoFocus).append(",") }
        blur?.let { sb.append("blur=").append(blur).append(",") }
        url?.let { sb.append("url=").append(url).append(",") }
        mute?.let { sb.append("mute=").append(mute).append(",") }
        loop?.let { sb.append("loop=").append(loop).append(",") }
        autoplay?.let { sb.append("autoplay=").append(autoplay).append(",") }
        mmsData?.let { sb.append("mmsData=").append(mmsData).append(",") }
        mmsSceneId?.let { sb.append("mmsSceneId=").append(mmsSceneId).append(",") }
        module?.let { sb.append("module=").append(module).append(",") }
        timeOut?.let { sb.append("timeOut=").append(timeOut).append(",") }
        isCardRoot?.let { sb.append("isCardRoot=").append(isCardRoot).append(",") }
        showMuteButton?.let { sb.append("showMuteButton=").append(showMuteButton).append(",") }
        muteButtonPosition?.let {
            sb.append("muteButtonPosition=").append(muteButtonPosition).append(",")
        }
        alwaysAutoplay?.let { sb.append("alwaysAutoplay=").append(alwaysAutoplay).append(",") }
        transform3d?.let { sb.append("transform3d=").append(transform3d).append(",") }
        placeholder?.let { sb.append("placeholder=").append(placeholder).append(",") }
        placeholderColor?.let { sb.append("placeholderColor=").append(placeholderColor).append(",") }
        textIndent?.let { sb.append("textIndent=").append(textIndent).append(",") }
        bizId?.let { sb.append("bizId=").append(bizId).append(",") }
        // The check is against 0, not null, so a null lineBreakMode is printed as
        // "lineBreakMode=null".
        if (lineBreakMode != 0) {
            sb.append("lineBreakMode=").append(lineBreakMode).append(",")
        }
        observableEventTypeList?.let {
            sb.append("observableEventTypeList=").append(observableEventTypeList).append(",")
        }
        nId?.let {
            sb.append("nId=").append(nId).append(",")
        }
        subscribeProperty?.let { sb.append("subscribeProperty=").append(subscribeProperty).append(",") }
        returnKeyType?.let { sb.append("returnKeyType=").append(returnKeyType).append(",") }
        // Removes the last separator, so a style with only opacity 0.5 prints
        // "GXStyle{opacity=0.5}".
        if (sb.endsWith(",")) {
            sb.setLength(sb.length - 1)
        }
        sb.append("}")
        return sb.toString()
    }

    // Returns true when the key was handled and false for unknown keys, so the caller can tell
    // whether this style took the property. The display branch is the one handled key that still
    // returns false. For most keys a null value clears the field, but the size branches use
    // GXSize.Undefined and the mode branches use default mode strings instead.
    fun updateProperty(
        key: Any,
        valueProperty: Any?,
    ): Boolean {
        // keys are the hash codes of the style property names
        when (key) {
            -4379043 -> elevation = TypeUtils.castToFloat(valueProperty) ?: Float.NaN
            -1586082113 ->
                fontSize =
                    if (valueProperty != null) GXSize.create(valueProperty) else null

            // Any value is stored by its toString, so numbers become their text; null clears the
            // field.
            108532386 ->
                fontFamily =
                    if (valueProperty != null) valueProperty.toString() else null

            // Sets the parsed Typeface and the raw text together so that the two fields stay in
            // step.
            598800822 -> {
                fontWeight = GXBinaryStyleConvert.fontWeight(valueProperty)
                fontWeightOriginal =
                    if (valueProperty != null) valueProperty.toString() else null
            }

            102977279 -> fontLines = TypeUtils.castToInt(valueProperty)
            94842723 -> fontColor = GXColor.create(valueProperty)
            -930515806 ->
                fontTextOverflow =
                    if (valueProperty != null) valueProperty.toString() else null

            // The raw value goes through the same converter that update uses, so both paths give
            // the same gravity encoding.
            746232421 ->
                fontTextAlign = GXBinaryStyleConvert.fontTextAlign(valueProperty)

            605322756 -> backgroundColor = GXColor.create(valueProperty)
            // One value feeds both backgroundImage and backgroundImageShader, which are always
            // replaced together under this key.
            610793468 -> {
                backgroundImage = GXBinaryStyleConvert.backgroundImage(valueProperty)
                backgroundImageShader = GXBinaryStyleConvert.backgroundImageNew(valueProperty)
            }

            1738064982 -> capInsetsAble = TypeUtils.castToBoolean(valueProperty)
            1860054545 -> tintColor = GXColor.create(valueProperty)
            // Updates only the scale mode of the image mode. With no GXMode yet, one is created
            // with mode type "scale"; a null value falls back to "scaleToFill".
            3357091 -> {
                val mode =
                    if (valueProperty != null) valueProperty.toString() else "scaleToFill"
                if (modeNew == null) {
                    modeNew = GXMode("scale", mode)
                }
                // Runs even right after creation and only sets the same mode again; on an existing
                // GXMode it changes the mode and keeps the mode type.
                modeNew?.setMode(mode)
                return true
            }

            -2067856092 -> {
                // Updates only the mode type. With no GXMode yet, one is created with this type
                // (or "scale") and the default mode "scaleToFill", so the type set first keeps a
                // sensible mode until the mode key arrives.
                if (modeNew == null) {
                    val mode = valueProperty?.toString() ?: "scale"
                    modeNew = GXMode(mode, "scaleToFill")
                }
                modeNew?.setModeType(
                    if (valueProperty != null) valueProperty.toString() else "scale"
                )
                return true
            }

            // castToFloat returns null for a null value, which clears the field, and throws on
            // text it cannot parse.
            681292984 -> blurRadius = TypeUtils.castToFloat(valueProperty)
            -1267206133 -> opacity = TypeUtils.castToFloat(valueProperty)

            // The key for all four corners: it either builds a CornerValue from one size or calls
            // setMain on the existing one.
            881039699 -> {
                // A null value becomes GXSize.Undefined before conversion, so the radius is set to
                // an undefined size instead of being cleared.
                val px = GXSize.create(valueProperty ?: GXSize.Undefined)
                val corner = borderRadius
                if (corner == null) {
                    borderRadius = CornerValue(px)
                } else {
                    corner.setMain(px)
                }
                return true
            }

            // Top-left only. When there is no radius yet, all four corners start as null and only
            // this one is filled; the others stay null until their own keys arrive, and
            // toStyleModel passes those nulls on.
            1466337535 -> {
                val corner = GXSize.create(valueProperty ?: GXSize.Undefined)
                if (borderRadius == null) {
                    borderRadius = CornerValue<GXSize>(null, null, null, null)
                }
                borderRadius?.topLeft = corner
                return true
            }

            -1032412580 -> {
                // Same pattern for top-right; the per-corner keys may arrive in any order, and the
                // last write to a corner wins.
                val corner = GXSize.create(valueProperty ?: GXSize.Undefined)
                if (borderRadius == null) {
                    borderRadius = CornerValue(null, null, null, null)
                }
                borderRadius?.topRight = corner
                return true
            }

            609634231 -> {
                val corner = GXSize.create(valueProperty ?: GXSize.Undefined)
                if (borderRadius == null) {
                    borderRadius = CornerValue(null, null, null, null)
                }
                borderRadius?.bottomLeft = corner
                return true
            }

            -1820411228 -> {
                val corner = GXSize.create(valueProperty ?: GXSize.Undefined)
                if (borderRadius == null) {
                    borderRadius = CornerValue(null, null, null, null)
                }
                borderRadius?.bottomRight = corner
                return true
            }

            // Sets every side to one color, either in a new Rect or through setValue on the
            // existing one, which overwrites any earlier per-side colors.
            292087426 -> {
                val color = GXColor.create(valueProperty)
                if (borderColor == null) {
                    borderColor = Rect(color, color, color, color)
                } else {
                    borderColor?.setValue(color)
                }
                return true
            }

            // Sets the end side, which toStyleModel copies to the right edge.
            419144785 -> {
                val color = GXColor.create(valueProperty)
                if (borderColor == null) {
                    // The sides not set yet stay null; readers take each side with ?.
                    @Suppress("UNCHECKED_CAST")
                    borderColor = Rect<GXColor?>(null, null, null, null) as Rect<GXColor>
                }
                borderColor?.end = color
                return true
            }

            -585734562 -> {
                // Sets the start side, which toStyleModel copies to the left edge.
                val color = GXColor.create(valueProperty)
                if (borderColor == null) {
                    // The sides not set yet stay null; readers take each side with ?.
                    @Suppress("UNCHECKED_CAST")
                    borderColor = Rect<GXColor?>(null, null, null, null) as Rect<GXColor>
                }
                borderColor?.start = color
                return true
            }

            143851658 -> {
                // Top side; like the other per-side keys it first creates a Rect with all sides
                // null when none exists.
                val color = GXColor.create(valueProperty)
                if (borderColor == null) {
                    // The sides not set yet stay null; readers take each side with ?.
                    @Suppress("UNCHECKED_CAST")
                    borderColor = Rect<GXColor?>(null, null, null, null) as Rect<GXColor>
                }
                borderColor?.top = color
                return true
            }

            956705090 -> {
                // Bottom side, same pattern as the other three.
                val color = GXColor.create(valueProperty)
                if (borderColor == null) {
                    // The sides not set yet stay null; readers take each side with ?.
                    @Suppress("UNCHECKED_CAST")
                    borderColor = Rect<GXColor?>(null, null, null, null) as Rect<GXColor>
                }
                borderColor?.bottom = color
                return true
            }

            // The field is stored, but this branch reports false, unlike every other handled key.
            1671764162 -> {
                display = GXBinaryStyleConvert.display(valueProperty)
                return false
            }
            -1217487446 -> hidden = GXBinaryStyleConvert.hidden(valueProperty)
            -1215680224 ->
                fontLineHeight =
                    if (valueProperty != null) GXSize.create(valueProperty) else null

            // Goes through the same converter as update; updateTextModel later maps its integer
            // result onto a text style.
            431477072 ->
                fontTextDecoration = GXBinaryStyleConvert.textDecoration(valueProperty)

            -1779213470 -> boxShadow = GXBinaryStyleConvert.boxShadow(valueProperty)

            // Any value is passed as text to GXBackdropFilter.create, and null is passed through
            // as null.
            498000079 -> backdropFilter =
                GXBackdropFilter.create(if (valueProperty != null) valueProperty.toString() else null)

            // Stored without conversion; toImageModel and updateTextModel later pick their
            // behavior from its runtime type.
            111972721 -> value = valueProperty
            701637214 -> alternateValue = valueProperty
            1340516189 -> type = if (valueProperty != null) valueProperty.toString() else null
            1667607689 -> autoFocus = TypeUtils.castToBoolean(valueProperty)
            // As with the radius keys, null becomes GXSize.Undefined instead of clearing the
            // field.
            3027047 -> blur = GXSize.create(valueProperty ?: GXSize.Undefined)
            116079 -> url = if (valueProperty != null) valueProperty.toString() else null
            3363353 -> mute = TypeUtils.castToBoolean(valueProperty)
            3327652 -> loop = TypeUtils.castToBoolean(valueProperty)
            1439562083 -> autoplay = TypeUtils.castToBoolean(valueProperty)
            -2016561564 -> mmsData = GXBinaryStyleConvert.mmsData(valueProperty)
            -1068784020 -> module = if (valueProperty != null) valueProperty.toString() else null
            -2078521266 -> timeOut = TypeUtils.castToInt(valueProperty)
            1661522344 -> showMuteButton = TypeUtils.castToBoolean(valueProperty)
            // Converted by GXBinaryStyleConvert into the template Rect type, not the utils Rect
            // used for border colors.
            1897802690 -> muteButtonPosition = GXBinaryStyleConvert.muteButtonPosition(valueProperty)
            -1579693215 -> alwaysAutoplay = TypeUtils.castToBoolean(valueProperty)
            -1999550723 ->
                transform3d =
                    if (valueProperty != null) valueProperty.toString() else null

            598246771 ->
                placeholder =
                    if (valueProperty != null) valueProperty.toString() else null

            2018420361 ->
                placeholderColor =
                    GXColor.create(valueProperty)

            // As with blur, null becomes an undefined size rather than clearing the field.
            1889098060 -> textIndent = GXSize.create(valueProperty ?: GXSize.Undefined)
            -1172090681 -> bizId = TypeUtils.castToInt(valueProperty)
            -1995651798 -> lineBreakMode =
                (GXBinaryStyleConvert.lineBreakMode(valueProperty as? String) ?: 0)

            // The string template turns a null value into the text "null", so this key never
            // clears nId.
            109065 -> {
                nId = "$valueProperty"
            }

            // Accepts a ready JSONArray or JSON text; any other type leaves the previous list
            // unchanged. Malformed text makes fastjson throw out of updateProperty.
            3929411 -> {
                if (valueProperty is JSONArray) observableEventTypeList = valueProperty
                else if (valueProperty is String) observableEventTypeList = JSON.parseArray(valueProperty)
            }
            // Same converter that update uses for subscriptions.
            514841930 -> subscribeProperty = GXObserveSubscribeConvert.subscribeProperty(valueProperty)

            // The string template hands a null value over as the text "null".
            676418021 -> returnKeyType = GXBinaryStyleConvert.returnKeyType("$valueProperty")
            -1846328470 -> lineSpacing = GXSize.create(valueProperty ?: GXSize.Undefined)

            // Same integer key that update reads from the map for businessIdentifier.
            1899364566 -> businessIdentifier = if (valueProperty != null) valueProperty.toString() else null
            -1455339112 -> enableClipboardTracking = TypeUtils.castToBoolean(valueProperty)

            else -> return false
        }
        // Reached by every handled branch that does not return on its own.
        return true
    }

    fun canBeFlatten(): Boolean {
        // A style can be flattened exactly when needCreateView says no separate view is needed.
        return !needCreateView()
    }

    // Compares the same fields that hashCode combines, so equal styles hash alike.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GXStyle) return false
        if (fontSize != other.fontSize) return false
        if (fontFamily != other.fontFamily) return false
        if (fontWeight != other.fontWeight) return false
        if (fontWeightOriginal != other.fontWeightOriginal) return false
        if (fontLines != other.fontLines) return false
        if (fontColor != other.fontColor) return false
        if (fontTextOverflow != other.fontTextOverflow) return false
        if (fontTextAlign != other.fontTextAlign) return false
        if (backgroundColor != other.backgroundColor) return false
        if (backgroundImage != other.backgroundImage) return false
        if (backgroundImageShader != other.backgroundImageShader) return false
        if (opacity != other.opacity) return false
        if (display != other.display) return false
        if (hidden != other.hidden) return false
        if (borderColor != other.borderColor) return false
        if (borderRadius != other.borderRadius) return false
        if (fontLineHeight != other.fontLineHeight) return false
        if (fontTextDecoration != other.fontTextDecoration) return false
        if (modeNew != other.modeNew) return false
        if (boxShadow != other.boxShadow) return false
        if (backdropFilter != other.backdropFilter) return false
        if (capInsetsAble != other.capInsetsAble) return false
        if (tintColor != other.tintColor) return false
        // Comparing as Any? uses boxed equals, under which NaN equals NaN; a float comparison
        // would make two styles with NaN elevation unequal. opacity and blurRadius are compared as
        // floats.
        if ((elevation as Any?) != (other.elevation as Any?)) return false
        if (value != other.value) return false
        if (alternateValue != other.alternateValue) return false
        if (type != other.type) return false
        if (autoFocus != other.autoFocus) return false
        if (blur != other.blur) return false
        if (url != other.url) return false
        if (mute != other.mute) return false
        if (loop != other.loop) return false
        if (autoplay != other.autoplay) return false
        if (mmsData != other.mmsData) return false
        if (mmsSceneId != other.mmsSceneId) return false
        if (module != other.module) return false
        if (timeOut != other.timeOut) return false
        if (isCardRoot != other.isCardRoot) return false
        if (showMuteButton != other.showMuteButton) return false
        if (muteButtonPosition != other.muteButtonPosition) return false
        if (alwaysAutoplay != other.alwaysAutoplay) return false
        if (transform3d != other.transform3d) return false
        if (placeholder != other.placeholder) return false
        if (placeholderColor != other.placeholderColor) return false
        if (textIndent != other.textIndent) return false
        if (bizId != other.bizId) return false
        if (lineBreakMode != other.lineBreakMode) return false
        if (observableEventTypeList != other.observableEventTypeList) return false
        if (nId != other.nId) return false
        if (subscribeProperty != other.subscribeProperty) return false
        if (returnKeyType != other.returnKeyType) return false
        if (lineSpacing != other.lineSpacing) return false
        if (blurRadius != other.blurRadius) return false
        if (businessIdentifier != other.businessIdentifier) return false
        if (enableClipboardTracking != other.enableClipboardTracking) return false
        return true
    }

    override fun hashCode(): Int {
        // The usual 31 * result chain over the fields in equals order; a null field counts as 0.
        var result = fontSize?.hashCode() ?: 0
        result = 31 * result + (fontFamily?.hashCode() ?: 0)
        result = 31 * result + (fontWeight?.hashCode() ?: 0)
        result = 31 * result + (fontWeightOriginal?.hashCode() ?: 0)
        result = 31 * result + (fontLines?.hashCode() ?: 0)
        result = 31 * result + (fontColor?.hashCode() ?: 0)
        result = 31 * result + (fontTextOverflow?.hashCode() ?: 0)
        result = 31 * result + (fontTextAlign?.hashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (backgroundImage?.hashCode() ?: 0)
        result = 31 * result + (backgroundImageShader?.hashCode() ?: 0)
        result = 31 * result + (opacity?.hashCode() ?: 0)
        result = 31 * result + (display?.hashCode() ?: 0)
        result = 31 * result + (hidden?.hashCode() ?: 0)
        result = 31 * result + (borderColor?.hashCode() ?: 0)
        result = 31 * result + (borderRadius?.hashCode() ?: 0)
        result = 31 * result + (fontLineHeight?.hashCode() ?: 0)
        result = 31 * result + (fontTextDecoration?.hashCode() ?: 0)
        result = 31 * result + (modeNew?.hashCode() ?: 0)
        result = 31 * result + (boxShadow?.hashCode() ?: 0)
        result = 31 * result + (backdropFilter?.hashCode() ?: 0)
        result = 31 * result + (capInsetsAble?.hashCode() ?: 0)
        result = 31 * result + (tintColor?.hashCode() ?: 0)
        // Float.hashCode is consistent with boxed equals, so two NaN elevations hash alike, which
        // keeps hashCode in line with the elevation check in equals.
        result = 31 * result + (elevation?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (alternateValue?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (autoFocus?.hashCode() ?: 0)
        result = 31 * result + (blur?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (mute?.hashCode() ?: 0)
        result = 31 * result + (loop?.hashCode() ?: 0)
        result = 31 * result + (autoplay?.hashCode() ?: 0)
        result = 31 * result + (mmsData?.hashCode() ?: 0)
        result = 31 * result + (mmsSceneId?.hashCode() ?: 0)
        result = 31 * result + (module?.hashCode() ?: 0)
        result = 31 * result + (timeOut?.hashCode() ?: 0)
        result = 31 * result + (isCardRoot?.hashCode() ?: 0)
        result = 31 * result + (showMuteButton?.hashCode() ?: 0)
        result = 31 * result + (muteButtonPosition?.hashCode() ?: 0)
        result = 31 * result + (alwaysAutoplay?.hashCode() ?: 0)
        result = 31 * result + (transform3d?.hashCode() ?: 0)
        result = 31 * result + (placeholder?.hashCode() ?: 0)
        result = 31 * result + (placeholderColor?.hashCode() ?: 0)
        result = 31 * result + (textIndent?.hashCode() ?: 0)
        result = 31 * result + (bizId?.hashCode() ?: 0)
        result = 31 * result + (lineBreakMode?.hashCode() ?: 0)
        result = 31 * result + (observableEventTypeList?.hashCode() ?: 0)
        result = 31 * result + (nId?.hashCode() ?: 0)
        result = 31 * result + (subscribeProperty?.hashCode() ?: 0)
        result = 31 * result + (returnKeyType?.hashCode() ?: 0)
        result = 31 * result + (lineSpacing?.hashCode() ?: 0)
        result = 31 * result + (blurRadius?.hashCode() ?: 0)
        result = 31 * result + (businessIdentifier?.hashCode() ?: 0)
        result = 31 * result + (enableClipboardTracking?.hashCode() ?: 0)
        return result
    }
}

/**
 * Copies the image-related fields into a fresh ImageModel. A missing blur becomes 0f and a missing
 * capInsetsAble becomes false.
 */
fun GXStyle.toImageModel(vafContext: VafContext): DREImageBase.ImageModel {
    val imageModel = DREImageBase.ImageModel()
    imageModel.mScaleTypeMode = modeNew
    imageModel.blurRadius = blurRadius

    // The tint color is resolved against the construction context; with no tint color the model
    // gets null.
    imageModel.tintColor = tintColor?.value(vafContext.forViewConstruction())

    imageModel.blur = blur?.valueFloat ?: 0f

    imageModel.bizId = bizId
    imageModel.capInsetsAble = capInsetsAble ?: false

    // A String value is the image source and clears the id pair. A JSONObject supplies imageId and
    // suffix and clears the source. Any other value, including null, leaves all three as the new
    // model has them.
    when (value) {
        is String -> {
            imageModel.mSrc = value as String
            imageModel.imageId = null
            imageModel.suffix = null
        }
        is JSONObject -> {
            val valueJsonObject = value as JSONObject
            imageModel.mSrc = null
            // fastjson's getString returns null for a missing key, so an object without "suffix"
            // leaves suffix null.
            imageModel.imageId = valueJsonObject.getString("imageId")
            imageModel.suffix = valueJsonObject.getString("suffix")
        }
        else -> {

        }
    }

    // The placeholder URL is written only when one is set, so otherwise the model keeps its own
    // default.
    if (placeholder != null) {
        imageModel.mPlaceHolderUrl = placeholder!!
    }

    return imageModel
}

/**
 * Builds a StyleModel for a view. Colors are resolved to ints through the construction context,
 * while the GXColor and gradient objects are also passed on unresolved.
 */
fun GXStyle.toStyleModel(context: VafContext): DREViewBase.StyleModel {
    val styleModel = DREViewBase.StyleModel()

    // Falls back to left plus vertical center, the same value as DEFAULT_TEXT_ALIGN.
    styleModel.gravity = fontTextAlign ?: Gravity.CENTER_VERTICAL or Gravity.LEFT
    styleModel.opacity = opacity ?: Float.NaN
    // With no background color, the resolved int is transparent while backgroundColor stays null.
    styleModel.background = backgroundColor?.value(context.forViewConstruction()) ?: Color.TRANSPARENT
    styleModel.backgroundColor = backgroundColor
    styleModel.backgroundImage = backgroundImage
    styleModel.backgroundImageShader = backgroundImageShader

    // Start and end map to left and right. A side left null by the per-side keys in updateProperty
    // stays null here.
    if (this@toStyleModel.borderColor != null) {
        val borderColor = EdgeValue<Int>(0)
        borderColor.left = this@toStyleModel.borderColor!!.start?.value(context.forViewConstruction())
        borderColor.top = this@toStyleModel.borderColor!!.top?.value(context.forViewConstruction())
        borderColor.right = this@toStyleModel.borderColor!!.end?.value(context.forViewConstruction())
        borderColor.bottom = this@toStyleModel.borderColor!!.bottom?.value(context.forViewConstruction())

        styleModel.borderColor = borderColor
    } else {
        // With no border color at all, the model gets the shared EMPTY_BORDER_COLOR.
        styleModel.borderColor = DREViewBase.StyleModel.EMPTY_BORDER_COLOR
    }

    // NaN is the unset marker set by update, so only a real number reaches the model.
    if (this@toStyleModel.elevation != null && !this@toStyleModel.elevation!!.isNaN()) {
        styleModel.elevation = this@toStyleModel.elevation
    }

    // Each corner is converted to its float value, and null corners stay null.
    if (this@toStyleModel.borderRadius != null) {
        val borderRadius = CornerValue<Float>(0f)
        borderRadius.topLeft = this@toStyleModel.borderRadius!!.topLeft?.valueFloat
        borderRadius.topRight = this@toStyleModel.borderRadius!!.topRight?.valueFloat
        borderRadius.bottomLeft = this@toStyleModel.borderRadius!!.bottomLeft?.valueFloat
        borderRadius.bottomRight = this@toStyleModel.borderRadius!!.bottomRight?.valueFloat

        // When all four corners match, main gets that value; for example, four corners of 8f give
        // main 8f. If one corner differs, main keeps whatever the CornerValue was built with.
        if (borderRadius.topLeft == borderRadius.topRight
            && borderRadius.topLeft == borderRadius.bottomLeft
            && borderRadius.topLeft == borderRadius.bottomRight
        ) {
            borderRadius.main = borderRadius.topLeft
        }

        styleModel.borderRadius = borderRadius
    } else {
        // With no radius at all, the model gets the shared EMPTY_BORDER_RADIUS.
        styleModel.borderRadius = DREViewBase.StyleModel.EMPTY_BORDER_RADIUS
    }

    // Empty text and "none" both leave the model's transform unset.
    if (!TextUtils.isEmpty(transform3d) && !TextUtils.equals("none",transform3d)) {
        styleModel.transform3d = transform3d
    }
    // Copied as is, including null.
    styleModel.nId = nId

    // toJavaList converts the JSON entries to Strings, and an entry that cannot be converted
    // throws. The failure is reported to the SDK and the list is left null so the rest of the
    // model is still built.
    try {
        styleModel.observableEventTypeList =this@toStyleModel.observableEventTypeList?.toJavaList(String::class.java)
    } catch (e: Throwable) {
        DRERenderSDK.reportException(Exception("GXStyle#toStyleModel observableEventTypeList",e))
        styleModel.observableEventTypeList = null
    }

    // A plain reference copy, wrapped in the same report-and-null handling as the list above.
    try{
        styleModel.subscribeProperty = this@toStyleModel.subscribeProperty
    } catch (e: Throwable) {
        DRERenderSDK.reportException(Exception("GXStyle#toStyleModel subscribeProperty",e))
        styleModel.subscribeProperty = null
    }

    return styleModel
}

/**
 * Writes into the given InputModel only the fields that are set, so anything this style leaves
 * null keeps its previous value in the model. The same object is returned.
 */
fun GXStyle.updateInputModel(viewMode: DREInputBase.InputModel): DREInputBase.InputModel {
    value?.let {
        viewMode.mValue = value.toString()
    }
    type?.let {
        viewMode.mTypeEnum = DREInputBase.TypeEnum.parse(type!!)
    }
    fontSize?.let {
        // The float size is truncated, so 14.7 becomes 14.
        viewMode.mFontSize = fontSize!!.valueFloat.toInt()
    }
    fontWeight?.let {
        viewMode.mFontWeight = fontWeight!!
    }
    fontColor?.let {
        // Colors here are resolved with GXTemplateEngine's context, not a VafContext.
        viewMode.mTextColor = fontColor!!.value(GXTemplateEngine.getContext())
    }
    autoFocus?.let {
        viewMode.mAutofocus = autoFocus!!
    }
    placeholder?.let {
        viewMode.mPlaceholder = placeholder!!
    }
    fontWeightOriginal?.let {
        viewMode.mFontWeightOriginal = fontWeightOriginal!!
    }
    fontFamily?.let {
        viewMode.mFontFamily = fontFamily!!
    }
    textIndent?.let {
        // Truncated to an int in the same way as the font size.
        viewMode.mTextIndent = textIndent!!.valueFloat.toInt()
    }
    returnKeyType?.let {
        // Sizes such as line height and line spacing below stay floats, unlike the font size and
        // text indent.
        viewMode.mReturnKeyType = returnKeyType!!.toInt()
    }

    fontLineHeight?.let {
        viewMode.mLineHeight = fontLineHeight!!.valueFloat
    }
    lineSpacing?.let {
        viewMode.mLineSpacing = lineSpacing!!.valueFloat
    }
    businessIdentifier?.let {
        viewMode.mBusinessIdentifier = businessIdentifier!!
    }
    enableClipboardTracking?.let {
        viewMode.mEnableClipboardTracking = enableClipboardTracking!!
    }

    // A default placeholder color is set first and then replaced when the style has one. If
    // parsing or resolving throws, gray is used instead.
    try {
        viewMode.mPlaceholderTextColor = Color.parseColor("#42000000")
        placeholderColor?.let {
            viewMode.mPlaceholderTextColor = placeholderColor!!.value(GXTemplateEngine.getContext())
        }
    } catch (e: Exception) {
        viewMode.mPlaceholderTextColor = Color.GRAY
    }
    return viewMode
}

/**
 * Writes the text-related fields into the given TextModel and returns it. Most fields are written
 * only when set.
 */
fun GXStyle.updateTextModel(textModel: DRETextBase.TextModel): DRETextBase.TextModel {
    // Assigned even when null, which clears any ellipsize the model had.
    textModel.mEllipsize = fontTextOverflow
    // The fallback applies only when lineBreakMode is null, which update never leaves it.
    textModel.lineBreakMode = lineBreakMode ?: Layout.BREAK_STRATEGY_SIMPLE

    fontLines?.let {
        // toInt on an Int is a no-op; the line count is copied as is.
        textModel.mMaxLines = fontLines!!.toInt()
    }

    fontColor?.let {
        textModel.mTextColor = fontColor!!.value(GXTemplateEngine.getContext())
    }

    fontSize?.let {
        textModel.mTextSize = fontSize!!.valueFloat.toInt()
    }

    fontWeight?.let {
        textModel.mFontWeight = fontWeight!!
    }

    fontWeightOriginal?.let {
        textModel.mFontWeightOriginal = fontWeightOriginal!!
    }

    fontFamily?.let {
        textModel.mFontFamily = fontFamily!!
    }

    fontTextDecoration?.let {
        // Only the two decoration codes below change mTextStyle: 0x10 gives 8 and 0x8 gives 4. Any
        // other code leaves the previous text style.
        when (fontTextDecoration!!.toInt()) {
            0x10 -> // line-through
                textModel.mTextStyle = 8
            0x8 ->  // underline
                textModel.mTextStyle = 4
            else -> {
                // empty
            }
        }
    }

    fontLineHeight?.let {
        textModel.mLineHeight = fontLineHeight!!.valueFloat
    }

    value?.let {
        // A value that is not a String turns into null through as?, so it clears valueOfText
        // instead of being skipped.
        textModel.valueOfText = value as? String
    }

    alternateValue?.let {
        // Same rule as value: a non-String alternate value clears alternateValueOfText.
        textModel.alternateValueOfText = alternateValue as? String
    }

    return textModel
}
