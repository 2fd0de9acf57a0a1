package com.dalveren.dalnezo.auth.password.core;

import android.app.Activity;
import android.text.TextUtils;

import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean;
import com.dalveren.dalnezo.auth.password.model.param.GenCaptchaRequest;
import com.dalveren.dalnezo.auth.password.model.param.GenCaptchaResponse;
import com.dalveren.dalnezo.auth.password.model.param.InitForForgettingPInRequest;
import com.dalveren.dalnezo.auth.password.model.param.InitForForgettingPInResponse;
import com.dalveren.dalnezo.auth.password.model.param.SendOtpRequest;
import com.dalveren.dalnezo.auth.password.model.param.SendOtpResponse;
import com.dalveren.dalnezo.auth.password.model.param.VerifyForForgettingPInResponse;
import com.dalveren.dalnezo.auth.password.model.param.VerifyForForgettingPinRequest;
import com.ixbevo.basesdk.DalneZo;
import com.ixbevo.basesdk.loading.LoadingHelper;
import com.ixbevo.basesdk.model.Region;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.network.gateway.api.GatewayRequest;
import androidx.browser.EncodeUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ForgetPasswordApi {

  public final MainThreadHolder mainThread = new MainThreadHolder();

  public static String encryptPin(String pin) {
    Region region = DalneZo.Companion.getInstance().getRegion();
    // TH and VN encode the PIN directly, other regions encode its MD5 digest
    if (Region.TH != region && Region.VN != region) {
      String digest;
      if (TextUtils.isEmpty(pin)) {
        digest = "";
      } else {
        digest = null;
        MessageDigest md5;
        try {
          md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
          return EncodeUtils.encode(digest);
        }
        md5.update(pin.getBytes());
        digest = EncodeUtils.encodeBytes(md5.digest());
      }
      return EncodeUtils.encode(digest);
    }
    return EncodeUtils.encode(pin);
  }

  public void requestCaptcha(PasswordCallback<String> callback) {
    GenCaptchaRequest param = new GenCaptchaRequest();
    param.app_name = "forget_pin";
    CaptchaCallback captchaCallback = new CaptchaCallback(callback);
    GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
    builder.path = "/base/v1/captcha/gen";
    builder.body = param;
    builder.responseType = GenCaptchaResponse.class;
    builder.method = "POST";
    GatewayRequest gatewayRequest = builder.build();
    GatewayDispatcher.Companion.getInstance()
        .send(new MainThreadCaptchaCallback(mainThread, captchaCallback), gatewayRequest);
  }

  public void initForgetPin(Activity activity, final PasswordCallback<ForgetPasswordBean> callback) {
    InitForForgettingPInRequest request = new InitForForgettingPInRequest();
    request.shopee_df = DalneZo.Companion.getInstance().getApplicationInfo().deviceFingerprint;
    LoadingHelper.showLoading(0, activity);
    InitForgetPinCallback initCallback = new InitForgetPinCallback(activity, callback);
    GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
    builder.path = "/user/v1/pin/forget/init";
    builder.body = request;
    builder.responseType = InitForForgettingPInResponse.class;
    builder.method = "POST";
    GatewayRequest gatewayRequest = builder.build();
    GatewayDispatcher.Companion.getInstance()
        .send(new MainThreadInitForgetPinCallback(mainThread, initCallback), gatewayRequest);
  }



  public void verifyForgetPin(VerifyForForgettingPinRequest param, final PasswordCallback<ForgetPasswordBean> callback) {
    VerifyForgetPinCallback verifyCallback = new VerifyForgetPinCallback(callback);
    GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
    builder.path = "/user/v1/pin/forget/verify";
    builder.body = param;
    builder.responseType = VerifyForForgettingPInResponse.class;
    builder.method = "POST";
    GatewayRequest gatewayRequest = builder.build();
    GatewayDispatcher.Companion.getInstance()
        .send(new MainThreadVerifyForgetPinCallback(mainThread, verifyCallback), gatewayRequest);
  }

  public void sendOtp(final PasswordCallback<SendOtpResponse> callback) {
    SendOtpRequest request = new SendOtpRequest();
    request.app_name = "forget_pin";
    SendOtpCallback sendOtpCallback = new SendOtpCallback(callback);
    GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
    builder.path = "/base/v1/otp/send";
    builder.body = request;
    builder.responseType = SendOtpResponse.class;
    builder.method = "POST";
    GatewayRequest gatewayRequest = builder.build();
    GatewayDispatcher.Companion.getInstance()
        .send(new MainThreadSendOtpCallback(mainThread, sendOtpCallback), gatewayRequest);
  }

}
