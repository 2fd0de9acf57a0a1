/*
 * Holds an authentication response that Gson fills by reflection, using @SerializedName to map
 * snake_case JSON keys to private fields. It carries the access and refresh tokens, the access
 * expiry, the dfs_token cookie and a list of product cookies, plus language, user flags, uid, uid
 * hash and device id. Most fields have getters, but isGrayScaleUser and deviceId have none.
 * toString prints every field except uidHash and deviceId.
 */
package com.dalnezo.biz.spp.auth;

import app.text.BuilderFormatter;

import com.google.gson.annotations.SerializedName;
import com.ixbevo.network.gateway.token.CookieInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SpaAuthResponse {
    @SerializedName("access_token")
    private @NotNull String accessToken;
    @SerializedName("access_token_expire_at")
    private long accessTokenExpireAt;

    @SerializedName("dfs_token")
    private CookieInfo dfsToken;

    @SerializedName("language")
    private String language;

    @SerializedName("product_token_list")
    private List<CookieInfo> productTokenList;

    @SerializedName("refresh_token")
    private @NotNull String refreshToken;

    @SerializedName("is_new_user")
    private boolean isNewUser;

    @SerializedName("is_grayscale_user")
    private boolean isGrayScaleUser;

    /**
     * uid is a boxed Long, so it stays null when the JSON lacks it. The primitive fields instead
     * default to 0 or false.
     */
    @SerializedName("uid")
    private Long uid;

    @SerializedName("uid_hash")
    private @NotNull String uidHash;

    @SerializedName("device_id")
    private @NotNull String deviceId;

    public final @NotNull String getAccessToken() {
        return this.accessToken;
    }

    public final CookieInfo getDfsToken() {
        return this.dfsToken;
    }

    public final List<CookieInfo> getProductTokenList() {
        return this.productTokenList;
    }

    public final long getAccessTokenExpireAt() {
        return this.accessTokenExpireAt;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final Long getUid() {
        return this.uid;
    }

    public final boolean isNewUser() {
        return this.isNewUser;
    }

    public final @NotNull String getRefreshToken() {
        return this.refreshToken;
    }

    public final @NotNull String getUidHash() {
        return this.uidHash;
    }

    @Override 
    public final @NotNull String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SpaAuthResponse(accessToken='");
        sb.append(this.accessToken);
        sb.append("', accessTokenExpireAt=");
        sb.append(this.accessTokenExpireAt);
        sb.append(", refreshToken='");
        sb.append(this.refreshToken);
        sb.append("', lang='");
        sb.append(this.language);
        sb.append("', isNewUser=");
        sb.append(this.isNewUser);
        sb.append(", isGrayScaleUser=");
        sb.append(this.isGrayScaleUser);
        sb.append(", dfsToken=");
        sb.append(this.dfsToken);
        sb.append(", productTokenList=");
        sb.append(this.productTokenList);
        sb.append(", uid=");
        // The builder, the uid and the closing ')' go to BuilderFormatter.appendAndClose, which
        // produces the returned string.
        return BuilderFormatter.appendAndClose(sb, this.uid, ')');
    }
}
