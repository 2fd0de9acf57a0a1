package com.dalveren.chat.sdk;

/**
 * Combines the connection event callbacks with close() and adds flush().
 */
public interface ChatConnection extends ChatEventListener, Closeable2 {
    void flush();
}
