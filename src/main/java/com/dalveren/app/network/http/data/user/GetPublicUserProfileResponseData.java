/*
 * Immutable username and portrait strings read from "username" and "portrait". The constructor
 * takes username first although portrait is declared first, and since both are Strings, swapped
 * arguments compile without error.
 */
package com.dalveren.app.network.http.data.user;

import com.google.gson.annotations.SerializedName;

public final class GetPublicUserProfileResponseData {
    @SerializedName("portrait")
    private final String portrait;
    @SerializedName("username")
    private final String username;

    public GetPublicUserProfileResponseData(String username, String portrait) {
        this.username = username;
        this.portrait = portrait;
    }

    public final String getPortrait() {
        return this.portrait;
    }

    public final String getUsername() {
        return this.username;
    }
}
