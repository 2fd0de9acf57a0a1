package com.dalveren.leego.renderv3.vaf.virtualview.view.text

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.font.DREFontStyle
import com.dalveren.leego.adapter.font.DRELanguage
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.language.TextStyleConfig
import java.util.concurrent.ConcurrentHashMap

/**
 * Typefaces of the languages that draw with their own fonts: the host's font provider names the
 * font resource of a language in a style (regular or bold); each is loaded once and kept. Without
 * a provider or resource the platform's default (bold) typeface is used.
 */
object TypeFaceUtils {

    private const val NAMESPACE = "_HUMMER_SDK_NAMESPACE_DEFAULT_"

    private val cache: MutableMap<String, Typeface> = ConcurrentHashMap()

    /** The typefaces loaded for each language, to tell a language font from any other. */
    private val languageTypefaces: MutableMap<DRELanguage, MutableSet<Typeface>> = ConcurrentHashMap()

    @JvmStatic
    fun obtainTypefaceByDREFontStyle(context: Context, dreLanguage: DRELanguage, fontStyle: DREFontStyle): Typeface {
        val key = "${dreLanguage.name}:${fontStyle.name}"
        cache[key]?.let { return it }
        val resId = DREAdapter.getFontProvider(NAMESPACE)?.getFontResId(dreLanguage, fontStyle)
        val typeface = resId?.let {
            try {
                context.resources.getFont(it)
            } catch (e: RuntimeException) {
                null
            }
        } ?: return if (fontStyle == DREFontStyle.BOLD) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        cache[key] = typeface
        languageTypefaces.getOrPut(dreLanguage) { ConcurrentHashMap.newKeySet() }.add(typeface)
        return typeface
    }

    /** The language fonts come in regular and bold only. */
    @JvmStatic
    fun hasItalicFont(dreLanguage: DRELanguage): Boolean = false

    @JvmStatic
    fun isTypefaceFromDRELanguage(dreLanguage: DRELanguage, tf: Typeface): Boolean =
        languageTypefaces[dreLanguage]?.contains(tf) == true

    @JvmStatic
    fun obtainTypefaceByFontFamily(context: Context, dreLanguage: DRELanguage, fontFamily: String): Typeface {
        val style = DREAdapter.getFontProvider(NAMESPACE)?.getFontStyleByFontFamily(dreLanguage, fontFamily)
            ?: DREFontStyle.REGULAR
        return obtainTypefaceByDREFontStyle(context, dreLanguage, style)
    }

    @JvmStatic
    fun obtainTypefaceByFontFamilyWithBoldItalic(
        context: Context,
        dreLanguage: DRELanguage,
        fontFamily: String,
        isBold: Boolean,
        isItalic: Boolean
    ): Typeface {
        val style = DREAdapter.getFontProvider(NAMESPACE)
            ?.getFontStyleByFontFamily(dreLanguage, fontFamily, isBold, isItalic)
            ?: if (isBold) DREFontStyle.BOLD else DREFontStyle.REGULAR
        return obtainTypefaceByDREFontStyle(context, dreLanguage, style)
    }

    @JvmStatic
    fun obtainTypefaceByFontWeight(context: Context, dreLanguage: DRELanguage, fontWeight: String): Typeface {
        val bold = TextStyleConfig.isFontWeightBold(dreLanguage, fontWeight) ?: false
        return obtainTypefaceByDREFontStyle(context, dreLanguage, if (bold) DREFontStyle.BOLD else DREFontStyle.REGULAR)
    }

    @JvmStatic
    fun obtainTypefaceBold(context: Context, dreLanguage: DRELanguage): Typeface =
        obtainTypefaceByDREFontStyle(context, dreLanguage, DREFontStyle.BOLD)

    /** Applies a typeface style (Typeface.BOLD, ITALIC ...) to the view's current typeface. */
    @JvmStatic
    fun setUpTypeface(textView: TextView, style: Int?) {
        textView.setTypeface(textView.typeface, style ?: Typeface.NORMAL)
    }
}
