/*
 * Response model for a pre-check. Gson maps the JSON keys auth_methods and show_forget_pin_entry
 * onto the list of integer method codes and the boolean flag, and toString prints both.
 */
package com.dalveren.dalnezo.auth.auth.model.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthPreCheckResponse {
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AuthPreCheckResponse{");
        sb.append("auth_methods=").append(auth_methods);
        sb.append("show_forget_pin_entry").append(showForgetPinEntry);
        sb.append('}');
        return sb.toString();
    }

    @SerializedName("auth_methods")
    public List<Integer> auth_methods;

    @SerializedName("show_forget_pin_entry")
    public boolean showForgetPinEntry;
}
