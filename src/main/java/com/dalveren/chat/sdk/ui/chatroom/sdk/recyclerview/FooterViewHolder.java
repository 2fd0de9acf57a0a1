/*
 * Wraps the footer view that ItemListAdapter builds for its last position.
 */
package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View view) {
        super(view);
    }
}
