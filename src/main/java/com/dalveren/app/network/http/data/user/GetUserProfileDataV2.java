/*
 * Payload of the version-2 profile reply, holding only a shop profile that is null when
 * "shop_profile" is missing.
 */
package com.dalveren.app.network.http.data.user;

import com.google.gson.annotations.SerializedName;

public final class GetUserProfileDataV2 {
    @SerializedName("shop_profile")
    private ShopProfile shopProfile;

    public final ShopProfile getShopProfile() {
        return this.shopProfile;
    }
}
