/*
 * Shake-detection contract: isAvailable reports support, and register takes start parameters plus
 * a ShakeListener whose onShake is called. The nested factory builds a ShakeDetectorImpl from a
 * Context.
 */
package com.dalveren.addon.shake;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import com.dalveren.addon.shake.impl.ShakeDetectorImpl;
import com.dalveren.addon.shake.proto.StartShakeDetectionRequest;

public interface ShakeDetector2 {
  boolean isAvailable();

  boolean register(@NotNull final StartShakeDetectionRequest params, @NotNull final ShakeListener listener);

  public interface ShakeDetectorFactory {
    @NotNull
    ShakeDetectorImpl init(@NotNull Context context);
  }

  public interface ShakeListener {
    void onShake();
  }
}
