package com.google.gson.internal;

import com.dalveren.chat.sdk.dre.DreCardHost;

/**
 * Holds the host of the chat's DRE cards: the app sets it when the chat card config starts
 * (DREChatConfigManager) and the chat room's adapter factory reads it; null until then.
 */
public final class g {
    public static volatile DreCardHost a;

    private g() {
    }
}
