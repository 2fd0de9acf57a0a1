package com.dalveren.chat.sdk;

/**
 * Combines the connection event callbacks with close() and adds flush(). The chat room also calls
 * initialize() when it is built, configure() once its list is set up, and onFetchPinInfo() and
 * onFetchBlockInfo() when new chat info arrives.
 */
public interface ChatConnection extends ChatEventListener, Closeable2 {
    void flush();

    void initialize();

    void configure();

    void onFetchPinInfo();

    void onFetchBlockInfo();
}
