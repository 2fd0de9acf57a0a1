/*
 * Maps a text's language to default text styling for Myanmar and Khmer, the only two languages
 * with entries here. Sizes, font styles and line-height multiples come from NormalTextStyle, and
 * typeface lookup is delegated to TypeFaceUtils. The getters return null for other languages so
 * callers can keep their own values; the typeface getter is the exception and throws. The
 * model-facing methods write these defaults into text models, input models and rich text. In
 * modifyRichTextByLanguage the font family is resolved first, because size and line height are
 * applied only when the rich text ends up flagged as using the language's typeface.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text.language

import android.content.Context
import android.graphics.Typeface
import com.libra.ScreenUtils
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.font.DRELanguage
import com.dalveren.leego.adapter.font.NormalTextStyle
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DREInputBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.TypeFaceUtils
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.richtext.RichTextHelper
import kotlin.NoWhenBranchMatchedException

/**
 *
 * description 处理各种语言文本属性的配置类
 *
 */
object TextStyleConfig {

    /**
     * Returns the ScreenUtils.a result for the language's configured font size, or null for any
     * language other than Myanmar or Khmer.
     */
    fun getNormalTextPropertyFontSizeByLanguageOpt(dreLanguage: DRELanguage): Int? {
        return when (dreLanguage) {
            DRELanguage.MYANMAR -> ScreenUtils.a(NormalTextStyle.MYANMARNormalTextStyle.fontSize)
            DRELanguage.KHMER -> ScreenUtils.a(NormalTextStyle.KHMERNormalTextStyle.fontSize)
            else -> null
        }
    }

