package com.dalveren.chat.sdk.ui.util;

/**
 * Chat UI values that cells read when their class loads: defaultValue is what an unset cell
 * attribute takes (0).
 */
public final class ChatUiUtils {
    public static final int defaultValue = 0;

    private ChatUiUtils() {
    }
}
