/*
 * Callbacks for connect, error, message and disconnect events, none of which take arguments.
 */
package com.dalveren.chat.sdk;

public interface ChatEventListener {
    void onConnected();
    void onError();
    void onMessage();
    void onDisconnected();
}
