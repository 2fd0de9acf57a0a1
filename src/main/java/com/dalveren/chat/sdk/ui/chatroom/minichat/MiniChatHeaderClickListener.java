package com.dalveren.chat.sdk.ui.chatroom.minichat;

import android.view.View;

/**
 * Set as a click listener but has no click behaviour of its own.
 */
public final class MiniChatHeaderClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // only makes sure MiniChatHeaderView is initialized; the click itself does nothing
        int clinitTrigger = MiniChatHeaderView.clinitTrigger;
    }
}
