/*
 * Wraps one item view built by the adapter's view factory.
 */
package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
