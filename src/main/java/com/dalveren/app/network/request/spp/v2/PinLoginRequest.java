/*
 * Builds the PIN login message from a PIN auth code and an account nonce, both sent as given. They
 * go out with the fixed country, the current device language, a request id, a seconds timestamp
 * and the ClientInfo blocks. It matches BioLoginRequest except for the command code and the
 * auth-code field.
 */
package com.dalveren.app.network.request.spp.v2;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.request.spp.ClientInfo;
import com.dalveren.app.network.request.spp.SppBaseRequest;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.v2.RequestShopeepayPinLogin;
import com.squareup.wire.Message;

import org.jetbrains.annotations.NotNull;

public final class PinLoginRequest extends SppBaseRequest {

  @NotNull public final String pinAuthCode;
  @NotNull public final String acctNonce;

  public PinLoginRequest(@NotNull String pinAuthCode, @NotNull String acctNonce) {
    this.pinAuthCode = pinAuthCode;
    this.acctNonce = acctNonce;
  }

  @Override
  public final int getSize() {
    // PIN login command code, returned as the request size.
    return CommandExt.CMD_SHOPEEPAY_SPP_PIN_LOGIN.getValue();
  }

  @Override
  @NotNull
  public final Message getMessage() {
    // Built fresh on each call, so the timestamp reflects when the message is built, not when the
    // request was created.
    return new RequestShopeepayPinLogin.Builder()
        .requestid(requestId.valueAsString())
        .timestamp(System.currentTimeMillis() / 1000L)
        .country("VN")
        .lang(ShopeeApplication.getInstance().userComponent.deviceStore().getLanguage())
        .pin_auth_code(pinAuthCode)
        .acct_nonce(acctNonce)
        .client_identifier(ClientInfo.clientIdentifier())
        .client_version(ClientInfo.clientVersion())
        .build();
  }
}
