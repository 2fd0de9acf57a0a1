package com.dalveren.chat.sdk.domain.model;

/**
 * ChatRoomMessage subtype that adds no state of its own.
 */
public final class UnsupportedMessage extends ChatRoomMessage {

  // Construction always fails.
  public UnsupportedMessage() {
    throw null;
  }
}
