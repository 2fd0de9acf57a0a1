package com.dalveren.chat.sdk.ui.chatroom;

/**
 * Cell factory that wraps the creator's view in a ChatMessageCell.
 */
public final class WrapperCellFactory extends ChatRoomAdapterFactory.CreatorWrapperCellFactory {

    /**
     * CreatorWrapperCellFactory calls this with isSending false.
     */
    public final ChatRoomAdapterFactory.ViewCreator creator;

    public WrapperCellFactory(ChatRoomAdapterFactory.ViewCreator creator) {

        this.creator = creator;
    }
}
