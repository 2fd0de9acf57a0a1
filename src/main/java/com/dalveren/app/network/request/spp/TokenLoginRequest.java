/*
 * Builds the token auto-login message. The token and the phone, username and email hints come
 * either from caller-supplied login data or from encrypted login preferences. The three hints
 * start as empty strings, and send opens an auto-login flow report keyed by the request id before
 * handing off to the base send.
 */
package com.dalveren.app.network.request.spp;

import com.dalveren.app.data.store.LoginPrefs;
import com.dalveren.app.data.viewmodel.UserLoginData;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.util.encryptedpreference.prettysharedpreferences.EncryptedStringPreference;
import com.dalveren.phonenumber.PhoneNumberHelper;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.RequestShopeepayTokenLogin;
import com.squareup.wire.Message;

import org.jetbrains.annotations.NotNull;

public final class TokenLoginRequest extends SppBaseRequest {

  @NotNull public final String token;
  @NotNull public String phone;
  @NotNull public String username;
  @NotNull public String email;

  public TokenLoginRequest(@NotNull String token, UserLoginData loginData) {
    super();
    this.phone = "";
    this.username = "";
    this.email = "";
    this.token = token;
    // When the login data is null, all three hints stay empty. Phone and email are also left empty
    // when the data holds null for them.
    if (loginData != null) {
      this.username = loginData.getUsername();
      String loginDataPhone = loginData.getPhoneNumber();
      this.phone = loginDataPhone != null ? loginDataPhone : "";
      String loginDataEmail = loginData.getEmail();
      this.email = loginDataEmail != null ? loginDataEmail : "";
    }
  }

  public TokenLoginRequest(@NotNull LoginPrefs loginPrefs) {
    super();
    this.phone = "";
    this.username = "";
    this.email = "";
    // Each hint is read through an encrypted preference under its key, with an empty default, so
    // the blank assignments above only hold until these reads.
    this.phone =
        new EncryptedStringPreference<>(loginPrefs, loginPrefs.preferences, "phone").get("");
    this.username =
        new EncryptedStringPreference<>(loginPrefs, loginPrefs.preferences, "username").get("");
    this.email =
        new EncryptedStringPreference<>(loginPrefs, loginPrefs.preferences, "email").get("");
    this.token = loginPrefs.getToken().get("");
  }

  @Override
  public final int getSize() {
    return CommandExt.CMD_SHOPEEPAY_TOKEN_LOGIN.getValue();
  }

  @Override
  @NotNull
  public final Message getMessage() {
    return new RequestShopeepayTokenLogin.Builder()
        .requestid(requestId.valueAsString())
        .timestamp(System.currentTimeMillis() / 1000L)
        .country("VN")
        .token(token)
        .phone(PhoneNumberHelper.format(phone))
        .username(username)
        .email(email)
        .client_identifier(ClientInfo.clientIdentifier())
        .client_version(ClientInfo.clientVersion())
        .build();
  }

  @Override
  public final void send() {
    // Reported before super.send, so the flow opens under the same request id that the message
    // carries.
    FlowReporter.startAutoLoginFlow(requestId.valueAsString());
    super.send();
  }
}