    /**
     * Builds the typeface from the language's configured font style. Languages other than Myanmar
     * and Khmer throw NoWhenBranchMatchedException rather than returning null, so only those two
     * may be passed.
     */
    fun getNormalTextPropertyTypeFaceByLanguageOpt(
        context: Context,
        dreLanguage: DRELanguage
    ): Typeface? {
        return when (dreLanguage) {
            DRELanguage.MYANMAR -> TypeFaceUtils.obtainTypefaceByDREFontStyle(
                context, dreLanguage, NormalTextStyle.MYANMARNormalTextStyle.dreFontStyle
            )
            DRELanguage.KHMER -> TypeFaceUtils.obtainTypefaceByDREFontStyle(
                context, dreLanguage, NormalTextStyle.KHMERNormalTextStyle.dreFontStyle
            )
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Asks the font provider registered under the fixed default namespace key for the language's
     * normal font family name. Returns null when no provider is registered or the provider has no
     * name for the language.
     */
    fun getNormalTextPropertyTypeFaceFontFamilyStrByLanguageOpt(dreLanguage: DRELanguage): String? {
        val provider = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_")
        if (provider != null) {
            val fontFamilyStr = provider.getNormalFontFamilyStr(dreLanguage)
            if (fontFamilyStr != null) {
                return fontFamilyStr
            }
        }
        return null
    }

    /**
     * Line height is the language's multiple times the given size; for example, a size of 20 with
     * a multiple of 1.5 gives 30. Returns null for other languages.
     */
    fun getSupplementFontLineHeight(fontSize: Float, dreLanguage: DRELanguage): Float? {
        return when (dreLanguage) {
            DRELanguage.MYANMAR -> NormalTextStyle.MYANMARNormalTextStyle.multipleOfLineHeight * fontSize
            DRELanguage.KHMER -> NormalTextStyle.KHMERNormalTextStyle.multipleOfLineHeight * fontSize
            else -> null
        }
    }

    /**
     * Returns only the multiple itself, for callers that scale by size later; null outside Myanmar
     * and Khmer.
     */
    fun getSupplementFontLineHeightMultiple(dreLanguage: DRELanguage): Float? {
        return when (dreLanguage) {
            DRELanguage.MYANMAR -> NormalTextStyle.MYANMARNormalTextStyle.multipleOfLineHeight
            DRELanguage.KHMER -> NormalTextStyle.KHMERNormalTextStyle.multipleOfLineHeight
            else -> null
        }
    }

    /**
     * Maps a CSS-style weight string to bold for Myanmar and Khmer: "bold" and 500 to 700 are
     * bold, while "normal", "medium", 100 to 400 and any other string such as "800" are not. Null
     * for other languages means there is no language-specific answer.
     */
    fun isFontWeightBold(dreLanguage: DRELanguage, fontWeight: String): Boolean? {
        return when (dreLanguage) {
            DRELanguage.MYANMAR -> {
                when (fontWeight) {
                    "normal", "medium", "100", "200", "300", "400" -> false
                    "bold", "500", "600", "700" -> true
                    else -> false
                }
            }
            DRELanguage.KHMER -> {
                when (fontWeight) {
                    "normal", "medium", "100", "200", "300", "400" -> false
                    "bold", "500", "600", "700" -> true
                    else -> false
                }
            }
            else -> null
        }
    }

    fun hasItalicFont(dreLanguage: DRELanguage): Boolean {
        return TypeFaceUtils.hasItalicFont(dreLanguage)
    }

    fun isTypefaceFromDRELanguage(dreLanguage: DRELanguage, tf: Typeface): Boolean {
        return TypeFaceUtils.isTypefaceFromDRELanguage(dreLanguage, tf)
    }

    /**
     * Decides whether the rich text uses the language's typeface and, only if it does, fills in
     * the language defaults for size and line height.
     */
    fun modifyRichTextByLanguage(dreLanguage: DRELanguage, richText: RichTextHelper.RichText) {
        // With no family set, the language's default family is adopted and flagged. With a family
        // already set, it is flagged only when the provider lists it among the language's
        // families, and it is never replaced.
        if (richText.fontFamily == null) {
            val fontFamilyStr = getNormalTextPropertyTypeFaceFontFamilyStrByLanguageOpt(dreLanguage)
            if (fontFamilyStr != null) {
                richText.fontFamily = fontFamilyStr
                richText.usedTypefaceByDRELanguage = true
            }
        } else {
            val provider = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            if (provider != null) {
                val fontFamilys = provider.getFontFamilys(dreLanguage)
                if (fontFamilys != null && fontFamilys.contains(richText.fontFamily)) {
                    richText.usedTypefaceByDRELanguage = true
                }
            }
        }
        // Rich text that is not flagged keeps its own size and line height.
        if (!richText.isUsedTypefaceByDRELanguage) {
            return
        }
        // A size that came from binding data takes precedence over the language default.
        if (!richText.fontSizeFromBinding) {
            val fontSize = getNormalTextPropertyFontSizeByLanguageOpt(dreLanguage)
            if (fontSize != null) {
                richText.fontSize = fontSize
            }
        }
        // A line height of zero counts as unset. This runs after the size step so the height
        // follows the overridden size: size 16 with multiple 1.5 gives 24.0, stored as 24 after
        // toInt truncation.
        if (richText.lineHeight == 0) {
            val lineHeight = getSupplementFontLineHeight(richText.fontSize.toFloat(), dreLanguage)
            if (lineHeight != null) {
                richText.lineHeight = lineHeight.toInt()
            }
        }
    }

    /**
     * Delegates directly to TypeFaceUtils with the same arguments, as do the other typeface
     * getters below.
     */
    fun obtainTypefaceByFontFamily(
        context: Context,
        dreLanguage: DRELanguage,
        fontFamily: String
    ): Typeface {
        return TypeFaceUtils.obtainTypefaceByFontFamily(context, dreLanguage, fontFamily)
    }

    fun obtainTypefaceByFontFamilyWithBoldItalic(
        context: Context,
        dreLanguage: DRELanguage,
        fontFamily: String,
        isBold: Boolean,
        isItalic: Boolean
    ): Typeface {
        return TypeFaceUtils.obtainTypefaceByFontFamilyWithBoldItalic(
            context,
            dreLanguage,
            fontFamily,
            isBold,
            isItalic
        )
    }

    fun obtainTypefaceByFontWeight(
        context: Context,
        dreLanguage: DRELanguage,
        fontWeight: String
    ): Typeface {
        return TypeFaceUtils.obtainTypefaceByFontWeight(context, dreLanguage, fontWeight)
    }

    fun obtainTypefaceBold(context: Context, dreLanguage: DRELanguage): Typeface {
        return TypeFaceUtils.obtainTypefaceBold(context, dreLanguage)
    }

    /**
     * Fills in only a missing line height, where NaN marks it as unset, by scaling the model's
     * current text size by the language multiple. An explicit line height is kept, and other
     * languages are left as they are.
     */
    fun supplementTextStyle(
        context: Context,
        textModel: DRETextBase.TextModel,
        dreLanguage: DRELanguage
    ) {
        when (dreLanguage) {
            DRELanguage.MYANMAR -> {
                if (textModel.mLineHeight.isNaN()) {
                    textModel.mLineHeight =
                        textModel.mTextSize * NormalTextStyle.MYANMARNormalTextStyle.multipleOfLineHeight
                }
            }
            DRELanguage.KHMER -> {
                if (textModel.mLineHeight.isNaN()) {
                    textModel.mLineHeight =
                        textModel.mTextSize * NormalTextStyle.KHMERNormalTextStyle.multipleOfLineHeight
                }
            }
            else -> {
            }
        }
    }

    /**
     * Unlike supplementTextStyle, this overwrites the text size and the typeface stored in
     * mFontWeight unconditionally for Myanmar and Khmer. Other languages leave the model
     * untouched.
     */
    fun setNormalTextPropertyByLanguageForTextModel(
        context: Context,
        textModel: DRETextBase.TextModel,
        dreLanguage: DRELanguage
    ) {
        when (dreLanguage) {
            DRELanguage.MYANMAR -> {
                textModel.mTextSize =
                    ScreenUtils.a(NormalTextStyle.MYANMARNormalTextStyle.fontSize)
                textModel.mFontWeight = TypeFaceUtils.obtainTypefaceByDREFontStyle(
                    context, dreLanguage,
                    NormalTextStyle.MYANMARNormalTextStyle.dreFontStyle
                )
            }
            DRELanguage.KHMER -> {
                textModel.mTextSize =
                    ScreenUtils.a(NormalTextStyle.KHMERNormalTextStyle.fontSize)
                textModel.mFontWeight = TypeFaceUtils.obtainTypefaceByDREFontStyle(
                    context, dreLanguage,
                    NormalTextStyle.KHMERNormalTextStyle.dreFontStyle
                )
            }
            else -> {
            }
        }
    }

    /**
     * Applies the same defaults as the text-model variant, written into the input model's
     * mFontSize and mFontWeight fields.
     */
    fun setNormalTextPropertyByLanguageForInputModel(
        context: Context,
        inputModel: DREInputBase.InputModel,
        dreLanguage: DRELanguage
    ) {
        when (dreLanguage) {
            DRELanguage.MYANMAR -> {
                inputModel.mFontSize =
                    ScreenUtils.a(NormalTextStyle.MYANMARNormalTextStyle.fontSize)
                inputModel.mFontWeight = TypeFaceUtils.obtainTypefaceByDREFontStyle(
                    context, dreLanguage,
                    NormalTextStyle.MYANMARNormalTextStyle.dreFontStyle
                )
            }
            DRELanguage.KHMER -> {
                inputModel.mFontSize = ScreenUtils.a(NormalTextStyle.KHMERNormalTextStyle.fontSize)
                inputModel.mFontWeight = TypeFaceUtils.obtainTypefaceByDREFontStyle(
                    context, dreLanguage,
                    NormalTextStyle.KHMERNormalTextStyle.dreFontStyle
                )
            }
            else -> {
            }
        }
    }
}
