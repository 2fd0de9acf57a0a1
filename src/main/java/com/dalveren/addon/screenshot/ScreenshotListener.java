package com.dalveren.addon.screenshot;

import org.jetbrains.annotations.NotNull;

/**
 * Callback that receives a non-null ScreenshotEvent for a reported screenshot.
 */
public interface ScreenshotListener {
  void onScreenshot(@NotNull ScreenshotEvent event);
}
