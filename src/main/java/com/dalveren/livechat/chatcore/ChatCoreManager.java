package com.dalveren.livechat.chatcore;

/**
 * The chat core's session with the page: when the page sends chat data that hides the chat, the
 * listener the host set is told (the posted step camera2.internal.e0, kind 8).
 */
public final class ChatCoreManager {
    /** Told of the page's chat data that hides the chat. */
    public interface Listener {
        void onHiddenDataSent();
    }

    /** Set by the host; null until then, and nothing is told. */
    public Listener listener;
}
