/*
 * Static registry of ChatHandler instances keyed by integer id; getHandler boxes the id and
 * returns null for an id that has no handler.
 */
package com.dalveren.sdk.modules.chat;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class ChatRegistry {
    @NotNull
    public static final HashMap<Integer, ChatHandler> handlers;

    public static ChatHandler getHandler(int id) {
        return handlers.get(Integer.valueOf(id));
    }

    static {
        handlers = new HashMap();
    }
}
