/*
 * Delegate type without methods; ChatView.setChatViewDelegate accepts one, and the base class
 * ignores it.
 */
package com.dalveren.sdk.modules.chat;

public interface ChatViewDelegate {
}
