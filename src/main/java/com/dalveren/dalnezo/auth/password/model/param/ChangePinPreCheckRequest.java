/*
 * Request body for a PIN-change pre-check, carrying one string field that toString prints.
 */
package com.dalveren.dalnezo.auth.password.model.param;

public class ChangePinPreCheckRequest {
    public String shopee_df;

    @Override
    public String toString() {
        return "changePinPreCheckRequest{" +
                "shopee_df='" + shopee_df + '\'' +
                '}';
    }
}
