/*
 * A FrameLayout that can be inflated from XML and adds no behavior; attributes are passed through
 * with default style attribute 0.
 */
package com.dalveren.app.cws.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.jetbrains.annotations.NotNull;

public final class CwsSimpleRNView extends FrameLayout {
   public CwsSimpleRNView(@NotNull Context context, AttributeSet attrs) {
      super(context, attrs, 0);
   }
}
