/*
 * Formats a message only when arguments are given; a null message gives "", and a format failure
 * is logged and leaves the message unformatted.
 */
package com.dalveren.sz.log.util;

import androidx.annotation.NonNull;

import com.dalveren.sz.log.SZLogger;

public final class StringUtil {

    @NonNull
    public static String createMessage(String s, Object... args) {
        if (s == null) {
            return "";
        }

        if (args != null && args.length != 0) {
            try {
                s = String.format(s, args);
            } catch (Throwable e) {
                SZLogger.logException(e, "StringUtil#createMessage args are not match with message", false, false);
            }
        }
        return s;
    }
}
