// Stand-in for React Native's com.facebook.react.modules.network.HeaderUtil: drops the characters OkHttp refuses in header names and values.
package com.facebook.react.modules.network;

public class HeaderUtil {

    private HeaderUtil() {
    }

    /** The name without characters outside printable ASCII (0x21-0x7e). */
    public static String stripHeaderName(String name) {
        StringBuilder builder = null;
        for (int i = 0, length = name.length(); i < length; i++) {
            char c = name.charAt(i);
            if (c > '\u0020' && c < '\u007f') {
                if (builder != null) {
                    builder.append(c);
                }
            } else {
                if (builder == null) {
                    builder = new StringBuilder(length - 1);
                    builder.append(name, 0, i);
                }
            }
        }
        return builder == null ? name : builder.toString();
    }

    /** The value without control characters other than tab; null stays null. */
    public static String stripHeaderValue(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder builder = null;
        for (int i = 0, length = value.length(); i < length; i++) {
            char c = value.charAt(i);
            if ((c > '\u001f' && c < '\u007f') || c == '\t') {
                if (builder != null) {
                    builder.append(c);
                }
            } else {
                if (builder == null) {
                    builder = new StringBuilder(length - 1);
                    builder.append(value, 0, i);
                }
            }
        }
        return builder == null ? value : builder.toString();
    }
}
