/*
 * Formats load-task log lines with a fixed "|Mms_LoadTask|" prefix and passes them to MmsLogger.
 * Reported exceptions go instead to SZLogger, with an extra "|MmsPlayer|" piece in front.
 */
package com.dalveren.sz.loadtask.utils;

import app.text.MessageFormatter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public final class LoadTaskLogger {

    public static void logError(String pageId, @NonNull String msg, Throwable error) {
        // An empty or null pageId gives "|Mms_LoadTask|msg"; a page id p gives "|Mms_LoadTask||p|
        // msg".
        if (TextUtils.isEmpty(pageId)) {
            MmsLogger.errorWithThrowable(error, "|Mms_LoadTask|" + msg);
        } else {
            MmsLogger.errorWithThrowable(error, "|Mms_LoadTask||" + pageId + "| " + msg);
        }
    }

    public static void reportException(Throwable throwable, String pageId, @NonNull String msg, boolean isFatal, boolean isImportant) {
        if (TextUtils.isEmpty(pageId)) {
            SZLogger.logException(throwable, MessageFormatter.concat("|MmsPlayer|", MessageFormatter.concat("|Mms_LoadTask|", msg)), isFatal, isImportant);
        } else {
            SZLogger.logException(throwable, MessageFormatter.concat("|MmsPlayer|", MessageFormatter.concatAll("|Mms_LoadTask||", pageId, "| ", msg)), isFatal, isImportant);
        }
    }

    public static void logWarning(String title, String tag, String msg) {
        // With no tag, the warning goes out as an info line and the tag slot is dropped.
        if (TextUtils.isEmpty(tag)) {
            LoadTaskLogger.logInfo(title, msg);
            return;
        }
        MmsLogger.log("|Mms_LoadTask|" + title + "|" + tag + "| " + msg);
    }

    public static void logInfo(String title, String msg) {
        // E.g. title T and msg m give "|Mms_LoadTask|T| m".
        MmsLogger.log("|Mms_LoadTask|" + title + "| " + msg);
    }
}
