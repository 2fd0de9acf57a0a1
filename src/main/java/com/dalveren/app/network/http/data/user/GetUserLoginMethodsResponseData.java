/*
 * Holds login method codes as an ArrayList of Integer read from "login_methods"; the getter
 * returns the stored list itself, which is null when the key is missing.
 */
package com.dalveren.app.network.http.data.user;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class GetUserLoginMethodsResponseData {
    @SerializedName("login_methods")
    private final ArrayList<Integer> loginMethods;

    public GetUserLoginMethodsResponseData(ArrayList<Integer> loginMethods) {
        this.loginMethods = loginMethods;
    }

    public final ArrayList<Integer> getLoginMethods() {
        return this.loginMethods;
    }
}
