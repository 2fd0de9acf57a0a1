/*
 * A raw javax.inject Provider whose get() builds a new ConcurrentSetHolder on every call, so each
 * caller gets its own instance and must cast the Object result.
 */
package com.dalveren.chat.sdk.domain.data;

import javax.inject.Provider;

public final class ConcurrentSetHolderProvider implements Provider {
  public static final ConcurrentSetHolderProvider INSTANCE = new ConcurrentSetHolderProvider();

  @Override
  public final Object get() {
    return new ConcurrentSetHolder();
  }
}
