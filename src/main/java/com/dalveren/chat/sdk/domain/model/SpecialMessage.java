/*
 * ChatRoomMessage subtype that is created with status 103 and already marked as deleted.
 */
package com.dalveren.chat.sdk.domain.model;

public final class SpecialMessage extends ChatRoomMessage {

    public SpecialMessage() {
        setStatus(103);
        setDeleted(true);
    }
}
