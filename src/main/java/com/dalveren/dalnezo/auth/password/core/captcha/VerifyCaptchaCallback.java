/*
 * Handles the server's answer to a submitted captcha code. Both outcomes first remove
 * LoadingHelper's overlay. Success only calls onComplete and does not dismiss the dialog. Failure
 * logs event 203004 and then either reloads a new image in the same dialog for another try, or
 * dismisses the dialog and completes the flow.
 */
package com.dalveren.dalnezo.auth.password.core.captcha;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalveren.dalnezo.common.ui.ToastUtil;

import com.beeasy.toppay.R;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.core.captcha.CaptchaManager.CaptchaCompleteListener;
import com.dalveren.dalnezo.auth.password.ui.view.OtpViewHelper;
import com.dalveren.dalnezo.auth.util.AuthTracker;
import com.ixbevo.basesdk.loading.LoadingHelper;

public final class VerifyCaptchaCallback implements PasswordCallback<Object> {

  public final Context context;
  public final Activity activity;
  public final OtpViewHelper captchaView;
  public final CaptchaCompleteListener listener;
  public final CaptchaManager captchaManager;

  @Override
  public void onError(int errorCode, int subErrorResultCode, String errorMessage, String debugMessage) {
    LoadingHelper.removeLoading(this.activity);
    AuthTracker.logErrorEvent(
        203004,
        "forget_pin",
        errorCode,
        "verify captcha OTP fail",
        errorMessage);
    // Error 99560 swaps in the localized invalid-captcha text and falls through; the logged event
    // above still carries the server's original message, because logging runs before the swap.
    // Codes 99701 and 99703 show the server message unchanged.
    switch (errorCode) {
      case 99560:
        errorMessage = context.getString(R.string.auth_service_reminder_invalid_captcha);
        // fall through
      case 99701:
      case 99703:
        ToastUtil.showToastText(context, errorMessage);
        if (this.captchaView.errorText != null) {
          this.captchaView.errorText.setText("");
        }
        // reload a fresh captcha image in the open dialog
        if (this.captchaView != null) {
          View loadingView = this.captchaView.loadingView;
          if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
          }
          ImageView captchaImage = this.captchaView.captchaImage;
          if (!Logger2.isSameBitmap(null, captchaImage)) {
            captchaImage.setImageBitmap(null);
          }
          // CaptchaImageCallback hides loadingView when the image or error arrives, so progress
          // during the reload shows only inside the view, with the overlay staying off.
          this.captchaManager.requestQueue.requestCaptcha(new CaptchaImageCallback(this.captchaView, this.listener));
        }
        break;
      default:
        // For any other code, dismiss is called before onComplete, so the listener runs after the
        // dialog has been told to close.
        captchaView.dismiss();
        if (listener != null) listener.onComplete();
    }
  }

  @Override
  public void onSuccess(Object response) {
    LoadingHelper.removeLoading(this.activity);
    if (this.listener != null) {
      this.listener.onComplete();
    }
  }

  public VerifyCaptchaCallback(
      final Activity activity,
      final Context context,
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
}
