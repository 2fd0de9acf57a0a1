/*
 * Fabric's native config. Only the text measure cache key can read true, and only when the
 * multi-context snapshot's app context enables it. Doubles and longs read 0, and strings read
 * empty.
 */
package com.dalveren.app.react.context;

import com.facebook.shopee.react.fabric.ReactNativeConfig;

import org.jetbrains.annotations.NotNull;

public final class ReactFabricConfig implements ReactNativeConfig {

  @Override
  public boolean getBool(@NotNull String key) {
    // The snapshot is read before the key is compared, so it must be set even for lookups of
    // unrelated keys.
    boolean enableTextMeasureCache =
        MultiContextManager.snapshot.appContext.enableTextMeasureCache();

    return enableTextMeasureCache && key.equals("react_fabric:enable_text_measure_cache");
  }

  @Override
  public double getDouble(@NotNull String key) {
      return 0;
  }

  @Override
  public long getInt64(@NotNull String key) {
      return 0;
  }

  @NotNull
  @Override
  public String getString(@NotNull String key) {
      return "";
  }
}
