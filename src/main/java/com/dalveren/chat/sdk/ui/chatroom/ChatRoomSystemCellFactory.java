/*
 * Builds a SystemMessageView for each cell. ChatRoomAdapterFactory stores it directly under view
 * type 1200.
 */
package com.dalveren.chat.sdk.ui.chatroom;

import android.content.Context;
import android.view.View;

import com.dalveren.chat.sdk.ui.chatroom.cell.SystemMessageView;

public final class ChatRoomSystemCellFactory extends ChatRoomAdapterFactory.CellFactory {

    @Override
    public final View createView(Context context) {
        return new SystemMessageView(context);
    }
}
