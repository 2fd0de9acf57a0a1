package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.graphics.Color
import android.text.Layout
import android.text.TextUtils
import android.view.Gravity
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.helper.CornerValue
import com.dalveren.leego.renderv3.vaf.virtualview.helper.EdgeValue
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.DREImageBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DREInputBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase

fun GXStyle.toImageModel(vafContext: VafContext): DREImageBase.ImageModel {
    val imageModel = DREImageBase.ImageModel()
    imageModel.mScaleTypeMode = modeNew
    imageModel.blurRadius = blurRadius

    imageModel.tintColor = tintColor?.value(vafContext.forViewConstruction())

    imageModel.blur = blur?.valueFloat ?: 0f

    imageModel.bizId = bizId
    imageModel.capInsetsAble = capInsetsAble ?: false

    // Only one image source is kept: a String clears imageId and suffix, a JSONObject clears mSrc.
    // Any other type leaves all three untouched.
    when (value) {
        is String -> {
            imageModel.mSrc = value as String
            imageModel.imageId = null
            imageModel.suffix = null
        }
        is JSONObject -> {
            val valueJsonObject = value as JSONObject
            imageModel.mSrc = null
            imageModel.imageId = valueJsonObject.getString("imageId")
            imageModel.suffix = valueJsonObject.getString("suffix")
        }
        else -> {

        }
    }

    if (placeholder != null) {
        imageModel.mPlaceHolderUrl = placeholder!!
    }

    return imageModel
}

fun GXStyle.toStyleModel(context: VafContext): DREViewBase.StyleModel {
    val styleModel = DREViewBase.StyleModel()

    // The infix or binds tighter than the elvis, so the fallback is the whole CENTER_VERTICAL|LEFT
    // pair.
    styleModel.gravity = fontTextAlign ?: Gravity.CENTER_VERTICAL or Gravity.LEFT
    // NaN marks opacity as unset.
    styleModel.opacity = opacity ?: Float.NaN
    styleModel.background = backgroundColor?.value(context.forViewConstruction()) ?: Color.TRANSPARENT
    styleModel.backgroundColor = backgroundColor
    styleModel.backgroundImage = backgroundImage
    styleModel.backgroundImageShader = backgroundImageShader

    if (this@toStyleModel.borderColor != null) {
        val borderColor = EdgeValue<Int>(0)
        // start and end map to left and right.
        borderColor.left = this@toStyleModel.borderColor!!.start?.value(context.forViewConstruction())
        borderColor.top = this@toStyleModel.borderColor!!.top?.value(context.forViewConstruction())
        borderColor.right = this@toStyleModel.borderColor!!.end?.value(context.forViewConstruction())
        borderColor.bottom = this@toStyleModel.borderColor!!.bottom?.value(context.forViewConstruction())

        styleModel.borderColor = borderColor
    } else {
        styleModel.borderColor = DREViewBase.StyleModel.EMPTY_BORDER_COLOR
    }

    // A NaN elevation is treated the same as a missing one.
    if (this@toStyleModel.elevation != null && !this@toStyleModel.elevation!!.isNaN()) {
        styleModel.elevation = this@toStyleModel.elevation
    }

    if (this@toStyleModel.borderRadius != null) {
        val borderRadius = CornerValue<Float>(0f)
        borderRadius.topLeft = this@toStyleModel.borderRadius!!.topLeft?.valueFloat
        borderRadius.topRight = this@toStyleModel.borderRadius!!.topRight?.valueFloat
        borderRadius.bottomLeft = this@toStyleModel.borderRadius!!.bottomLeft?.valueFloat
        borderRadius.bottomRight = this@toStyleModel.borderRadius!!.bottomRight?.valueFloat

        // main is filled only when all four corners match, e.g. 8,8,8,8 gives main 8 while 8,8,8,4
        // leaves main unset. Four missing corners also compare equal, so main is then null.
        if (borderRadius.topLeft == borderRadius.topRight
            && borderRadius.topLeft == borderRadius.bottomLeft
            && borderRadius.topLeft == borderRadius.bottomRight
        ) {
            borderRadius.main = borderRadius.topLeft
        }

        styleModel.borderRadius = borderRadius
    } else {
        styleModel.borderRadius = DREViewBase.StyleModel.EMPTY_BORDER_RADIUS
    }

    // An empty transform3d and the keyword none both leave the model's transform3d unset.
    if (!TextUtils.isEmpty(transform3d) && !TextUtils.equals("none",transform3d)) {
        styleModel.transform3d = transform3d
    }
    styleModel.nId = nId

    // A failure here is reported and the field set to null, so the rest of the style still gets
    // built.
    try {
        styleModel.observableEventTypeList =this@toStyleModel.observableEventTypeList?.i(String::class.java)
    } catch (e: Throwable) {
        DRERenderSDK.reportException(Exception("GXStyle#toStyleModel observableEventTypeList",e))
        styleModel.observableEventTypeList = null
    }

    try{
        styleModel.subscribeProperty = this@toStyleModel.subscribeProperty
    } catch (e: Throwable) {
        DRERenderSDK.reportException(Exception("GXStyle#toStyleModel subscribeProperty",e))
        styleModel.subscribeProperty = null
    }

    return styleModel
}

fun GXStyle.updateInputModel(viewMode: DREInputBase.InputModel): DREInputBase.InputModel {
    // Each field is copied only when the style sets it, so values already on viewMode survive a
    // partial update.
    value?.let {
        viewMode.mValue = value.toString()
    }
    type?.let {
        viewMode.mTypeEnum = DREInputBase.TypeEnum.parse(type!!)
    }
    fontSize?.let {
        // The size is truncated toward zero, e.g. 14.7 becomes 14.
        viewMode.mFontSize = fontSize!!.valueFloat.toInt()
    }
    fontWeight?.let {
        viewMode.mFontWeight = fontWeight!!
    }
    fontColor?.let {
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
        viewMode.mTextIndent = textIndent!!.valueFloat.toInt()
    }
    returnKeyType?.let {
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

    try {
        // The default placeholder color is set first so that a missing placeholderColor keeps it.
        // Any exception from parsing or resolving the color falls back to gray.
        viewMode.mPlaceholderTextColor = Color.parseColor("#42000000")
        placeholderColor?.let {
            viewMode.mPlaceholderTextColor = placeholderColor!!.value(GXTemplateEngine.getContext())
        }
    } catch (e: Exception) {
        viewMode.mPlaceholderTextColor = Color.GRAY
    }
    return viewMode
}

fun GXStyle.updateTextModel(textModel: DRETextBase.TextModel): DRETextBase.TextModel {
    // These two fields are always overwritten. The fields below keep their existing value when the
    // style leaves them null.
    textModel.mEllipsize = fontTextOverflow
    textModel.lineBreakMode = lineBreakMode ?: Layout.BREAK_STRATEGY_SIMPLE

    fontLines?.let {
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
        // Only these two decoration codes change mTextStyle. Any other code leaves it as it was.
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
        // A non-null value that is not a String still runs this block and sets the text to null,
        // clearing any earlier text.
        textModel.valueOfText = value as? String
    }

    alternateValue?.let {
        textModel.alternateValueOfText = alternateValue as? String
    }

    return textModel
}
