/*
 * Request body that starts the forgotten-PIN flow, holding one string field that toString prints.
 */
package com.dalveren.dalnezo.auth.password.model.param;

public class InitForForgettingPInRequest {
    public String shopee_df;

    @Override
    public String toString() {
        return "InitForForgettingPInRequest{" +
                "shopee_df='" + shopee_df + '\'' +
                '}';
    }
}
