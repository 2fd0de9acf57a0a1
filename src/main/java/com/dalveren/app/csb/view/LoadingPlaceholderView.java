/*
 * A plain frame layout that only paints the background_light resource color. Its two-argument
 * constructor is the one layout inflation calls, and defStyleAttr 0 applies no default style.
 */
package com.dalveren.app.csb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.beeasy.toppay.R;

import org.jetbrains.annotations.NotNull;

public final class LoadingPlaceholderView extends FrameLayout {
  public LoadingPlaceholderView(@NotNull Context context, AttributeSet attributeSet) {
    super(context, attributeSet, 0);
    setBackgroundColor(ContextCompat.getColor(context, R.color.background_light));
  }
}
