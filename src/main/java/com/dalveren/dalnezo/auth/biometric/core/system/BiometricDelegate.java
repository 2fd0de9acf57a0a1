/*
 * Abstracts one biometric backend: callers check availability and type first, then call
 * authenticate, whose outcome arrives only through the given callback, never as a return value.
 */
package com.dalveren.dalnezo.auth.biometric.core.system;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dalveren.dalnezo.auth.biometric.model.type.BiometricType;

public interface BiometricDelegate {

  /**
   * 生物识别设备可用性判断
   */
  int getAvailability();

  @BiometricType
  int getType();

  /**
   * 发起生物识别，结果通过 callback 返回
   */
  void authenticate(
      @NonNull Activity activity,
      BiometricPromptConfig config,
      @NonNull final String uid,
      @NonNull BiometricCallback callback);
}
