package com.ixbevo.basesdk;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class SdkRegistry {

  @NotNull public static final SdkRegistry INSTANCE;

  /**
   * Starts false when the class loads.
   */
  @NotNull public static final AtomicBoolean initialized;

  /**
   * A raw list, so this class does not fix its element type. It starts empty.
   */
  @NotNull public static final ArrayList registry;

  /**
   * Version name of the base SDK that getSDKInfo reports; empty until the host sets it.
   */
  @NotNull public static volatile String sdkVersion = "";

  static {
    INSTANCE = new SdkRegistry();
    initialized = new AtomicBoolean(false);
    registry = new ArrayList();
  }
}
