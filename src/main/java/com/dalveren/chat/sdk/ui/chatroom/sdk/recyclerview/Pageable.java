/*
 * Exposes a single check of whether more items remain.
 */
package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview;

public interface Pageable {
    boolean hasMore();
}
