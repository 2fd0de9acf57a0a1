/*
 * Thin logging helpers that look up a SafeLogger by tag through SZLogger and write one message at
 * debug, error, info or warn level. Each first turns a null or empty message into an empty string.
 * The debug, error and info paths call the wrapped logger inside a catch-all, while log calls warn
 * directly, so an exception there reaches the caller.
 */
package com.dalveren.sz.common.ussupload.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.log.orhanbut.SafeLogger;

public final class UssUploadLogUtils {

    public static void debug(@NonNull String str, String str2) {
        SafeLogger logger = SZLogger.getLogger(str);
        if (TextUtils.isEmpty(str2)) {
            str2 = "";
        }
        // Failures while logging are ignored.
        try {
            logger.logger.d(str2);
        } catch (Throwable ignored) {
        }
    }

    public static void error(@NonNull String str, String str2) {
        SafeLogger logger = SZLogger.getLogger(str);
        if (TextUtils.isEmpty(str2)) {
            str2 = "";
        }
        try {
            logger.logger.e(str2, new Object[0]);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Always logs under the fixed tag USSUploadManager, whatever the caller's context.
     */
    public static void info(String str) {
        SafeLogger logger = SZLogger.getLogger("USSUploadManager");
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        try {
            logger.logger.i(str, new Object[0]);
        } catch (Throwable ignored) {
        }
    }

    public static void log(@NonNull String str, String str2) {
        SZLogger.getLogger(str).warn(TextUtils.isEmpty(str2) ? "" : str2);
    }
}
