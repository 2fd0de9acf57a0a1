/*
 * Builds the registration message from a phone number, a verification-code token and an OTP seed.
 * The phone is normalized with PhoneNumberHelper, and the language and client details are read
 * each time getMessage runs, so a reused request object picks up the current device values.
 */
package com.dalveren.app.network.request.spp;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.phonenumber.PhoneNumberHelper;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.RequestShopeepayRegister;
import com.squareup.wire.Message;

import org.jetbrains.annotations.NotNull;

public final class RegisterRequest extends SppBaseRequest {

  public int retryCount;
  @NotNull public final String phone;
  @NotNull public final String vcodeToken;
  @NotNull public final String otpSeed;

  public RegisterRequest(
      @NotNull String phone, @NotNull String vcodeToken, @NotNull String otpSeed) {
    this.phone = phone;
    this.vcodeToken = vcodeToken;
    this.otpSeed = otpSeed;
  }

  @Override
  public final int getSize() {
    // Register command code, returned as the request size.
    return CommandExt.CMD_SHOPEEPAY_REGISTER.getValue();
  }

  @Override
  @NotNull
  public final Message getMessage() {
    // The request id and timestamp are taken at build time, so each getMessage call stamps the
    // current second.
    return new RequestShopeepayRegister.Builder()
        .requestid(requestId.valueAsString())
        .timestamp(System.currentTimeMillis() / 1000L)
        .country("VN")
        .lang(ShopeeApplication.getInstance().userComponent.deviceStore().getLanguage())
        .phone(PhoneNumberHelper.format(phone))
        .otp_seed(otpSeed)
        .vcode_token(vcodeToken)
        .client_identifier(ClientInfo.clientIdentifier())
        .client_version(ClientInfo.clientVersion())
        .build();
  }
}
