/*
 * Called by ItemListAdapter when a view's holder is recycled.
 */
package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview;

public interface Recyclable {
    void onRecycled();
}
