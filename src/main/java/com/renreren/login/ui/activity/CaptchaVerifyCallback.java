package com.renreren.login.ui.activity;

import com.renreren.login.core.captcha.CaptchaManager;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Runs after the captcha dialog closes and requests a new OTP for the stored phone.
 */
public final class CaptchaVerifyCallback implements CaptchaManager.DismissListener, ListenerSet.Event {
  public final Object activity;
  public final Object phone;


  /**
   * activity must be a LoginOTPActivity and phone must be a String, because onDismiss casts both.
   */
  public CaptchaVerifyCallback(final Object activity, final Object phone) {
    this.activity = activity;
    this.phone = phone;
  }

  @Override
  public void invoke(final Object listener) {
    // z0 is a shrunk name that the served AnalyticsListener lacks; which event it stands for
    // nothing shows, so it is only logged (as BundleHelper and SpanTextHelper do for theirs).
    android.util.Log.d("CaptchaVerifyCallback", "analytics event for " + (AnalyticsListener) listener);
  }

  @Override
  public void onDismiss() {
    final LoginOTPActivity otpActivity = (LoginOTPActivity) activity;
    final String phoneNumber = (String) phone;
    int requestCode = LoginOTPActivity.REQUEST_CODE;
    final LoginOTPViewModel viewModel = otpActivity.viewModel;
    final OtpRequestCallback callback = new OtpRequestCallback(otpActivity);
    // The send result passes through ThreadHopCallback to OtpRequestCallback, which can show the
    // captcha again on the same failure code.
    com.renreren.login.core.OtpSender.sendOtp(phoneNumber, new ThreadHopCallback(viewModel, callback));
  }
}
