/*
 * Client calls for the PIN flows: captcha and OTP for forget-PIN, init and verify of a forget-PIN
 * request, first-time set, change, change after 2FA, and set after forgetting, plus a static PIN
 * encoder. Each call fills a request body, builds a POST GatewayRequest with a path and a response
 * class, and sends it through the GatewayDispatcher singleton. The gateway callback is two layers
 * deep. An outer adapter posts each result to the main thread through this instance's shared
 * handler. An inner adapter then converts the response or maps the error code for the caller's
 * callback.
 */
package com.dalveren.dalnezo.auth.password.core;

import android.app.Activity;
import android.text.TextUtils;

import com.dalveren.dalnezo.auth.password.PasswordCallback;
import com.dalveren.dalnezo.auth.password.PasswordResultCallback;
import com.dalveren.dalnezo.auth.password.model.bean.Flow2FABean;
import com.dalveren.dalnezo.auth.password.model.bean.SetupPswBean;
import com.dalveren.dalnezo.auth.password.model.param.ChangePinRequest;
import com.dalveren.dalnezo.auth.password.model.param.ChangePinResponse;
import com.dalveren.dalnezo.auth.password.model.param.ChangePinWith2FARequest;
import com.dalveren.dalnezo.auth.password.model.param.ChangePinWith2FAResponse;
import com.dalveren.dalnezo.auth.password.model.param.SetPinForForgettingPinRequest;
import com.dalveren.dalnezo.auth.password.model.param.SetPinForForgettingResponse;
import com.dalveren.dalnezo.auth.password.model.param.SetPinRequest;
import com.dalveren.dalnezo.auth.password.model.param.SetPinResponse;
import com.google.gson.JsonParser;
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean;
import com.dalveren.dalnezo.auth.password.model.param.GenCaptchaRequest;
import com.dalveren.dalnezo.auth.password.model.param.GenCaptchaResponse;
import com.dalveren.dalnezo.auth.password.model.param.InitForForgettingPInRequest;
import com.dalveren.dalnezo.auth.password.model.param.InitForForgettingPInResponse;
import com.dalveren.dalnezo.auth.password.model.param.SendOtpRequest;
import com.dalveren.dalnezo.auth.password.model.param.SendOtpResponse;
import com.dalveren.dalnezo.auth.password.model.param.VerifyCaptchaRequest;
import com.dalveren.dalnezo.auth.password.model.param.VerifyCaptchaResponse;
import com.dalveren.dalnezo.auth.password.core.captcha.VerifyCaptchaCallback;
import com.dalveren.dalnezo.auth.password.model.param.VerifyForForgettingPInResponse;
import com.dalveren.dalnezo.auth.password.model.param.VerifyForForgettingPinRequest;
import com.dalveren.dalnezo.auth.password.model.param.VerifyOtpRequest;
import com.dalveren.dalnezo.auth.password.model.param.VerifyOtpResponse;
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyOtpTokenCallback;
import com.ixbevo.basesdk.DalneZo;
import com.ixbevo.basesdk.loading.LoadingHelper;
import com.ixbevo.basesdk.model.Region2;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.network.gateway.api.GatewayRequest;
import androidx.browser.EncodeUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ForgetPasswordApi {

  /**
   * One main-looper Handler per instance, shared by every main-thread adapter this class creates,
   * so results of all its requests are delivered on the main thread.
   */
  public final MainThreadHolder mainThread = new MainThreadHolder();

  /**
   * Reads the region from the DalneZo singleton on every call, so a region change affects the next
   * PIN encoded. Outside TH and VN, a null or empty PIN becomes the encoding of an empty string.
   * Any other PIN is hashed with MD5 over its bytes in the platform default charset.
   */
  public static String encryptPin(String pin) {
    Region2 region = DalneZo.Companion.getInstance().getRegion();
    // TH and VN encode the PIN directly, other regions encode its MD5 digest
    if (Region2.TH != region && Region2.VN != region) {
      String digest;
      // TextUtils.isEmpty is true for both null and "", so a null PIN never reaches getBytes.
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
        // The 16-byte MD5 digest is first turned into a string by encodeBytes, and the shared
        // return below encodes that string again. Outside TH and VN, the value therefore goes
        // through two encodings.
        digest = EncodeUtils.encodeBytes(md5.digest());
      }
      return EncodeUtils.encode(digest);
    }
    return EncodeUtils.encode(pin);
  }

  /**
   * The captcha image reaches the caller as a base64 string. The gateway result passes through
   * MainThreadCaptchaCallback onto the main thread, then CaptchaCallback keeps only base64Image.
   */
  public void requestCaptcha(PasswordCallback<String> callback) {
    GenCaptchaRequest param = new GenCaptchaRequest();
    // The same app_name tag is set on captcha generate and verify and on OTP send and verify,
    // marking all four as forget-PIN requests.
    param.app_name = "forget_pin";
    CaptchaCallback captchaCallback = new CaptchaCallback(callback);
    // Every call here fills the same four builder fields before build: path, body, responseType
    // and method. responseType is the class that the wrapping callbacks of that call are typed
    // for.
    GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
    builder.path = "/base/v1/captcha/gen";
    builder.body = param;
    builder.responseType = GenCaptchaResponse.class;
    builder.method = "POST";
    GatewayRequest gatewayRequest = builder.build();
    GatewayDispatcher.Companion.getInstance()
        .send(new MainThreadCaptchaCallback(mainThread, captchaCallback), gatewayRequest);
  }

  /** Checks the captcha code the user typed for the forget-PIN flow. */
  public void verifyCaptcha(String code, VerifyCaptchaCallback callback) {
    VerifyCaptchaRequest param = new VerifyCaptchaRequest();
    param.app_name = "forget_pin";
    param.code = code;
    GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
    builder.path = "/base/v1/captcha/verify";
    builder.body = param;
    builder.responseType = VerifyCaptchaResponse.class;
    builder.method = "POST";
    GatewayRequest gatewayRequest = builder.build();
    // On success the caller gets a fresh Object instead of the response. Errors arrive with the
    // raw gateway code in both code positions rather than a mapped one.
    GatewayDispatcher.Companion.getInstance()
        .send(new MainThreadVerifyCaptchaCallback(mainThread, new CaptchaVerifyCallback(callback)), gatewayRequest);
  }

  /**
   * Shows the activity's loading indicator before the request, and InitForgetPinCallback removes
   * it on success and on error. The result is a ForgetPasswordBean with the request id and the
   * next verification step.
   */
  public void initForgetPin(Activity activity, final PasswordCallback<ForgetPasswordBean> callback) {
    InitForForgettingPInRequest request = new InitForForgettingPInRequest();
    // The device fingerprint from the application info is sent with this request; changePin and
    // changePinWith2FA send it too.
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
        .send(new InitForForgettingPinCallback(mainThread, initCallback), gatewayRequest);
  }



  /**
   * The caller builds the whole request. The reply becomes a ForgetPasswordBean that
   * VerifyForgetPinCallback fills with any KYC or OTP data present, whatever the next verification
   * type.
   */
  public void verifyForgetPin(VerifyForForgettingPinRequest param, final PasswordCallback<ForgetPasswordBean> callback) {
    VerifyForgetPinCallback verifyCallback = new VerifyForgetPinCallback(callback);
    GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
    builder.path = "/user/v1/pin/forget/verify";
    builder.body = param;
    builder.responseType = VerifyForForgettingPInResponse.class;
    builder.method = "POST";
    GatewayRequest gatewayRequest = builder.build();
    GatewayDispatcher.Companion.getInstance()
        .send(new VerifyForForgettingPinCallback(mainThread, verifyCallback), gatewayRequest);
  }

  /**
   * The SendOtpResponse is passed to the caller unchanged, and errors go through ErrorCodeMapper.
   */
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

  /**
   * Checks the OTP the user typed; the token of a passed check goes to the callback, which then
   * verifies the forget-PIN request with it.
   */
  public void verifyOtp(String otp, VerifyOtpTokenCallback callback) {
    VerifyOtpRequest request = new VerifyOtpRequest();
    request.app_name = "forget_pin";
    request.otp = otp;
    GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
    builder.path = "/base/v1/otp/verify";
    builder.body = request;
    builder.responseType = VerifyOtpResponse.class;
    builder.method = "POST";
    GatewayRequest gatewayRequest = builder.build();
    // VerifyOtpCallback hands only the response token to the caller, while errors arrive with a
    // mapped code and the raw one.
    GatewayDispatcher.Companion.getInstance()
        .send(new MainThreadVerifyOtpCallback(mainThread, new VerifyOtpCallback(callback)), gatewayRequest);
  }

  /**
   * Sets the first PIN: the re-entered PIN, already encrypted, plus the activation flow data that
   * the set-PIN params carry in requestParam (none when it is empty or not a JSON object).
   */
  public void setPin(SetupPswBean setupBean, final PasswordCallback callback) {
    SetPinRequest request = new SetPinRequest();
    request.pin = setupBean.pinEncryptedReInput;
    // isEmpty leaves activationFlowData unset for null or empty input. parseString throws on
    // malformed JSON and getAsJsonObject throws on any other kind of JSON value; both are
    // RuntimeExceptions. So "[1,2]", for example, sends the pin with activationFlowData null
    // instead of failing the call.
    if (!TextUtils.isEmpty(setupBean.requestParam)) {
      try {
        request.activationFlowData = JsonParser.parseString(setupBean.requestParam).getAsJsonObject();
      } catch (RuntimeException e) {
        request.activationFlowData = null;
      }
    }
    // SetPinCallback passes the SetPinResponse through and maps error codes, giving msg as both
    // messages.
    SetPinCallback setPinCallback = new SetPinCallback(callback);
    GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
    builder.path = "/user/v1/pin/set";
    builder.body = request;
    builder.responseType = SetPinResponse.class;
    builder.method = "POST";
    GatewayRequest gatewayRequest = builder.build();
    GatewayDispatcher.Companion.getInstance()
        .send(new MainThreadSetPinCallback(mainThread, setPinCallback), gatewayRequest);
  }

  /**
   * Changes the PIN with the auth code of the old-PIN check; newPin is already encrypted.
   */
  public void changePin(String authCode, String newPin, final PasswordResultCallback callback) {
    // Errors go to the caller's onPasswordFailure, not onError, carrying the mapped code, the raw
    // code, msg and debugMsg.
    ChangePinRequest request = new ChangePinRequest();
    request.auth_code = authCode;
    request.new_pin = newPin;
    request.shopee_df = DalneZo.Companion.getInstance().getApplicationInfo().deviceFingerprint;
    ChangePinCallback changePinCallback = new ChangePinCallback(callback);
    GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
    builder.path = "/user/v1/pin/change";
    builder.body = request;
    builder.responseType = ChangePinResponse.class;
    builder.method = "POST";
    GatewayRequest gatewayRequest = builder.build();
    GatewayDispatcher.Companion.getInstance()
        .send(new MainThreadChangePinCallback(mainThread, changePinCallback), gatewayRequest);
  }

  /**
   * Sets the new PIN at the end of the forget-PIN flow, for the request id that flow verified.
   */
  public void setPinForForgetting(String requestId, String newPin, final PasswordResultCallback callback) {
    // Unlike changePin, only the request id and the new PIN are sent, with no auth code or device
    // fingerprint. Failures go to onPasswordFailure, as with changePin.
    SetPinForForgettingPinRequest request = new SetPinForForgettingPinRequest();
    request.request_id = requestId;
    request.new_pin = newPin;
    SetPinForForgettingCallback setCallback = new SetPinForForgettingCallback(callback);
    GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
    builder.path = "/user/v1/pin/forget/set";
    builder.body = request;
    builder.responseType = SetPinForForgettingResponse.class;
    builder.method = "POST";
    GatewayRequest gatewayRequest = builder.build();
    GatewayDispatcher.Companion.getInstance()
        .send(new MainThreadSetPinForForgettingCallback(mainThread, setCallback), gatewayRequest);
  }

  /**
   * Changes the PIN again once the 2FA flow has passed, sending that flow's request number,
   * extension and change type with it.
   */
  public void changePinWith2FA(String authCode, String newPin, String requestId, String reqNo,
      String extension, int changePinType, final PasswordResultCallback callback) {
    ChangePinWith2FARequest request = new ChangePinWith2FARequest();
    // reqNo, extension and changePinType are nested in one flow_2fa object. auth_code, request_id,
    // new_pin and the fingerprint sit at the top level of the body.
    request.flow_2fa = new Flow2FABean(reqNo, extension, changePinType);
    request.new_pin = newPin;
    request.shopee_df = DalneZo.Companion.getInstance().getApplicationInfo().deviceFingerprint;
    request.auth_code = authCode;
    request.request_id = requestId;
    // ChangePinWith2FACallback reports failures through onError with debugMsg, not through
    // onPasswordFailure as changePin does.
    ChangePinWith2FACallback with2FACallback = new ChangePinWith2FACallback(callback);
    GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
    builder.path = "/user/v1/pin-change/2fa-flow";
    builder.body = request;
    builder.responseType = ChangePinWith2FAResponse.class;
    builder.method = "POST";
    GatewayRequest gatewayRequest = builder.build();
    GatewayDispatcher.Companion.getInstance()
        .send(new MainThreadChangePinWith2FACallback(mainThread, with2FACallback), gatewayRequest);
  }

}
