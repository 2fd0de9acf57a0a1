/*
 * Holds one static concurrent map from string keys to string values, shared by every caller.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell.utils;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class TextCache {
    @NotNull
    public static final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
}
