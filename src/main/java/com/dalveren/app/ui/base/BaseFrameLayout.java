/*
 * FrameLayout base for page views that must implement the PageLifecycle callbacks.
 */
package com.dalveren.app.ui.base;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseFrameLayout extends FrameLayout implements PageLifecycle {
  public BaseFrameLayout(Context context) {
    super(context);
  }
}
