/*
 * Turns a language code into a java.util.Locale by exact, case-sensitive comparison, checked in
 * order so the first match wins. Any code not listed, null included, reaches the recursive call at
 * the end, which passes "vi" and so returns vi_VN after one extra step.
 */
package com.dalveren.app.data.store;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class LocaleMapper {
    @NotNull
    public static Locale toLocale(String str) {
        // "sg" and "en" both give en_SG, so the two codes cannot be told apart from the result.
        if ("sg".equals(str)) {
            return new Locale("en", "SG");
        }
        if ("en".equals(str)) {
            return new Locale("en", "SG");
        }
        if ("zh-Hant".equals(str)) {
            return Locale.TRADITIONAL_CHINESE;
        }
        if ("th".equals(str)) {
            return new Locale("th", "TH");
        }
        if ("vi".equals(str)) {
            return new Locale("vi", "VN");
        }
        if ("id".equals(str)) {
            // Built with "in", the older ISO code for Indonesian that java.util.Locale has long
            // used.
            return new Locale("in", "ID");
        }
        if ("ph".equals(str)) {
            return new Locale("ph", "PH");
        }
        // "ms" yields English for Malaysia, en_MY; only "ms-my" yields Malay, ms_MY.
        if ("ms".equals(str)) {
            return new Locale("en", "MY");
        }
        if ("fa".equals(str)) {
            return new Locale("fa", "IR");
        }
        // This code uses an underscore where the Chinese script codes use a hyphen, so "zh-HK"
        // does not match and falls back to vi_VN.
        if ("zh_HK".equals(str)) {
            return new Locale("zh", "HK");
        }
        if ("my".equals(str)) {
            return new Locale("my", "MM");
        }
        if ("ms-my".equals(str)) {
            return new Locale("ms", "MY");
        }
        if ("zh-Hans".equals(str)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        if ("pt-BR".equals(str)) {
            return new Locale("pt", "BR");
        }
        if ("es-CO".equals(str)) {
            return new Locale("es", "CO");
        }
        if ("es-CL".equals(str)) {
            return new Locale("es", "CL");
        }
        if ("es-MX".equals(str)) {
            return new Locale("es", "MX");
        }
        if ("es-AR".equals(str)) {
            return new Locale("es", "AR");
        }
        if ("pl".equals(str)) {
            return new Locale("pl", "PL");
        }
        if ("es-ES".equals(str)) {
            return new Locale("es", "ES");
        }
        if ("fr".equals(str)) {
            return Locale.FRANCE;
        }
        if ("hi".equals(str)) {
            return new Locale("hi", "IN");
        }
        if ("vi".equals(str)) {
            return new Locale("en", "SG");
        }
        // unknown codes fall back to Vietnamese
        return toLocale("vi");
    }
}
