/*
 * Holds public static mutable state for message logging: a Handler.Callback, a hooked flag and a
 * pending Message. This class declares them without setting them, so they start as null, false and
 * null.
 */
package com.dalveren.luban.module.looper.business.utils;

import android.os.Handler;
import android.os.Message;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public final class MessageLogHelper {

    public static Handler.Callback callback;

    public static boolean hooked;

    public static Message pendingMessage;

    @NotNull
    public static final MessageLogHelper INSTANCE = new MessageLogHelper();

    static {
        // compiled once at class load; the result is not kept
        Pattern.compile("(.*)\\((.*)\\) \\{(.*)\\} (.*): (\\d+)");
    }
}
