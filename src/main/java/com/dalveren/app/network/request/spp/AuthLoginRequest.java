/*
 * Builds the auth-code login message for the extended core server and sends it through
 * SppBaseRequest. getSize supplies the command code and getMessage the protobuf body. getMessage
 * reads the request id, clock, device language and client details each time it runs, so a request
 * object that is reused picks up the current values.
 */
package com.dalveren.app.network.request.spp;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.RequestShopeepayAuthLogin;
import com.squareup.wire.Message;

import org.jetbrains.annotations.NotNull;

/**
 * Login with an auth code and client id; the language and client details are read when getMessage
 * runs, not at construction.
 */
public final class AuthLoginRequest extends SppBaseRequest {

  @NotNull public final String authCode;
  @NotNull public String authClientId;

  public AuthLoginRequest(@NotNull String authCode, @NotNull String authClientId) {
    super();
    this.authCode = authCode;
    this.authClientId = authClientId;
  }

  @Override
  public final int getSize() {
    // Returns the auth-login command code rather than a byte count.
    return CommandExt.CMD_SHOPEEPAY_AUTH_LOGIN.getValue();
  }

  @Override
  @NotNull
  public final Message getMessage() {
    // The timestamp is in whole seconds because integer division drops the remainder: 12345 ms
    // gives 12.
    return new RequestShopeepayAuthLogin.Builder()
        .requestid(requestId.valueAsString())
        .timestamp(System.currentTimeMillis() / 1000L)
        .country("VN")
        .lang(ShopeeApplication.getInstance().userComponent.deviceStore().getLanguage())
        .auth_code(authCode)
        .auth_client_id(authClientId)
        .client_identifier(ClientInfo.clientIdentifier())
        .client_version(ClientInfo.clientVersion())
        .build();
  }
}
