/*
 * Pushes display-name and username changes into the header view held by a MiniChatView. Null and
 * blank values are dropped, so the header keeps whatever text it last showed.
 */
package com.dalveren.chat.sdk.ui.chatroom.minichat;

import kotlin.text.StringsKt;

public final class MiniChatInfoUpdater implements MiniChatInfoListener {
    public final MiniChatView header;

    public MiniChatInfoUpdater(MiniChatView miniChatView) {
        this.header = miniChatView;
    }

    @Override // com.dalveren.chat.sdk.ui.chatroom.minichat.MiniChatInfoListener
    public final void onDisplayNameChanged(String str) {
        MiniChatView view = this.header;
        // A null value leaves the header unchanged, just as a blank one does.
        if (str != null) {
            // blank names are ignored
            if (StringsKt.isBlank(str)) {
                str = null;
            }
            if (str != null) {
                // Example: "  " is blank, becomes null and skips the setter, while "x" is passed
                // through unchanged; onUsernameChanged follows the same steps.
                view.binding.headerView.setDisplayName(str);
            }
        }
    }

    @Override // com.dalveren.chat.sdk.ui.chatroom.minichat.MiniChatInfoListener
    public final void onUsernameChanged(String str) {
        MiniChatView view = this.header;
        if (str != null) {
            // blank names are ignored
            if (StringsKt.isBlank(str)) {
                str = null;
            }
            if (str != null) {
                view.binding.headerView.setUsername(str);
            }
        }
    }
}
