package com.dalveren.leego.adapter.font;

import android.content.Context;

import java.util.List;

/**
 * The host's fonts for languages that need their own (Myanmar, Khmer): the app's language, the
 * font families of a language, the style of a family and its font resource.
 */
public interface IFontProvider {

    /** The app's context, to read the font resources from; null when it is not ready. */
    Context getApplicationContext();

    /** The language the app shows, or null when it needs no special font. */
    DRELanguage getDRELanguage();

    List<String> getFontFamilys(DRELanguage language);

    /** The family used for normal text of the language. */
    String getNormalFontFamilyStr(DRELanguage language);

    DREFontStyle getFontStyleByFontFamily(DRELanguage language, String fontFamily);

    DREFontStyle getFontStyleByFontFamily(DRELanguage language, String fontFamily, boolean isBold, boolean isItalic);

    /** The font resource of the language in that style, or null. */
    Integer getFontResId(DRELanguage language, DREFontStyle fontStyle);
}
