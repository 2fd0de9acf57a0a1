/*
 * Handles the first captcha image request made by showCaptcha while LoadingHelper's overlay covers
 * the screen. Both outcomes remove the overlay first. Success puts the decoded image in the view
 * and then shows the dialog. Failure logs event 203003 and then either shows a toast or ends the
 * flow through the listener; in neither case is the dialog shown.
 */
package com.dalveren.dalnezo.auth.password.core.captcha;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.dalveren.dalnezo.common.ui.ToastUtil;
import androidx.fragment.app.FragmentActivity;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.core.captcha.CaptchaManager.CaptchaCompleteListener;
import com.dalveren.dalnezo.auth.password.ui.view.OtpViewHelper;
import com.dalveren.dalnezo.auth.util.AuthTracker;
import com.ixbevo.basesdk.loading.LoadingHelper;

public final class RequestCaptchaCallback implements PasswordCallback {

  public final Context context;
  public final Activity activity;
  public final OtpViewHelper captchaView;
  public final CaptchaCompleteListener listener;

  @Override
  public void onError(int errorCode, int subErrorResultCode, String errorMessage, String debugMessage) {
    LoadingHelper.removeLoading(this.activity);
    AuthTracker.logErrorEvent(
        203003,
        "forget_pin",
        errorCode,
        "request captcha fail",
        errorMessage);
    // For 99701 and 99703 only a toast is shown and the listener is not called, so no completion
    // signal comes from here. Any other code calls onComplete if a listener is set.
    switch (errorCode) {
      case 99701: // fall through
      case 99703:
        ToastUtil.showToastText(context, errorMessage);
        break;
      default:
        if (listener != null) listener.onComplete();
        break;
    }
  }

  @Override
  public void onSuccess(Object response) {
    String responseBase64 = (String) response;
    LoadingHelper.removeLoading(this.activity);
    Bitmap bitmap = null;
    if (responseBase64 != null) {
      byte[] bytes = Base64.decode(responseBase64, Base64.DEFAULT);
      if (bytes.length != 0) {
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      }
    }
    ImageView captchaImage = captchaView.captchaImage;
    if (captchaImage != null && !Logger2.isSameBitmap(bitmap, captchaImage)) {
      captchaImage.setImageBitmap(bitmap);
    }
    // The dialog is shown even when bitmap is null, for example when the response string was null
    // or decoded to zero bytes, which leaves an empty image.
    captchaView.show();
  }

  public RequestCaptchaCallback(
      final FragmentActivity activity,
      final FragmentActivity context,
      final CaptchaCompleteListener captchaCompleteListener,
      final OtpViewHelper otpViewHelper
  ) {
    this.activity = activity;
    this.captchaView = otpViewHelper;
    this.context = context;
    this.listener = captchaCompleteListener;
  }
}
