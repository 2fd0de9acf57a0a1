/*
 * Builds the biometric login message from a biometric auth code and an account nonce, both sent as
 * given. They go out with the fixed country, the current device language, a request id, a seconds
 * timestamp and the ClientInfo blocks, while SppBaseRequest handles server routing and
 * registration.
 */
package com.dalveren.app.network.request.spp.v2;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.request.spp.ClientInfo;
import com.dalveren.app.network.request.spp.SppBaseRequest;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.v2.RequestShopeepayBioLogin;
import com.squareup.wire.Message;

import org.jetbrains.annotations.NotNull;

public final class BioLoginRequest extends SppBaseRequest {

  @NotNull public final String bioAuthCode;
  @NotNull public final String acctNonce;

  public BioLoginRequest(@NotNull String bioAuthCode, @NotNull String acctNonce) {
    this.bioAuthCode = bioAuthCode;
    this.acctNonce = acctNonce;
  }

  @Override
  public final int getSize() {
    // Biometric login command code, returned as the request size.
    return CommandExt.CMD_SHOPEEPAY_SPP_BIOMETRICS_LOGIN.getValue();
  }

  @Override
  @NotNull
  public final Message getMessage() {
    // Built fresh on each call, so the timestamp reflects when the message is built, not when the
    // request was created.
    return new RequestShopeepayBioLogin.Builder()
        .requestid(requestId.valueAsString())
        .timestamp(System.currentTimeMillis() / 1000L)
        .country("VN")
        .lang(ShopeeApplication.getInstance().userComponent.deviceStore().getLanguage())
        .bio_auth_code(bioAuthCode)
        .acct_nonce(acctNonce)
        .client_identifier(ClientInfo.clientIdentifier())
        .client_version(ClientInfo.clientVersion())
        .build();
  }
}
