/*
 * Turns an exception whose message carries a JavaScript stack, one frame per line after the first,
 * into an exception whose stack trace starts with those frames. The first message line becomes the
 * new message. The original exception becomes the cause, and its Java frames follow the parsed
 * ones.
 */
package com.dalveren.app.react.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class JsStackTraceException extends Exception {
    public JsStackTraceException(String msg, Exception e) {
        super(msg, e);
    }

    public static Exception wrapStackTrace(Exception exception) {
        String message = exception.getMessage();
        // A null or empty message returns the input unchanged.
        if (TextUtils.isEmpty(message)) {
            return exception;
        }
        // Splits on LF or CRLF line endings.
        String[] lines = message.split("\\r?\\n");
        String firstLine = lines[0];
        ArrayList elements = new ArrayList();
        // Each following line is read as "method@file:line" and turned into a stack trace element
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i];
            int lastIndexOf = line.lastIndexOf("@");
            // Lines without "@", or starting with it, are skipped. Using the last "@" keeps method
            // names that contain "@" whole.
            if (lastIndexOf > 0) {
                String methodName = line.substring(0, lastIndexOf);
                String[] location = line.substring(lastIndexOf + 1).split(":");
                String lineNumberText = "0";
                // If the text after "@" is only colons, the split is empty and the file name
                // becomes "0".
                String fileName = location.length > 0 ? location[0] : lineNumberText;
                int lineNumber = 0;
                try {
                    if (location.length > 1) {
                        lineNumberText = location[1];
                    }
                    // A missing or non-numeric line part leaves the line number at 0.
                    lineNumber = Integer.valueOf(lineNumberText);
                } catch (Exception unused) {
                }
                elements.add(new StackTraceElement("", methodName, fileName, lineNumber));
            }
        }
        elements.addAll(Arrays.asList(exception.getStackTrace()));
        StackTraceElement[] stackTrace = (StackTraceElement[]) elements.toArray(new StackTraceElement[elements.size()]);
        Exception jsStackTraceException = new JsStackTraceException(firstLine, exception);
        jsStackTraceException.setStackTrace(stackTrace);
        return jsStackTraceException;
    }
}
