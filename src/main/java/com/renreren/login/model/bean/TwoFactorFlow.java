/*
 * Gson-mapped holder for the JSON key req_no; the code here can set it but never reads it.
 */
package com.renreren.login.model.bean;

import com.google.gson.annotations.SerializedName;

public final class TwoFactorFlow {
    @SerializedName("req_no")
    private String requestNo;

    public final void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }
}
