package com.dalveren.chat.sdk;

import kotlin.collections.c0;

import org.jetbrains.annotations.NotNull;

/**
 * getItems is annotated never to return null.
 */
public interface ChatSettings {
    void setName(@NotNull String name);
    
    @NotNull
    c0 getItems();
}
