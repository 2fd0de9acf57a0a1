/*
 * Lifecycle contract for an SDK module. It covers setup, start, pause and resume, stop, reset and
 * teardown callbacks, plus getters for its SppModule and its non-null SppModuleInfo.
 */
package com.ixbevo.basesdk;

import com.dalnezo.spp.module.SppModule;
import com.dalnezo.spp.module.SppModuleInfo;

import org.jetbrains.annotations.NotNull;

public interface SdkLifecycle {
  @NotNull
  void init();

  void start();

  @NotNull
  SppModuleInfo getModuleInfo();

  SppModule getModule();

  void stop();

  @NotNull
  void pause();

  void resume();

  @NotNull
  void onCreate();

  @NotNull
  void onDestroy();

  @NotNull
  void onReset();
}
