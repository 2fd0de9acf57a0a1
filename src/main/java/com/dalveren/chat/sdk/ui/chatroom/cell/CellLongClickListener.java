/*
 * Long-click listener that forwards every long press to a TextSubItemView's showContextMenu and
 * always reports it handled by returning true.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell;

import android.view.View;

public final class CellLongClickListener implements View.OnLongClickListener {
    public final TextSubItemView callback;

    public CellLongClickListener(TextSubItemView cb) {
        this.callback = cb;
    }

    @Override
    public boolean onLongClick(View v) {
        callback.showContextMenu();
        return true;
    }
}
