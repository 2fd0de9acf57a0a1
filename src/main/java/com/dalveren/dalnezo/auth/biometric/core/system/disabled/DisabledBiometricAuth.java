/*
 * Serves as the delegate that BiometricController picks below Android 6. It reports 90003, the
 * same code BiometricAuthImpl uses for unsupported hardware, reports type 0, and fails every
 * authenticate call synchronously through the callback without showing any UI.
 */
package com.dalveren.dalnezo.auth.biometric.core.system.disabled;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dalveren.dalnezo.auth.biometric.core.system.BiometricCallback;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricDelegate;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricPromptConfig;

public final class DisabledBiometricAuth implements BiometricDelegate {

  @Override
  public int getAvailability() {
    return 90003;
  }

  @Override
  public int getType() {
    return 0;
  }

  @Override
  public void authenticate(
      @NonNull final Activity activity,
      BiometricPromptConfig config,
      @NonNull final String uid,
      @NonNull final BiometricCallback callback) {
    callback.onError(90003, "ERROR BIOMETRIC UNSUPPORTED");
  }
}
