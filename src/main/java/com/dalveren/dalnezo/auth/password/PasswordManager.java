/*
 * Entry point for password flows, reached through a lazily created singleton. queryIsPasswordSet
 * sends a POST gateway request and delivers an IsPasswordSetResult or the error to the caller,
 * keeping no state. startUpdatePassword and showExceptionPage store the caller's callback in a
 * public field, then start UpdatePasswordActivity or ExceptionActivity with a bean extra. Only the
 * latest callback of each kind is kept, so a second launch replaces the first.
 */
package com.dalveren.dalnezo.auth.password;

import text.LogHelper;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.dalnezo.auth.auth.model.param.ForgetPasswordResult;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.auth.model.param.IsPasswordSetResult;
import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi;
import com.dalveren.dalnezo.auth.password.core.GetUserAuthMethodCallback;
import com.dalveren.dalnezo.auth.password.core.MainThreadGetUserAuthMethodCallback;
import com.dalveren.dalnezo.auth.password.core.MainThreadHolder;
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean;
import com.dalveren.dalnezo.auth.password.model.bean.IsPasswordSetBean;
import com.dalveren.dalnezo.auth.password.model.bean.SetupPswBean;
import com.dalveren.dalnezo.auth.password.model.param.GetUserAuthMethodResponse;
import com.dalveren.dalnezo.auth.password.model.param.SetPinResponse;
import com.dalveren.dalnezo.auth.password.model.type.SetupPswType;
import com.dalveren.dalnezo.auth.password.ui.ExceptionActivity;
import com.dalveren.dalnezo.auth.password.ui.updatepp.UpdatePasswordActivity;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.network.gateway.api.GatewayRequest;


/**
 * Allows to start the activity of setting password
 */
public final class PasswordManager {

  // psw set / password update callback
  public ICallback<SetPinResponse> setPinCallback;
  public ICallback<ForgetPasswordResult> forgetPasswordCallback;
  /**
   * Raw ICallback; showExceptionPage sets it only when the activity is non-null, so a null
   * activity leaves the earlier callback in place.
   */
  public ICallback exceptionCallback;

  // Singleton class
  public static final class SingletonHolder {

    /**
     * Created on first access to SingletonHolder, which Java class initialization performs once
     * and thread-safely.
     */
    public static final PasswordManager instance = new PasswordManager();
  }

  public static PasswordManager getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Static, so it never touches the singleton's callback fields. The adapter below is wrapped in
   * MainThreadGetUserAuthMethodCallback, then in GetUserAuthMethodCallback together with the repository.
   */
  public static void queryIsPasswordSet(final ICallback callback) {
    ForgetPasswordApi api = new ForgetPasswordApi();
    PasswordCallback<IsPasswordSetBean> passwordCallback = new PasswordCallback<IsPasswordSetBean>() {
      @Override
      public void onSuccess(IsPasswordSetBean result) {
        // Each success builds a new result that carries only isSet; other bean data is dropped.
        IsPasswordSetResult isPasswordSetResult = new IsPasswordSetResult();
        isPasswordSetResult.isSet = result.isSet;
        callback.onSuccess(isPasswordSetResult);
      }

      @Override
      public void onError(int code, int op, String message,
          String other) {
        callback.onError(code, op, message, other);
      }
    };
    MainThreadHolder repository = api.mainThread;
    GetUserAuthMethodCallback authMethodCallback = new GetUserAuthMethodCallback(passwordCallback);
    GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
    // The request names only path, method and the class the reply is parsed into; no body is set
    // here.
    builder.path = "/user/v1/auth-method/get";
    builder.responseType = GetUserAuthMethodResponse.class;
    builder.method = "POST";
    GatewayRequest request = builder.build();
    GatewayDispatcher dispatcher = GatewayDispatcher.Companion.getInstance();
    dispatcher
        .send(new MainThreadGetUserAuthMethodCallback(repository, authMethodCallback), request);
  }

  public void startUpdatePassword(
      Activity activity,
      @SetupPswType int updatePpType,
      String secureToken,
      String requestIdForForgettingPin,
      String params,
      ICallback<SetPinResponse> callback) {
    // Stored before the activity starts, so it is already assigned when the new screen runs; a
    // later call overwrites it.
    setPinCallback = callback;
    SetupPswBean setupPswBean = new SetupPswBean();
    setupPswBean.updatePpType = updatePpType;
    setupPswBean.requestIdForForgettingPin = requestIdForForgettingPin;
    // Parsing runs before the token is applied, so a non-null secureToken overrides anything the
    // parsed params put there.
    setupPswBean.parseSetPswParams(params);
    // A null token keeps the bean's current secureToken instead of clearing it.
    if (secureToken != null) {
      setupPswBean.secureToken = secureToken;
    }
    Intent intent = new Intent();
    // The component is resolved against the application context, but the intent is started from
    // the activity itself, so the new screen opens from that activity.
    intent.setClass(activity.getApplicationContext(), UpdatePasswordActivity.class);
    intent.putExtra("key_set_password_bean", setupPswBean);
    activity.startActivity(intent);
  }

  public void showExceptionPage(Activity activity, ExceptionBean exceptionBean,
      ICallback callback) {
    // With no activity the method logs and returns before touching exceptionCallback.
    if (activity == null) {
      LogHelper.logInfoTagged("PasswordManager", "toExceptionPage, activity is null ");
      return;
    }
    exceptionCallback = callback;
    Intent intent = new Intent();
    intent.setClass(activity, ExceptionActivity.class);
    intent.putExtra("key_exception_bean", exceptionBean);
    activity.startActivity(intent);
  }
}
