package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview;

public interface Bindable<T> {
    /**
     * ItemListAdapter calls this from onBindViewHolder with the item at the bound position when the
     * item view implements Bindable.
     */
    void bind(T data);
}
