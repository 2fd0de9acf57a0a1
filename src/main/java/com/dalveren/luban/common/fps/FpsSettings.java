/*
 * Mutable static settings shared across the frame-rate code: a frame interval in nanoseconds,
 * enable and start flags, and refresh rates, which begin as Kotlin's empty list.
 */
package com.dalveren.luban.common.fps;

import java.util.List;

import kotlin.collections.EmptyList;

import org.jetbrains.annotations.NotNull;

public final class FpsSettings {
  public static long frameIntervalNanos = 167000000L;

  public static boolean enabled = false;

  public static boolean started = false;

  @NotNull
  public static List<Float> refreshRates = EmptyList.INSTANCE;
}
