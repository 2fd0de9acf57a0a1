/*
 * Chat settings with a settable name and a non-null list of items.
 */
package com.dalveren.chat.sdk;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ChatSettings {
    void setName(@NotNull String name);
    
    @NotNull
    List<?> getItems();
}
