package com.dalveren.livenesscheckaurora;

import androidx.annotation.NonNull;

/**
 * Both methods ignore their arguments, so a call routed through here never reaches the listener.
 */
public final class LivenessCheckDispatcher {

  // No-op default for the two-argument result callback.
  public static void dispatchResult(LivenessCheckListener listener,
      int requestCode,
      @NonNull String imagePath) {
  }

  // No-op default for the detailed result callback.
  public static void dispatchResultDetail(LivenessCheckListener listener,
      int requestCode,
      int result,
      String description,
      @NonNull String imagePath) {
  }
}
