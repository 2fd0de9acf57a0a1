/*
 * Single no-argument callback for signalling completion.
 */
package com.dalveren.chat.sdk;

public interface ChatCallback {
    void onComplete();
}
