/*
 * Request body for changing the PIN, carrying an auth code, the new PIN and one more string field,
 * all printed by toString.
 */
package com.dalveren.dalnezo.auth.password.model.param;

public class ChangePinRequest {

    public String auth_code;
    public String new_pin;
    public String shopee_df;

    @Override
    public String toString() {
        return "ChangePinRequest{" +
                "auth_code='" + auth_code + '\'' +
                ", new_pin='" + new_pin + '\'' +
                ", shopee_df='" + shopee_df + '\'' +
                '}';
    }
}
