/*
 * Handles the captcha dialog's submit event. When the user enters a code, it covers the screen
 * with the loading overlay and sends the code through the shared manager's request queue. The
 * outcome is handled by a VerifyCaptchaCallback built from the same activity, listener, manager
 * and view.
 */
package com.dalveren.dalnezo.auth.password.core.captcha;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dalveren.dalnezo.auth.password.core.captcha.CaptchaManager.CaptchaCompleteListener;
import com.dalveren.dalnezo.auth.password.ui.view.OtpViewHelper;
import com.ixbevo.basesdk.loading.LoadingHelper;

public final class CaptchaDialogListener implements OtpViewHelper.CaptchaViewListener {

  public final Context context;
  public final Activity activity;
  public final OtpViewHelper captchaView;
  public final CaptchaCompleteListener listener;
  public final CaptchaManager captchaManager;

  /**
   * CaptchaManager passes the same FragmentActivity as both activity and context. Later steps use
   * the context for toasts and string lookups, and use the activity to show and remove the
   * overlay.
   */
  public CaptchaDialogListener(
      final FragmentActivity activity,
      final FragmentActivity context,
      final CaptchaCompleteListener captchaCompleteListener,
      final CaptchaManager captcha,
      final OtpViewHelper otpViewHelper
  ) {
    this.captchaManager = captcha;
    this.activity = activity;
    this.listener = captchaCompleteListener;
    this.context = context;
    this.captchaView = otpViewHelper;
  }

  /**
   * Sends the typed code to the server under the loading overlay; VerifyCaptchaCallback removes
   * the overlay and completes the flow or reloads the image.
   */
  @Override
  public void onVerifyCaptchaSuccess(String code) {
    LoadingHelper.showLoading(0, activity);
    // The manager and view are passed on so that a rejected code can reload a new image in this
    // same dialog through the same request queue.
    captchaManager.requestQueue.verifyCaptcha(code,
        new VerifyCaptchaCallback(activity, context, listener, captchaManager, captchaView));
  }
}
