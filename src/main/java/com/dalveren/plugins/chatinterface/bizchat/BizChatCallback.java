/*
 * Lets implementers receive a single no-argument onReady notification.
 */
package com.dalveren.plugins.chatinterface.bizchat;

public interface BizChatCallback {
    void onReady();
}
