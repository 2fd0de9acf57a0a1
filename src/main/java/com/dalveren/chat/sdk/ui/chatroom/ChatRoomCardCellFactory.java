/*
 * Builds a DateHeaderView for each cell. ChatRoomAdapterFactory stores it directly under view type
 * 1206.
 */
package com.dalveren.chat.sdk.ui.chatroom;

import android.content.Context;
import android.view.View;

import com.dalveren.chat.sdk.ui.chatroom.cell.DateHeaderView;

public final class ChatRoomCardCellFactory extends ChatRoomAdapterFactory.CellFactory {

    @Override
    public final View createView(Context context) {
        return new DateHeaderView(context);
    }
}
