/*
 * Start and stop notifications that take no arguments.
 */
package com.dalveren.chat.sdk;

public interface ChatListener {
    void onStarted();
    void onStopped();
}
