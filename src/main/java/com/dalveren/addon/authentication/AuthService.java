/*
 * Authentication contract with status queries, an error listener, configuration access, reset and
 * logout. It has separate asynchronous calls for authenticating from an Activity with a
 * LoginRequest, for verification, for registration and for login. Each of these reports through
 * its own callback type rather than a return value, so results arrive only via those callbacks.
 */
package com.dalveren.addon.authentication;

import android.app.Activity;

import com.dalveren.addon.authentication.proto.AuthCallback;
import com.dalveren.addon.authentication.proto.CheckMobileDataStatus;
import com.dalveren.addon.authentication.proto.ErrorCallback;
import com.dalveren.addon.authentication.proto.LoginRequest;
import com.dalveren.addon.authentication.proto.ResultCallback;
import com.dalveren.addon.authentication.proto.model.AuthResultCallback;
import com.dalveren.addon.authentication.proto.model.AuthStateCallback;

import org.jetbrains.annotations.NotNull;

public interface AuthService {

  boolean isLoggedIn();

  boolean isAvailable();

  void setErrorListener(@NotNull ErrorCallback callback);

  void reset();

  @NotNull
  CheckMobileDataStatus getConfig();

  void authenticate(@NotNull Activity activity, @NotNull LoginRequest request,
      @NotNull AuthCallback callback);

  void submitVerification(@NotNull AuthStateCallback callback);

  void submitRegistration(@NotNull AuthResultCallback callback);

  void login(@NotNull ResultCallback callback);

  void logout();
}
