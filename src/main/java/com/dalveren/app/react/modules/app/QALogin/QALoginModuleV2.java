/*
 * The same "QALogin" password-login bridge as QALoginModule, but built on an alternate package's
 * ReactApplicationContext and ReactContextBaseJavaModule. Each login call creates a new
 * LoginRequest.
 */
package com.dalveren.app.react.modules.app.QALogin;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule;
import com.dalveren.app.network.request.login.LoginRequest;

@ReactModule(
   name = "QALogin"
)
public class QALoginModuleV2 extends ReactContextBaseJavaModule {
   public static final String NAME = "QALogin";

   public QALoginModuleV2(ReactApplicationContext reactContext) {
      super(reactContext);
   }

   @Override
   public String getName() {
      // This string must stay equal to the ReactModule name, since JavaScript resolves the module
      // by it.
      return "QALogin";
   }

   @ReactMethod
   public void login(String username, String password) {
      // The login method returns nothing, so JavaScript gets no success or failure signal.
      LoginRequest loginRequest = new LoginRequest();
      loginRequest.loginWithPassword(username, password);
   }
}
