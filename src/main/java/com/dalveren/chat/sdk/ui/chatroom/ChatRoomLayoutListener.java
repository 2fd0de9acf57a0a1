/*
 * Keeps the chat content view's bottom padding equal to the input view's height. It applies the
 * padding again whenever the height of the view it listens to changes, and leaves the other three
 * paddings as they are.
 */
package com.dalveren.chat.sdk.ui.chatroom;

import android.view.View;

public final class ChatRoomLayoutListener implements View.OnLayoutChangeListener {

    public final ChatRoomView owner;
    public int lastHeight;

    public ChatRoomLayoutListener(ChatRoomView owner) {
        this.owner = owner;
    }

    @Override
    public final void onLayoutChange(
            View view,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        int h = bottom - top;
        // lastHeight starts at 0, so a first layout with zero height skips the update; later
        // layouts that keep the same height do nothing.
        if (h != lastHeight) {
            View contentView = owner.binding.contentView;
            contentView.setPadding(
                    contentView.getPaddingLeft(),
                    owner.binding.contentView.getPaddingTop(),
                    owner.binding.contentView.getPaddingRight(),
                    owner.binding.inputView.getHeight());
            lastHeight = h;
        }
    }
}
