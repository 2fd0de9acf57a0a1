/*
 * Wraps a view-level themed context. Construction also creates or reuses the cached
 * ReactApplicationCompatContext for that themed context's application context, and discards the
 * returned value.
 */
package com.dalveren.rncompat.compat;

import android.content.ContextWrapper;

import com.facebook.shopee.react.uimanager.ThemedReactContext;

public final class CompatThemedContext extends CompatReactContext {

  public CompatThemedContext(ContextWrapper base) {
    super(base);
    if (base instanceof ThemedReactContext) {
      forShopeeApplicationContext(((ThemedReactContext) base).getReactApplicationContext());
    } else if (base instanceof com.facebook.react.uimanager.ThemedReactContext) {
      forApplicationContext(((com.facebook.react.uimanager.ThemedReactContext) base).getReactApplicationContext());
    }
  }
}
