/*
 * Builds the verification-code login message from a phone number, its vcode token, an OTP seed and
 * an optional encrypted phone. The phone is normalized by PhoneNumberHelper at getMessage time,
 * while the encrypted phone is sent as given. The language and client details come from the device
 * store and ClientInfo when the message is built.
 */
package com.dalveren.app.network.request.spp;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.phonenumber.PhoneNumberHelper;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.RequestShopeepayVcodeLogin;
import com.squareup.wire.Message;

import org.jetbrains.annotations.NotNull;

public final class VcodeLoginRequest extends SppBaseRequest {

  @NotNull public final String phone;
  @NotNull public final String vcodeToken;
  @NotNull public final String otpSeed;
  @NotNull public final String encryptedPhone;

  public VcodeLoginRequest(String phone, String vcodeToken, String fixedSeed) {
    // Without an encrypted phone, that field is sent as an empty string.
    this(phone, vcodeToken, fixedSeed, "");
  }

  public VcodeLoginRequest(
      @NotNull String phone,
      @NotNull String vcodeToken,
      @NotNull String fixedSeed,
      @NotNull String encryptedPhone) {
    this.phone = phone;
    this.vcodeToken = vcodeToken;
    // The value passed as fixedSeed is what goes out as otp_seed.
    this.otpSeed = fixedSeed;
    this.encryptedPhone = encryptedPhone;
  }

  @Override
  public final int getSize() {
    return CommandExt.CMD_SHOPEEPAY_VCODE_LOGIN.getValue();
  }

  @Override
  @NotNull
  public final Message getMessage() {
    return new RequestShopeepayVcodeLogin.Builder()
        .requestid(requestId.valueAsString())
        .timestamp(System.currentTimeMillis() / 1000L)
        .country("VN")
        .lang(ShopeeApplication.getInstance().userComponent.deviceStore().getLanguage())
        .phone(PhoneNumberHelper.format(phone))
        .encrypted_phone(encryptedPhone)
        .otp_seed(otpSeed)
        .vcode_token(vcodeToken)
        .client_identifier(ClientInfo.clientIdentifier())
        .client_version(ClientInfo.clientVersion())
        .build();
  }
}
