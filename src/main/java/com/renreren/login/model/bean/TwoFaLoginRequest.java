package com.renreren.login.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of the 2FA login: the account, the terms the user accepted, whether this is the app's
 * first login, the session configuration token and the OTP credential.
 */
public final class TwoFaLoginRequest {
    @SerializedName("account")
    private String account;
    @SerializedName("term_list")
    private ArrayList termList;
    @SerializedName("first_login")
    private Boolean firstLogin;
    @SerializedName("session_configuration_token")
    private String sessionConfigurationToken;
    @SerializedName("credential")
    private OtpCredential credential;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTermList(ArrayList termList) {
        this.termList = termList;
    }

    public void setFirstLogin(Boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setSessionConfigurationToken(String sessionConfigurationToken) {
        this.sessionConfigurationToken = sessionConfigurationToken;
    }

    public void setCredential(OtpCredential credential) {
        this.credential = credential;
    }
}
