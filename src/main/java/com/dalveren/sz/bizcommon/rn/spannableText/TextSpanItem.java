package com.dalveren.sz.bizcommon.rn.spannableText;

import android.graphics.Typeface;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

/**
 * One styled piece of a feeds text, read from its JS map: the text, its type (1, 3 and 4 carry an
 * "extra" payload; 3 is shown after a link icon, 4 as a stitch tag) and its style fields. Numbers
 * missing from the map read as 0, and style/weight strings are turned into Typeface values, -1 when
 * unset.
 */
public class TextSpanItem {
    public final ReadableMap map;

    public TextSpanItem(ReadableMap map) {
        this.map = map;
    }

    /**
     * The string under key. optional: a missing or null value reads as null (otherwise as "");
     * a number is given as its text.
     */
    public String getString(String key, boolean optional) {
        if (map == null || !map.hasKey(key) || map.isNull(key)) {
            return optional ? null : "";
        }
        if (map.getType(key) == ReadableType.Number) {
            double d = map.getDouble(key);
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return map.getString(key);
    }

    public int getInt(String key) {
        if (map == null || !map.hasKey(key) || map.isNull(key)) {
            return 0;
        }
        if (map.getType(key) == ReadableType.String) {
            try {
                return (int) Double.parseDouble(map.getString(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return (int) map.getDouble(key);
    }

    public String getText() {
        return getString("text", false);
    }

    public int getType() {
        return getInt("type");
    }

    public String getColor() {
        return getString("color", true);
    }

    public int getFontSize() {
        return getInt("fontSize");
    }

    public int getLineHeight() {
        return getInt("lineHeight");
    }

    public int getLetterSpacing() {
        return getInt("letterSpacing");
    }

    public String getFontFamily() {
        return getString("fontFamily", true);
    }

    public String getTextTransform() {
        return getString("textTransform", true);
    }

    /** Typeface.ITALIC for "italic", NORMAL for "normal", -1 otherwise. */
    public int getFontStyle() {
        String fontStyle = getString("fontStyle", true);
        if ("italic".equals(fontStyle)) {
            return Typeface.ITALIC;
        }
        return "normal".equals(fontStyle) ? Typeface.NORMAL : -1;
    }

    /** Typeface.BOLD for "bold" or a weight of 500 and up, NORMAL for "normal" or a lower weight, -1 when unset. */
    public int getFontWeight() {
        String fontWeight = getString("fontWeight", true);
        if (fontWeight == null) {
            return -1;
        }
        if ("bold".equals(fontWeight)) {
            return Typeface.BOLD;
        }
        if ("normal".equals(fontWeight)) {
            return Typeface.NORMAL;
        }
        try {
            return Integer.parseInt(fontWeight) >= 500 ? Typeface.BOLD : Typeface.NORMAL;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
