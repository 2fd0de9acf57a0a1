/*
 * Maps an item to an integer view type and builds a view for that type.
 */
package com.dalveren.chat.sdk.ui.chatroom.sdk.recyclerview;

import android.content.Context;
import android.view.View;

public interface ViewFactory2<T> {
    View createView(int i, Context context);

    int getItemType(T t);
}
