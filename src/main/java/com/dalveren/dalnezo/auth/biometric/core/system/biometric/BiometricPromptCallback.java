/*
 * Adapts androidx BiometricPrompt's AuthenticationCallback to the app's BiometricCallback,
 * translating prompt errors into the app's numeric codes. Errors take two passes: user cancel and
 * the negative button are reported at once and return, while every other error is logged and then
 * mapped by a second switch before a single onError call. A failed single attempt is only logged,
 * and success passes the Signature from the crypto object, or null. Each method tells nothing when
 * the wrapped callback is null.
 */
package com.dalveren.dalnezo.auth.biometric.core.system.biometric;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricCallback;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricController;

import java.security.Signature;

public final class BiometricPromptCallback extends BiometricPrompt.AuthenticationCallback {

  public final BiometricCallback callback;

  public BiometricPromptCallback(BiometricCallback callback) {
    this.callback = callback;
  }

  @Override
  @SuppressLint({"SwitchIntDef", "DefaultLocale"})
  public void onAuthenticationError(final int errorCode, @NonNull final CharSequence errString) {
    BiometricController.getInstance();
    if (callback != null) {
      int tempErrorCode = 90008;
      final String tempErrorMessage;
      switch (errorCode) {
        // User cancel yields 90008 and the negative button 90009; both return here, so they never
        // reach the mapping below.
        case BiometricPrompt.ERROR_USER_CANCELED:
          tempErrorMessage = "系统sdk - 生物识别 - 识别错误：用户取消";
          Logger2.v(4, "biometric_system", tempErrorMessage);
          callback.onError(90008, "user canceled");
          return;
        case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
          tempErrorMessage = "系统sdk - 生物识别 - 识别错误：用户点击降级处理按钮";
          Logger2.v(4, "biometric_system", tempErrorMessage);
          callback.onError(90009, "user choose fallback");
          return;
        default:
          tempErrorMessage =
              String.format(
                  "系统sdk - 生物识别 - 识别错误：未知错误，error code: %d, error msg: %s",
                  errorCode, errString.toString());
          Logger2.v(5, "biometric_system", tempErrorMessage);
          break;
      }
      // For example, ERROR_LOCKOUT is logged above as an unknown error and then mapped to 90010,
      // while an unlisted code such as ERROR_TIMEOUT becomes 90000.
      switch (errorCode) {
        case BiometricPrompt.ERROR_HW_UNAVAILABLE:
          tempErrorCode = 90004;
          break;
        case BiometricPrompt.ERROR_CANCELED:
          tempErrorCode = 90011;
          break;
        case BiometricPrompt.ERROR_LOCKOUT:
          tempErrorCode = 90010;
          break;
        case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
          tempErrorCode = 90009;
          break;
        case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
          tempErrorCode = 90012;
          break;
        case BiometricPrompt.ERROR_USER_CANCELED:
          break;
        case BiometricPrompt.ERROR_NO_BIOMETRICS:
          tempErrorCode = 90005;
          break;
        default:
          tempErrorCode = 90000;
          break;
      }
      // The caller receives the prompt's own errString, not the log text built above.
      callback.onError(tempErrorCode, errString.toString());
    }
  }

  @Override
  public void onAuthenticationFailed() {
    BiometricController.getInstance();
    if (callback != null) {
      final String errorMessage = "系统sdk - 生物识别 - 识别失败";
      Logger2.v(5, "biometric_system", errorMessage);
    }
  }

  @Override
  public void onAuthenticationSucceeded(@NonNull final BiometricPrompt.AuthenticationResult result) {
    BiometricController.getInstance();
    // getCryptoObject is null when the prompt was started without a CryptoObject, and getSignature
    // is null when the crypto object wraps a Cipher or Mac instead.
    final BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();
    Signature signature =
        cryptoObject != null ? cryptoObject.getSignature() : null;
    if (callback != null) {
      final String successMessage = "系统sdk - 生物识别 - 识别成功";
      Logger2.v(4, "biometric_system", successMessage);
      callback.onSuccess(signature);
    }
  }
}
