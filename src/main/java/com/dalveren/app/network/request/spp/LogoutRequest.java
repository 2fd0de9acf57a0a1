/*
 * Builds the logout message that carries the session token, along with a fixed country, the
 * request id, a seconds timestamp and the shared client identity and version blocks; unlike the
 * auth-code login it sends no language field.
 */
package com.dalveren.app.network.request.spp;

import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.RequestShopeepayLogout;
import com.squareup.wire.Message;

import org.jetbrains.annotations.NotNull;

public final class LogoutRequest extends SppBaseRequest {

  @NotNull public final String token;

  public LogoutRequest(@NotNull String token) {
    this.token = token;
  }

  @Override
  public final int getSize() {
    // Logout command code, returned in place of a size.
    return CommandExt.CMD_SHOPEEPAY_LOGOUT.getValue();
  }

  @Override
  @NotNull
  public final Message getMessage() {
    return new RequestShopeepayLogout.Builder()
        .requestid(requestId.valueAsString())
        .timestamp(System.currentTimeMillis() / 1000L)
        .country("VN")
        .token(token)
        .client_identifier(ClientInfo.clientIdentifier())
        .client_version(ClientInfo.clientVersion())
        .build();
  }
}
