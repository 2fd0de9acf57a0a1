package com.dalveren.leego.adapter.font

import android.content.Context

/**
 * The host's fonts for languages that need their own (Myanmar, Khmer): the app's language, the
 * font families of a language, the style of a family and its font resource.
 */
interface IFontProvider {

    /** The app's context, to read the font resources from; null when it is not ready. */
    val applicationContext: Context?

    /** The language the app shows, or null when it needs no special font. */
    fun getDRELanguage(): DRELanguage?

    fun getFontFamilys(language: DRELanguage): List<String>?

    /** The family used for normal text of the language. */
    fun getNormalFontFamilyStr(language: DRELanguage): String?

    fun getFontStyleByFontFamily(language: DRELanguage, fontFamily: String): DREFontStyle?

    fun getFontStyleByFontFamily(
        language: DRELanguage,
        fontFamily: String,
        isBold: Boolean,
        isItalic: Boolean
    ): DREFontStyle?

    /** The font resource of the language in that style, or null. */
    fun getFontResId(language: DRELanguage, fontStyle: DREFontStyle): Int?
}
