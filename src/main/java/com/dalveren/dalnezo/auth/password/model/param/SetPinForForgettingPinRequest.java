/*
 * Request body that sets a new PIN inside the forgotten-PIN flow, linked to that flow by its
 * request id.
 */
package com.dalveren.dalnezo.auth.password.model.param;

public class SetPinForForgettingPinRequest {
    public String request_id;
    public String new_pin;

    @Override
    public String toString() {
        return "SetPinForForgettingPinRequest{" +
                "request_id='" + request_id + '\'' +
                ", new_pin='" + new_pin + '\'' +
                '}';
    }
}
