/*
 * Wraps the platform GestureDetector so that callers pass a Listener, a marker subtype of
 * OnGestureListener that adds no methods.
 */
package com.dalveren.luban.module.fullload.business.gesture;

import android.content.Context;
import android.view.GestureDetector;

public final class FullLoadGestureDetector extends GestureDetector {

  public interface Listener extends OnGestureListener {

  }

  public FullLoadGestureDetector(Context context, Listener listener) {
    super(context, listener);
  }
}
