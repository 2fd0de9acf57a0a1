/*
 * Holds token and identity data as plain fields whose JSON names Gson maps through SerializedName,
 * so Java field names can change without changing the wire format. The constructor sets every
 * field. Afterwards the methods here change only the access token, its expiry and uid.
 */
package com.ixbevo.network.gateway.token;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TokenInfo {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("access_token_expire_at")
    private long accessTokenExpireAt;

    @Nullable
    @SerializedName("refresh_token")
    private String refreshToken;

    @Nullable
    @SerializedName("shopeepay_uid")
    private String shopeepayUid;

    @Nullable
    @SerializedName("uid")
    private String uid;

    @SerializedName("dfs_token_expire_at")
    private long dfsTokenExpireAt;

    @Nullable
    @SerializedName("dfs_token")
    private String dfsToken;

    @Nullable
    @SerializedName("uid_hash")
    private String uidHash;

    @NotNull
    @Override
    public final String toString() {
        // uidHash does not appear in the returned text; every other field does.
        return "TokenInfo(accessToken=" + accessToken + ", accessTokenExpireAt=" + accessTokenExpireAt +
                ", refreshToken=" + refreshToken + ", shopeepayUid=" + shopeepayUid + ", uid=" + uid +
                ", dfsTokenExpireAt=" + dfsTokenExpireAt + ", dfsToken=" + dfsToken + ")";
    }

    @Nullable
    public final String getAccessToken() {
        return accessToken;
    }

    public final long getAccessTokenExpireAt() {
        return accessTokenExpireAt;
    }

    @Nullable
    public final String getDfsToken() {
        return dfsToken;
    }

    @Nullable
    public final String getRefreshToken() {
        return refreshToken;
    }

    @Nullable
    public final String getShopeepayUid() {
        return shopeepayUid;
    }

    @Nullable
    public final String getUid() {
        return uid;
    }

    @Nullable
    public final String getUidHash() {
        return uidHash;
    }

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public final void clearAccessToken() {
        // Sets an empty string rather than null, so a later getAccessToken returns "" instead of
        // null.
        accessToken = "";
    }

    public final void expireAccessToken() {
        // -1 is below any non-negative time value, so it compares as earlier than any current
        // timestamp.
        accessTokenExpireAt = -1;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Parameter order differs from field order: the two expiry times follow the four leading
     * strings, and uidHash comes before dfsToken, so positional calls must follow this signature
     * exactly.
     */
    public TokenInfo(@Nullable String accessToken,
                     @Nullable String refreshToken,
                     @Nullable String shopeepayUid,
                     @Nullable String uid,
                     long accessTokenExpireAt, long dfsTokenExpireAt,
                     @Nullable String uidHash,
                     @Nullable String dfsToken) {
        this.accessToken = accessToken;
        this.accessTokenExpireAt = accessTokenExpireAt;
        this.refreshToken = refreshToken;
        this.shopeepayUid = shopeepayUid;
        this.uid = uid;
        this.uidHash = uidHash;
        this.dfsToken = dfsToken;
        this.dfsTokenExpireAt = dfsTokenExpireAt;
    }
}
