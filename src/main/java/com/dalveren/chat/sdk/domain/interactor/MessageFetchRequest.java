/*
 * Tells fetching newer messages apart from fetching older ones through two subclasses, each
 * constructed with a long timestamp.
 */
package com.dalveren.chat.sdk.domain.interactor;

public abstract class MessageFetchRequest {

  public static final class FetchNewer extends MessageFetchRequest {
    public FetchNewer(long timestamp) {
    }
  }

  public static final class FetchOlder extends MessageFetchRequest {
    public FetchOlder(long timestamp) {
    }
  }
}
