/*
 * Works out text styling from a GXStyle and applies it to a native text view: typeface, pixel
 * size, line count, colour, decoration, line spacing and overflow. Each lookup first asks
 * TextStyleConfig for a language-specific value, using the application context of the
 * default-namespace font provider, then falls back to the style's own value or a platform default.
 * setTextPropertiesOpt is the entry point that applies everything in order. The other public
 * helpers are also called directly by text and input views to resolve sizes and line heights, or
 * to test for start overflow.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.text

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Trace
import android.text.TextUtils
import android.util.TypedValue
import com.libra.ScreenUtils
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.font.DRELanguage
import com.dalveren.leego.renderv3.util.DRETextUtil
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyle
import com.dalveren.leego.renderv3.vaf.virtualview.view.input.DREInputBase
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig

object DRETextViewOptHelper {

    /**
     * Computed once, on first use.
     */
    private val defaultTextSize: Int by lazy { ScreenUtils.a(14.0) }

    /**
     * Text layers accept "middle", "start" and the END default. Other layers accept only "middle",
     * so "start" on a non-text layer gives END.
     */
    private fun parseFontTextOverFlow(style: GXStyle, isTextType: Boolean): TextUtils.TruncateAt {
        return if (isTextType) {
            if (style.fontTextOverflow != null && "middle" == style.fontTextOverflow) {
                TextUtils.TruncateAt.MIDDLE
            } else if (style.fontTextOverflow != null && "start" == style.fontTextOverflow) {
                TextUtils.TruncateAt.START
            } else {
                TextUtils.TruncateAt.END
            }
        } else {
            if (style.fontTextOverflow != null && style.fontTextOverflow == "middle") {
                TextUtils.TruncateAt.MIDDLE
            } else {
                TextUtils.TruncateAt.END
            }
        }
    }

    /**
     * A positive count caps the lines, and 1 also makes the view single-line. Zero or a negative
     * count means unlimited lines, for example 0 sets maxLines to Int.MAX_VALUE.
     */
    private fun setTextLines(lines: Int, imp: DRENativeTextImp) {
        if (lines > 0) {
            if (lines == 1) {
                imp.setSingleLine()
            } else {
                imp.setSingleLine(false)
            }
            imp.maxLines = lines
        } else {
            imp.setSingleLine(false)
            imp.maxLines = Int.MAX_VALUE
        }
    }

    /**
     * A weight typeface, or the language default, is used only when the style has no font family.
     * When a family is set, only the family typeface is applied, and a null family result leaves
     * the view's current typeface in place.
     */
    private fun setTypeFace(style: GXStyle?, imp: DRENativeTextImp, language: DRELanguage?) {
        var typeface: Typeface? = getTypeFaceByFontWeightFromFontWeightOriginalOpt(style, language)
        if (typeface == null) {
            typeface = getDefaultFontWeightTypefaceValue(language)
        }

        if (style == null || TextUtils.isEmpty(style.fontFamily)) {
            if (typeface != null) {
                imp.typeface = typeface
            }
        } else {
            val typefaceByFontFamily = getTypeFaceByFontFamilyOpt(style, language)
            if (typefaceByFontFamily != null) {
                imp.typeface = typefaceByFontFamily
            }
        }
    }

    /**
     * Returns the language's normal typeface when the language, the provider context and the
     * config entry all exist, and otherwise Typeface.DEFAULT, so the result is never null.
     */
    fun getDefaultFontWeightTypefaceValue(language: DRELanguage?): Typeface {
        if (language != null) {
            val applicationContext = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.applicationContext
            if (applicationContext != null) {
                val normalTextPropertyTypeFaceByLanguageOpt =
                    TextStyleConfig.getNormalTextPropertyTypeFaceByLanguageOpt(applicationContext, language)
                if (normalTextPropertyTypeFaceByLanguageOpt != null) {
                    return normalTextPropertyTypeFaceByLanguageOpt
                }
            }
        }
        return Typeface.DEFAULT
    }

    /**
     * NaN is the "no line height" sentinel, and callers test it with isNaN. The lookup order is
     * the style's own line height, then the language table keyed by fontSizePX when the language
     * typeface is in use and a language and context exist, then NaN.
     */
    fun getFontLineHeightOpt(
        style: GXStyle?,
        fontSizePX: Float,
        isUsedTypeface: Boolean,
        language: DRELanguage?,
    ): Float {
        var fontLineHeight = style?.fontLineHeight?.valueFloat
        if (fontLineHeight != null) {
            // 客户属性有行高
            return fontLineHeight
        }
        // 客户属性没有行高

        if (isUsedTypeface) {
            val applicationContext = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.applicationContext
            val localLineHeight = if (language != null && applicationContext != null) {
                // 特殊语言属性有行高指定的属性
                TextStyleConfig.getSupplementFontLineHeight(fontSizePX, language)
            } else {
                null
            }
            if (localLineHeight != null) {
                fontLineHeight = localLineHeight.toFloat()
                return fontLineHeight!!
            }
        }
        return Float.NaN
    }

    /**
     * Size order: the style's size; when the language typeface is in use, the language table size
     * truncated to Int; then defaultTextSize. For example, with the typeface in use, no style size
     * and a table value of 15.6, the result is 15f.
     */
    fun getFontSizePXOpt(style: GXStyle?, isUsedTypeface: Boolean, language: DRELanguage?): Float {
        var fontSize: Number? = style?.fontSize?.valueFloat
        if (isUsedTypeface) {
            // 走新的字体特殊语言的属性取字号
            fontSize = if (fontSize != null) {
                // 有的字号
                fontSize
            } else {
                // 没有的字号，找对应的字号
                if (language != null) {
                    // 开启字体特殊语言配置，对应语言的字号
                    TextStyleConfig.getNormalTextPropertyFontSizeByLanguageOpt(language)?.toInt()
                } else {
                    null
                }
            }
            if (fontSize == null) {
                // 没有定义字号，则跟随系统字号缩放
                fontSize = defaultTextSize
            }
        } else {
            // 没有走新的字体特殊语言的属性取字号，按原来的走
            if (fontSize == null) {
                // 没有定义字号，则跟随系统字号缩放
                fontSize = defaultTextSize.toFloat()
            }
        }
        return fontSize!!.toFloat()
    }

    /**
     * Returns null when there is no style or family. The language family table is tried first.
     * Before API level P the platform family typeface is bold only for a DEFAULT_BOLD weight. From
     * P onward, the family is first created at NORMAL, then the numeric weight from
     * fontWeightOriginal is applied, non-italic, using the weight-taking Typeface.create overload
     * added in that API level.
     */
    fun getTypeFaceByFontFamilyOpt(style: GXStyle?, language: DRELanguage?): Typeface? {
        if (style != null) {
            val fontFamily = style.fontFamily
            if (fontFamily != null) {
                // 先从新的字体族里取
                if (language != null) {
                    val applicationContext = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.applicationContext
                    if (applicationContext != null) {
                        // 开启字体特殊语言配置，对应语言的字体
                        val typeface =
                            TextStyleConfig.obtainTypefaceByFontFamily(applicationContext, language, fontFamily)
                        if (typeface != null) {
                            return typeface
                        }
                    }
                }
                // 没有走新的字体特殊语言的属性取字体，按原来的走
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    return Typeface.create(style.fontFamily, getNearestStyle(style))
                } else {
                    val old = if (TextUtils.isEmpty(style.fontFamily)) {
                        Typeface.DEFAULT
                    } else {
                        Typeface.create(style.fontFamily, Typeface.NORMAL)
                    }
                    return Typeface.create(old, DRETextUtil.getFontWeightOriginal(style.fontWeightOriginal), false)
                }
            }
        }
        return null
    }

    /**
     * Only a non-null fontWeightOriginal yields a result: the language table typeface if there is
     * one, and otherwise style.fontWeight, which may itself be null.
     */
    fun getTypeFaceByFontWeightFromFontWeightOriginalOpt(
        style: GXStyle?,
        language: DRELanguage?,
    ): Typeface? {
        if (style != null) {
            // 原来的字体样式
            val fontWeightOriginal = style.fontWeightOriginal
            if (fontWeightOriginal != null) {
                // 先从新的字体族里取
                if (language != null) {
                    val applicationContext = DREAdapter.getFontProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.applicationContext
                    if (applicationContext != null) {
                        // 开启字体特殊语言配置，对应语言的字体
                        val typeface =
                            TextStyleConfig.obtainTypefaceByFontWeight(
                                applicationContext,
                                language,
                                fontWeightOriginal,
                            )
                        if (typeface != null) {
                            return typeface
                        }
                    }
                }
                // 没有走新的字体特殊语言的属性取字体，按原来的走
                return style.fontWeight
            }
        }
        return null
    }

    /**
     * True only for text-type layers whose overflow is "start". It reads optStyle when optimised
     * rendering is on, and the template's final CSS otherwise.
     */
    fun isTextAndTextOverFlowIsStart(dreNativeText: DRENativeText): Boolean {
        if (!dreNativeText.templateNode.layer.isTextType) {
            return false
        }
        if (dreNativeText.context.optRender()) {
            return TextUtils.equals("start", dreNativeText.optStyle.fontTextOverflow)
        } else {
            return TextUtils.equals(
                "start",
                dreNativeText.templateNode.finalCss.style.fontTextOverflow,
            )
        }
    }

    /**
     * The input model's size is replaced only when skip is false, useLanguageSize is true, a
     * language is given and the table has a size, truncated to Int. Otherwise the metadata size is
     * kept.
     */
    fun modifyFontSizePXOfDREInput(
        skip: Boolean,
        optStyle: DREInputBase.InputModel,
        useLanguageSize: Boolean,
        language: DRELanguage?,
    ) {
        if (skip) {
            // 无须修改
            return
        }
        if (useLanguageSize) {
            // 原先不确定性字号特殊处理的，修正字号，开启字体特殊语言配置，对应语言的字号
            if (language != null) {
                // 开启字体特殊语言配置，对应语言的字号
                val fontSize = TextStyleConfig.getNormalTextPropertyFontSizeByLanguageOpt(language)
                // 如果配置表没有配置对应的字号，保持保持元数据里的字号
                // 否则替换成表里的值
                if (fontSize != null) {
                    optStyle.mFontSize = fontSize.toInt()
                }
            }
        }
    }

    /**
     * Same rule as for input views, but it writes mTextSize on a text model.
     */
    fun modifyFontSizePXOfDRENativeTex(skip: Boolean, optStyle: DRETextBase.TextModel, useLanguageSize: Boolean, language: DRELanguage?) {
        if (skip) {
            // 无须修改
            return
        }
        if (useLanguageSize) {
            // 原先不确定性字号特殊处理的，修正字号，开启字体特殊语言配置，对应语言的字号
            if (language != null) {
                // 开启字体特殊语言配置，对应语言的字号
                val fontSize = TextStyleConfig.getNormalTextPropertyFontSizeByLanguageOpt(language)
                // 如果配置表没有配置对应的字号，保持保持元数据里的字号
                // 否则替换成表里的值
                if (fontSize != null) {
                    optStyle.mTextSize = fontSize.toInt()
                }
            }
        }
    }

    /**
     * Applies, in order: typeface, pixel size, line count, colour, font padding, decoration, line
     * spacing and overflow. A null style changes nothing.
     */
    fun setTextPropertiesOpt(
        style: GXStyle?,
        mNative: DRENativeTextImp,
        dreNativeText: DRENativeText,
        language: DRELanguage?,
    ) {
        if (style == null) {
            return
        }

        // 1. 字体设置：字体类型 字体大小 字体颜色
        setTypeFace(style, mNative, language)

        val isUsedTypeface = mNative.isUsedTypefaceByDRELanguage
        // 2. 字号设置
        var fontSizePX = getFontSizePXOpt(style, isUsedTypeface, language)
        mNative.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePX)

        // 3. 设置行数
        val fontLines = style.fontLines
        // A missing line count defaults to 1, which makes the view single-line.
        setTextLines(fontLines ?: 1, mNative)

        // 5. 颜色
        mNative.setTextColor(style.fontColor?.value(mNative.context) ?: Color.BLACK)

        // 4. 调整文本内容在textview中的垂直居中的位置
        mNative.includeFontPadding = false

        //  文本样式
        val fontTextDecoration = style.fontTextDecoration
        // The default 1 matches none of the fake-bold, strike-through or underline flags, so only
        // anti-aliasing is set.
        setTextStyle(fontTextDecoration ?: 1, mNative)
        //  字体间距，设置为了1，默认就是1
        mNative.setLineSpacing(0.0f, 1.0f)

        // In clip mode the ellipsize setting is left untouched. Otherwise an ellipsize mode is
        // always set, so text cannot spill past the bounds.
        if (TextUtils.equals("clip", style.fontTextOverflow)) {
            // 裁剪模式
            mNative.setTextClipOverflow(true)
        } else {
            // 非裁剪模式，需要文本本身去裁剪，否则文本内容会超出边框，可能导致样式混乱
            mNative.setTextClipOverflow(false)
            // 只有文本类型时才支持开头省略
            val endTxtOverFlow =
                parseFontTextOverFlow(style, dreNativeText.templateNode.layer.isTextType)
            mNative.ellipsize = endTxtOverFlow
        }

        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection()
        }
    }

    /** 供tetxview相关使用 */
    private fun getNearestStyle(style: GXStyle?): Int {
        // Bold is chosen only when fontWeight is the DEFAULT_BOLD instance; every other weight,
        // including null, maps to NORMAL.
        return if (style?.fontWeight != Typeface.DEFAULT_BOLD) Typeface.NORMAL else Typeface.BOLD
    }

    /**
     * The decoration is compared for equality with a single flag, so a combined value such as
     * strike-through plus underline matches neither and gives anti-aliasing only. For example,
     * STRIKE_THRU_TEXT_FLAG gives ANTI_ALIAS plus STRIKE_THRU. setPaintFlags replaces all of the
     * paint's existing flags.
     */
    private fun setTextStyle(decoration: Int, imp: DRENativeTextImp) {
        var decorationFlag = if (decoration == Paint.FAKE_BOLD_TEXT_FLAG) {
            Paint.ANTI_ALIAS_FLAG or Paint.FAKE_BOLD_TEXT_FLAG
        } else {
            Paint.ANTI_ALIAS_FLAG
        }
        if (decoration == Paint.STRIKE_THRU_TEXT_FLAG) {
            decorationFlag = decorationFlag or Paint.STRIKE_THRU_TEXT_FLAG
        }
        if (decoration == Paint.UNDERLINE_TEXT_FLAG) {
            decorationFlag = decorationFlag or Paint.UNDERLINE_TEXT_FLAG
        }
        imp.setPaintFlags(decorationFlag)
    }
}
