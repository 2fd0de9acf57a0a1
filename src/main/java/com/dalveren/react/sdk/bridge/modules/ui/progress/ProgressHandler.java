/*
 * Abstract progress-indicator helper: subclasses must implement show(), and each progress request
 * only calls dismiss(), which does nothing unless a subclass overrides it.
 */
package com.dalveren.react.sdk.bridge.modules.ui.progress;

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.react.sdk.bridge.protocol.progress.ProgressRequest;

public abstract class ProgressHandler extends ModuleHelper {

  public abstract void show();

  @Deprecated
  public void dismiss() {
  }

  public void onProgressRequest(ProgressRequest request) {
    dismiss();
  }
}
