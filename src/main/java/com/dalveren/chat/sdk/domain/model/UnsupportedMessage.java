package com.dalveren.chat.sdk.domain.model;

/**
 * ChatMessage2 subtype that adds no state of its own.
 */
public final class UnsupportedMessage extends ChatMessage2 {

  // Construction always fails.
  public UnsupportedMessage() {
    throw null;
  }
}
