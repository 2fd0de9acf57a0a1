/*
 * Starts the captcha step. showCaptcha builds the dialog view, wires its refresh and submit
 * handlers, puts up the loading overlay and requests the first image; the callback for that image
 * shows the dialog once the response arrives, so the view is not yet visible when it is returned.
 * Every captcha request for the dialog goes through the one requestQueue.
 */
package com.dalveren.dalnezo.auth.password.core.captcha;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi;
import com.dalveren.dalnezo.auth.password.ui.view.OtpViewHelper;
import com.ixbevo.basesdk.loading.LoadingHelper;

public final class CaptchaManager {

  public interface CaptchaCompleteListener {
    void onComplete();
  }

  public OtpViewHelper showCaptcha(
      final FragmentActivity activity,
      final CaptchaCompleteListener listener) {
    // FragmentActivity is always an Activity, so this check rejects only a null activity,
    // returning null without building a dialog.
    if (!(activity instanceof Activity)) {
      return null;
    }
    final OtpViewHelper captchaView = new OtpViewHelper(activity);
    // reloads the captcha image inside the dialog
    captchaView.refreshListener = () -> {
      View loadingView = captchaView.loadingView;
      if (loadingView != null) {
        loadingView.setVisibility(View.VISIBLE);
      }
      ImageView captchaImage = captchaView.captchaImage;
      if (!Logger2.isSameBitmap(null, captchaImage)) {
        captchaImage.setImageBitmap(null);
      }
      this.requestQueue.requestCaptcha(new CaptchaImageCallback(captchaView, listener));
    };
    captchaView.captchaDialogListener = new CaptchaDialogListener(activity, activity, listener, this, captchaView);
    LoadingHelper.showLoading(0, activity);
    this.requestQueue.requestCaptcha(new RequestCaptchaCallback(activity, activity, listener, captchaView));
    return captchaView;
  }

  /**
   * The single shared instance is created when InstanceHolder is first accessed, following class
   * initialization rules.
   */
  public static final class InstanceHolder {

    public static final CaptchaManager INSTANCE = new CaptchaManager();
  }

  public final ForgetPasswordApi requestQueue = new ForgetPasswordApi();
}
