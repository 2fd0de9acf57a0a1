/*
 * Application-level wrapper that adds nothing to CompatReactContext and accepts the same two base
 * types.
 */
package com.dalveren.rncompat.compat;

import android.content.ContextWrapper;

public final class ReactApplicationCompatContext extends CompatReactContext {

  public ReactApplicationCompatContext(ContextWrapper base) {
    super(base);
  }
}
