/*
 * Request body holding the single PIN string whose strength is to be checked.
 */
package com.dalveren.dalnezo.auth.password.model.param;

public class CheckPinStrengthRequest {
    public String pin;

    @Override
    public String toString() {
        return "CheckPinStrengthRequest{" +
                "pin='" + pin + '\'' +
                '}';
    }
}
