/*
 * Loads a replacement captcha image into a dialog that is already on screen; both the dialog's
 * refresh action and the reload after a rejected code use it. It shows progress only through the
 * view's own loadingView, never through LoadingHelper's overlay. On success it decodes a Base64
 * string into a Bitmap and places it in captchaImage.
 */
package com.dalveren.dalnezo.auth.password.core.captcha;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.dalveren.dalnezo.common.ui.ToastUtil;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.core.captcha.CaptchaManager.CaptchaCompleteListener;
import com.dalveren.dalnezo.auth.password.ui.view.OtpViewHelper;
import com.dalveren.dalnezo.auth.util.AuthTracker;

public final class CaptchaImageCallback implements PasswordCallback {
  public final OtpViewHelper captchaView;
  public final CaptchaCompleteListener listener;

  @Override
  public void onError(int errorCode, int subErrorResultCode, String errorMessage, String debugMessage) {
    AuthTracker.logErrorEvent(
        203003,
        "forget_pin",
        errorCode,
        "request captcha fail",
        errorMessage);
    if (this.captchaView.loadingView != null) {
      this.captchaView.loadingView.setVisibility(View.GONE);
    }
    // Codes 99701 and 99703 leave the dialog open with an empty image and show the server message
    // as a toast. Any other code calls onComplete, and nothing here dismisses the dialog.
    switch (errorCode) {
      case 99701: // fall through
      case 99703:
        ImageView captchaImage = this.captchaView.captchaImage;
        if (captchaImage != null && !Logger2.isSameBitmap(null, captchaImage)) {
          captchaImage.setImageBitmap(null);
        }
        ToastUtil.showToastText(this.captchaView.getContext(), errorMessage);
        break;
      default:
        if (listener != null) listener.onComplete();
        break;
    }
  }

  @Override
  public void onSuccess(Object response) {
    String responseBase64 = (String) response;
    if (this.captchaView.loadingView != null) {
      this.captchaView.loadingView.setVisibility(View.GONE);
    }
    // A null response, or one that decodes to zero bytes, leaves bitmap null, so the image is
    // cleared. BitmapFactory also returns null for bytes it cannot decode, with the same result.
    Bitmap bitmap = null;
    if (responseBase64 != null) {
      byte[] bytes = Base64.decode(responseBase64, Base64.DEFAULT);
      if (bytes.length != 0) {
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      }
    }
    ImageView captchaImage = this.captchaView.captchaImage;
    if (captchaImage != null && !Logger2.isSameBitmap(bitmap, captchaImage)) {
      captchaImage.setImageBitmap(bitmap);
    }
  }

  public CaptchaImageCallback(
      final OtpViewHelper captchaView,
      final CaptchaCompleteListener captchaCompleteListener
  ) {
    this.captchaView = captchaView;
    this.listener = captchaCompleteListener;
  }
}
