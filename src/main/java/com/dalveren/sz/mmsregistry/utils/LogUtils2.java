/*
 * Logs msg under tag at level 6 with no throwable, through SdkUtils.getLogModule.
 */
package com.dalveren.sz.mmsregistry.utils;

import androidx.annotation.NonNull;

public final class LogUtils2 {

    public static void logError(String tag, @NonNull String msg) {
        SdkUtils.getLogModule().log(6, tag, msg, (Throwable) null);
    }
}
