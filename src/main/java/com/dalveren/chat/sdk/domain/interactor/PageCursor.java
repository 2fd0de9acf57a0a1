/*
 * Immutable pair of a timestamp and a count, both fixed at construction.
 */
package com.dalveren.chat.sdk.domain.interactor;

public final class PageCursor {
  public final long timestamp;
  public final int count;
  public PageCursor(long timestamp, int count) {
    this.timestamp = timestamp;
    this.count = count;
  }
}
