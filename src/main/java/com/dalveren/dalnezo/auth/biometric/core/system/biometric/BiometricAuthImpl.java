/*
 * Backs BiometricDelegate with androidx BiometricManager, checking strong-biometric capability for
 * both availability and type. authenticate shows no prompt itself: it starts
 * BiometricEmptyActivity with the config and uid as extras, so the prompt and its result are
 * handled there. The callback passed in is used only when starting that activity throws.
 */
package com.dalveren.dalnezo.auth.biometric.core.system.biometric;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricCallback;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricDelegate;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricPromptConfig;

public final class BiometricAuthImpl implements BiometricDelegate {

  public final BiometricManager biometricManager;

  public BiometricAuthImpl(final Context context) {
    this.biometricManager = BiometricManager.from(context);
  }

  @Override
  @SuppressLint("SwitchIntDef")
  public int getAvailability() {
    final int canAuth = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    // Only BIOMETRIC_SUCCESS breaks out to return 0. Both UNSUPPORTED and NO_HARDWARE map to
    // 90003, and an unknown status and any unlisted code both map to 90000.
    switch (canAuth) {
      case BiometricManager.BIOMETRIC_SUCCESS:
        break;
      case BiometricManager.BIOMETRIC_STATUS_UNKNOWN:
        Logger2.v(5, "biometric_system", "系统sdk - 生物识别 - 是否能使用生物识别：未知错误");
        return 90000;
      case BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED:
        Logger2.v(5, "biometric_system", "系统sdk - 生物识别 - 是否能使用生物识别：硬件或系统不支持");
        return 90003;
      case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
        Logger2.v(5, "biometric_system", "系统sdk - 生物识别 - 是否能使用生物识别：硬件或系统不可用");
        return 90004;
      case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
        Logger2.v(5, "biometric_system", "系统sdk - 生物识别 - 是否能使用生物识别：硬件或系统未开通");
        return 90005;
      case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
        Logger2.v(5, "biometric_system", "系统sdk - 生物识别 - 是否能使用生物识别：硬件或系统不支持");
        return 90003;
      default:
        Logger2.v(5, "biometric_system", "系统sdk - 生物识别 - 是否能使用生物识别：未知错误");
        return 90000;
    }
    Logger2.v(4, "biometric_system", "系统sdk - 生物识别 - 是否能使用生物识别：可以");
    return 0;
  }

  @SuppressLint("SwitchIntDef")
  @Override
  public int getType() {
    final int canAuth = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    switch (canAuth) {
      case BiometricManager.BIOMETRIC_SUCCESS:
      // A device with hardware but nothing enrolled still reports type 2 here, while
      // getAvailability reports 90005 for it, so type alone does not mean the prompt can run.
      case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
        Logger2.v(4, "biometric_system", "系统sdk - 生物识别 - 获取识别类型：生物识别");
        return 2;
      default:
        Logger2.v(5, "biometric_system", "系统sdk - 生物识别 - 获取识别类型：不支持");
    }
    // 0 is returned for every other status, the same value DisabledBiometricAuth always gives.
    return 0;
  }

  @Override
  public void authenticate(
      @NonNull final Activity activity,
      final BiometricPromptConfig config,
      @NonNull final String uid,
      @NonNull final BiometricCallback callback) {
    try {
      //交给空activity处理
      Intent i = new Intent(activity, BiometricEmptyActivity.class);
      // The config travels as a Serializable extra under "style"; a null config is stored as a
      // null extra.
      i.putExtra("style", config);
      i.putExtra("uid", uid);
      activity.startActivity(i);
    } catch (Exception e) {
      // Any exception from startActivity, such as ActivityNotFoundException when the activity is
      // not declared, is reported as 90000 with the exception's text.
      callback.onError(90000, e.toString());
    }
  }
}
