/*
 * Gson-mapped login response. The annotations bind the JSON keys app_first_login, entry_link,
 * flow_2fa_up, phone and term_operations to private fields, which the code here only writes
 * through setters.
 */
package com.renreren.login.model.bean;

import com.google.gson.annotations.SerializedName;
import com.dalnezo.biz.spp.auth.TermOperation;

import java.util.ArrayList;
import java.util.List;

public final class LoginResponse2 {
    @SerializedName("app_first_login")
    private boolean appFirstLogin;

    @SerializedName("entry_link")
    private String entryLink;

    /**
     * The nested flow_2fa_up object is decoded as a TwoFactorFlow, which carries the req_no value.
     */
    @SerializedName("flow_2fa_up")
    private TwoFactorFlow flow2fa;

    @SerializedName("phone")
    private String phone;

    @SerializedName("term_operations")
    private List<TermOperation> termOperations;

    public final void setAppFirstLogin(boolean appFirstLogin) {
        this.appFirstLogin = appFirstLogin;
    }

    public final void setEntryLink(String entryLink) {
        this.entryLink = entryLink;
    }

    public final void setFlow2fa(TwoFactorFlow flow2fa) {
        this.flow2fa = flow2fa;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setTermOperations(ArrayList termOperations) {
        this.termOperations = termOperations;
    }
}
