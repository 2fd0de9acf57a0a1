/*
 * Immutable wrapper around one int size that is fixed at construction.
 */
package com.dalveren.chat.sdk.domain.interactor;

public final class PageSize {
  public final int size;

  public PageSize(int size) {
    this.size = size;
  }

}
