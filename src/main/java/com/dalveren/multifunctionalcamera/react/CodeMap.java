/*
 * Holds one read-only lookup from integer codes to other integer codes, with six entries keyed 0,
 * 1, 2, 3, 6 and 4.
 */
package com.dalveren.multifunctionalcamera.react;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class CodeMap {
  /**
   * A key with no entry, such as 5, gives null from get.
   */
  @NotNull
  public static final Map<Integer, Integer> codeMap = MapsKt.mapOf(
      new Pair<>(Integer.valueOf(0), Integer.valueOf(10)),
      new Pair<>(Integer.valueOf(1), Integer.valueOf(12)),
      new Pair<>(Integer.valueOf(2), Integer.valueOf(13)),
      new Pair<>(Integer.valueOf(3), Integer.valueOf(14)),
      new Pair<>(Integer.valueOf(6), Integer.valueOf(15)),
      new Pair<>(Integer.valueOf(4), Integer.valueOf(16))
  );
}
