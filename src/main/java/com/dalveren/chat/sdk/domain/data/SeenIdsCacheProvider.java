/*
 * A raw Provider whose get() returns a new SeenIdsCache on each call, so caches obtained from it
 * are never shared.
 */
package com.dalveren.chat.sdk.domain.data;

import javax.inject.Provider;

public final class SeenIdsCacheProvider implements Provider {
  public static final SeenIdsCacheProvider INSTANCE = new SeenIdsCacheProvider();

  @Override
  public final Object get() {
    return new SeenIdsCache();
  }
}
