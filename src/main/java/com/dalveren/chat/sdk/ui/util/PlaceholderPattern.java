package com.dalveren.chat.sdk.ui.util;

import java.util.regex.Pattern;

public final class PlaceholderPattern {
    /**
     * Captures the text between --{ and }--. The lazy match stops at the first closing }--.
     */
    public static final Pattern pattern = Pattern.compile("--\\{(.*?)\\}--");
}
