/*
 * A React Native module registered as "QALogin" that lets JavaScript start a password login. Each
 * call builds a fresh LoginRequest and passes the credentials through as given.
 */
package com.dalveren.app.react.modules.app.QALogin;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.app.network.request.login.LoginRequest;

@ReactModule(
   name = "QALogin"
)
public class QALoginModule extends ReactContextBaseJavaModule {
   public static final String NAME = "QALogin";

   public QALoginModule(ReactApplicationContext reactContext) {
      super(reactContext);
   }

   @Override
   public String getName() {
      // This string must match the ReactModule name, because JavaScript looks the module up by it.
      return "QALogin";
   }

   @ReactMethod
   public void login(String username, String password) {
      // No result, callback or promise goes back to JavaScript, so the caller cannot see the
      // outcome.
      LoginRequest loginRequest = new LoginRequest();
      loginRequest.loginWithPassword(username, password);
   }
}
