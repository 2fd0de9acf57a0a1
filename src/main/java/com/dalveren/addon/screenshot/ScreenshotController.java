/*
 * Screenshot detection contract: start and stop it, and register or unregister listeners with
 * boolean results.
 */
package com.dalveren.addon.screenshot;

import org.jetbrains.annotations.NotNull;

public interface ScreenshotController {
  boolean unregisterListener();

  boolean registerListener(@NotNull ScreenshotListener listener);

  void start();

  void stop();
}
