/*
 * Immutable request body carrying one primitive user id, which Gson writes under "userid"; because
 * it is a long rather than a boxed Long, it is never null.
 */
package com.dalveren.app.network.http.data.user;

import com.google.gson.annotations.SerializedName;

public final class GetPublicUserProfileRequest {
    @SerializedName("userid")
    private final long userId;

    public GetPublicUserProfileRequest(long userId) {
        this.userId = userId;
    }

    public final long getUserId() {
        return this.userId;
    }
}
