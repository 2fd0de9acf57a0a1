/*
 * Re-declares the three ComponentCallbacks2 callbacks so implementers receive configuration
 * changes, low-memory signals and memory trim levels.
 */
package com.dalveren.luban.common.component;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import org.jetbrains.annotations.NotNull;

public interface ComponentCallbacksListener extends ComponentCallbacks2 {

  @Override
  void onConfigurationChanged(@NotNull Configuration configuration);

  @Override
  void onLowMemory();

  @Override
  void onTrimMemory(int i);
}
