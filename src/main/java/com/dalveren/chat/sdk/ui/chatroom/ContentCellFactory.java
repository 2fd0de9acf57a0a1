package com.dalveren.chat.sdk.ui.chatroom;

/**
 * Cell factory that wraps the creator's view in a ChatLocalMessageCell.
 */
public final class ContentCellFactory extends ChatRoomAdapterFactory.CreatorCellFactory {

    /**
     * CreatorCellFactory calls this with isSending true.
     */
    public final ChatRoomAdapterFactory.ViewCreator creator;

    public ContentCellFactory(ChatRoomAdapterFactory.ViewCreator creator) {

        this.creator = creator;
    }
}
