/*
 * Shop bio and cover strings that Gson reads from "bio" and "cover"; there are no setters, so each
 * stays null unless the JSON supplies it.
 */
package com.dalveren.app.network.http.data.user;

import com.google.gson.annotations.SerializedName;

public final class ShopProfile {
    @SerializedName("bio")
    private String bio;
    @SerializedName("cover")
    private String cover;

    public final String getBio() {
        return this.bio;
    }

    public final String getCover() {
        return this.cover;
    }
}
