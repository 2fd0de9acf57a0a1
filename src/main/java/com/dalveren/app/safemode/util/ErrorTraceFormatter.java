/*
 * Turns a Throwable into newline-joined text. JS errors are found by type, by cause, or by the
 * word JavascriptException in the message; for them it uses the lines of the trimmed message. Any
 * other error gives one className.methodName line per stack frame, with wrapper tokens removed.
 * Both paths cap the line count with the same limit rule and pass the joined text to a_2.s before
 * returning.
 */
package com.dalveren.app.safemode.util;

import com.facebook.react.common.JavascriptException;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class ErrorTraceFormatter {
    @NotNull
    public static final Regex WRAPPED_PREFIX_PATTERN = new Regex("~~[\\w-]+==/");
    @NotNull
    public static final Regex WRAPPED_SUFFIX_PATTERN = new Regex("-[\\w-]+==");

    // Joins at most limit lines (all when limit <= 0) of a JS error message or of the stack frames.
    public static final String formatStackTrace(int limit, Throwable th) {
        List lines;
        if (isJavascriptError(th)) {
            String str = "";
            if (!isJavascriptError(th)) {
                return str;
            }
            String message = th.getMessage();
            // A null message gives an empty list. Split with limit 0 keeps empty lines, so blank
            // lines still count toward the limit.
            if (message == null || (lines = StringsKt.split(StringsKt.trim((CharSequence) message).toString(), new String[]{"\n"}, false, 0)) == null) {
                lines = CollectionsKt.emptyList();
            }
            int size = lines.size();
            // Example: limit 3 with 5 lines joins 3, limit 10 with 5 lines joins 5, and limit 0 or
            // less joins all 5.
            if (limit > 0) {
                if (limit <= size) {
                    size = limit;
                }
            } else {
                size = lines.size();
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                String line = (String) lines.get(i);
                // A blank line is not appended, but its newline still is, so the line count is
                // kept.
                if (StringsKt.trim((CharSequence) line).toString().length() > 0) {
                    sb.append(line);
                }
                sb.append("\n");
            }
            String joined = sb.toString();
            return androidx.browser.a_2.s(joined);
        }
        int length = th.getStackTrace().length;
        if (limit > 0) {
            if (limit <= length) {
                length = limit;
            }
        } else {
            length = th.getStackTrace().length;
        }
        StringBuilder frames = new StringBuilder();
        for (int i = 0; i < length; i++) {
            StackTraceElement stackTraceElement = th.getStackTrace()[i];
            // Only class and method names are kept; file names and line numbers are dropped.
            String frame = stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName();
            if (StringsKt.trim((CharSequence) frame).toString().length() > 0) {
                frames.append(stripWrapperTokens(frame));
            }
            frames.append("\n");
        }
        String joined = frames.toString();
        return androidx.browser.a_2.s(joined);
    }

    public static final boolean isJavascriptError(Throwable th) {
        if (th == null) {
            return false;
        }
        if (th instanceof JavascriptException) {
            return true;
        }
        if (th.getCause() instanceof JavascriptException) {
            return true;
        }
        String message = th.getMessage();
        // Case-sensitive search. A null message counts as not a JS error.
        if (message != null ? !StringsKt.contains(message, "JavascriptException", false) : true) {
            return false;
        }
        return true;
    }

    // Removes the "~~...==/" and "-...==" segments when both markers appear after the first character.
    public static final String stripWrapperTokens(String str) {
        // Example: a.B~~x-1==/C.m becomes a.BC.m, while a string that starts with ~~ is returned
        // unchanged.
        return (StringsKt.indexOf(str, "~~", 0, false) <= 0 || StringsKt.indexOf(str, "==", 0, false) <= 0) ? str : WRAPPED_SUFFIX_PATTERN.replace(WRAPPED_PREFIX_PATTERN.replace(str, ""), "");
    }
}
