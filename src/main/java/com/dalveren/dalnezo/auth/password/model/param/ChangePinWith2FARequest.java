/*
 * Request body for changing the PIN under a two-factor flow: a nested Flow2FABean sits beside the
 * new PIN, an auth code, a request id and one more string. toString embeds the nested bean's own
 * toString.
 */
package com.dalveren.dalnezo.auth.password.model.param;

import com.dalveren.dalnezo.auth.password.model.bean.Flow2FABean;

public class ChangePinWith2FARequest {
    /**
     * Stays null unless set, and toString then prints null for it.
     */
    public Flow2FABean flow_2fa;
    public String new_pin;
    public String shopee_df;
    public String auth_code;
    public String request_id;

    @Override
    public String toString() {
        return "ChangePinWith2FARequest{" +
                "flow_2fa=" + flow_2fa +
                ", new_pin='" + new_pin + '\'' +
                ", shopee_df='" + shopee_df + '\'' +
                ", auth_code='" + auth_code + '\'' +
                ", request_id='" + request_id + '\'' +
                '}';
    }
}
