package com.dalveren.dalnezo.auth.biometric.core.system;

import android.content.Context;
import android.os.Build;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.dalnezo.auth.biometric.core.system.biometric.BiometricAuthImpl;
import com.dalveren.dalnezo.auth.biometric.core.system.disabled.DisabledBiometricAuth;
import com.dalveren.dalnezo.auth.biometric.core.system.fingerprint.FingerprintAuthenticator;
import com.dalveren.dalnezo.common.google.GoogleAuthHandler;
import com.ixbevo.basesdk.DalneZo;
import com.ixbevo.basesdk.proxy.SppProxy;

/**
 * 按系统版本选择生物识别实现：
 * android p以上使用系统生物识别(BiometricAuthImpl)，同时保留指纹实现；
 * android 6 ~ android p 以下使用指纹(FingerprintAuthenticator)；
 * 低于android 6 归类为禁用类型(DisabledBiometricAuth)，不提供指纹识别能力
 */
public final class BiometricController {

  /**
   * Created on the first getInstance call and shared from then on.
   */
  public static BiometricController instance;

  public final BiometricDelegate delegate;

  public final Context context;

  /**
   * The context is read once, when the first controller is built.
   */
  public BiometricController() {
    context = DalneZo.getInstance().getContext();
    // From Android P the system prompt is the main delegate, but fingerprintDelegate is still
    // built so the fingerprint path stays available.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      delegate = new BiometricAuthImpl(context);
      fingerprintDelegate = new FingerprintAuthenticator(context);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // From Android 6 up to P, one FingerprintAuthenticator is both delegate and
      // fingerprintDelegate.
      fingerprintDelegate = new FingerprintAuthenticator(context);
      delegate = fingerprintDelegate;
    } else {
      Logger2.v(
          5,
          "biometric_system",
          "系统sdk - 系统版本低于android 6.0，不支持生物（指纹）识别");
      // Below Android 6 the constructor leaves fingerprintDelegate null.
      delegate = new DisabledBiometricAuth();
    }
  }

  public static BiometricController getInstance() {
    if (instance == null) {
      instance = new BiometricController();
    }
    return instance;
  }

  public BiometricCallback callback;
  /**
   * Null below Android 6, so check it before use.
   */
  public FingerprintAuthenticator fingerprintDelegate;

  /**
   * The constructor already picks the delegates, so a controller from getInstance is ready; kept
   * for the flows that call it before reading delegate.
   */
  public final void ensureInit() {
  }

  /**
   * Drops the callback of a prompt still running and cancels a running fingerprint attempt, so
   * the next flow's callback is the only one told.
   */
  public final void cancel() {
    callback = null;
    if (fingerprintDelegate != null && fingerprintDelegate.cancellationSignal != null
        && !fingerprintDelegate.cancellationSignal.isCanceled()) {
      fingerprintDelegate.cancellationSignal.cancel();
    }
  }

  public final void clearGoogleSession() {
    final GoogleAuthHandler googleAuthHandler = SppProxy.INSTANCE.getProxy(GoogleAuthHandler.class);
    googleAuthHandler.onContextAttached(context.getApplicationContext());
  }
}
