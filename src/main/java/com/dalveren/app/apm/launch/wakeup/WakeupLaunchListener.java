/*
 * Implements the open and close callbacks with empty bodies, so both events are ignored.
 */
package com.dalveren.app.apm.launch.wakeup;

import com.dalveren.phoenix.NoOpCallbackHolder;

public final class WakeupLaunchListener implements NoOpCallbackHolder.Callbacks {

  @Override
  public void onOpen() {
  }

  @Override
  public void onClose() {
  }
}
