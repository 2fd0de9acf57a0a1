/*
 * Offers small helpers: a character-by-character JSON pretty printer built on indent, type checks
 * for simple values and org.json containers, image file-name endings, and a null check that throws
 * with a caller message.
 */
package com.ixbevo.network.gateway.util;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {

    /** Lower-case name endings of the files a multipart body sends as images. */
    public static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp", ".heic"};

    /**
     * Breaks lines after commas and opening brackets and before closing ones, indenting two spaces
     * per open level. Quotes are not tracked, so these characters inside string values also break
     * lines. For example, {"a":[1]} gives "{", then "a":[ at two spaces, 1 at four, ] at two and }
     * at none.
     */
    public static void formatJson(@NonNull StringBuilder sb, @NonNull String json) {
        int front = 0;

        for (int i = 0; i < json.length(); ++i) {
            char ch = json.charAt(i);
            // Indent is added only before a line's first character. The front > 0 test
            // short-circuits first, so charAt never runs on a builder that is still empty.
            if (front > 0 && '\n' == sb.charAt(sb.length() - 1)) {
                sb.append(indent(front, ""));
            }

            switch (ch) {
                case ',':

                    sb.append(ch);
                    sb.append("\n");
                    break;
                case '[':

                case '{':

                    sb.append(ch);
                    sb.append("\n");
                    ++front;
                    break;
                case ']':

                case '}':

                    sb.append("\n");
                    // An unmatched closing bracket drives front below zero; indent then adds no
                    // spaces.
                    --front;
                    sb.append(indent(front, ch));
                    break;
                default:

                    sb.append(ch);
            }
        }
    }

    @NonNull
    public static String indent(int n, Object obj) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < n; ++i) {
            sb.append("  ");
        }

        sb.append(obj);
        return sb.toString();
    }

    /**
     * True only for String and for the primitive and wrapper classes of boolean, byte, char,
     * double, float, int, long and short, compared by identity.
     */
    public static boolean isSimpleType(Class<?> classz) {
        return classz == String.class
                || classz == Boolean.TYPE
                || classz == Boolean.class
                || classz == Byte.TYPE
                || classz == Byte.class
                || classz == Character.TYPE
                || classz == Character.class
                || classz == Double.TYPE
                || classz == Double.class
                || classz == Float.TYPE
                || classz == Float.class
                || classz == Integer.TYPE
                || classz == Integer.class
                || classz == Long.TYPE
                || classz == Long.class
                || classz == Short.TYPE
                || classz == Short.class;
    }

    public static boolean isJsonType(Class<?> classz) {
        return JSONObject.class.isAssignableFrom(classz) || JSONArray.class.isAssignableFrom(classz);
    }

    public static final List<String> imageExtensions = Arrays.asList("gif", "jpeg", "png", "jpg");

    public static void requireNonNull(final Object obj, final String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }
}
