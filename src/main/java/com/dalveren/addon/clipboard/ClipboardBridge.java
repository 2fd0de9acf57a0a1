/*
 * Clipboard access contract: an emptiness check, a text-presence check, a plain-text read, and a
 * text setter that takes a listenMoreMinutes flag and returns a boolean.
 */
package com.dalveren.addon.clipboard;

import com.dalveren.addon.clipboard.proto.ClipboardContent;

import org.jetbrains.annotations.NotNull;

/**
 * Provider interface that allows access to clipboard
 *
 */
public interface ClipboardBridge {

    boolean isEmpty();

    boolean setText(@NotNull String text, boolean listenMoreMinutes);

    @NotNull
    ClipboardContent.PlainTextContent getText();

    boolean hasText();
}
