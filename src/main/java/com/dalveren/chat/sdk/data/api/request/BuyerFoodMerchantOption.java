/*
 * A Gson request option whose two flags are both fixed to true: need_merchant_info and
 * need_shopee_user_info. Neither can change after construction, so all instances are equal and
 * serialize to the same JSON. This is the only option shown that asks for the user info by
 * default.
 */
package com.dalveren.chat.sdk.data.api.request;

import text.AppHelper;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.NotNull;
import unnamed.Invoker;

public final class BuyerFoodMerchantOption {
    @SerializedName("need_merchant_info")
    private final boolean needMerchantInfo;
    @SerializedName("need_shopee_user_info")
    private final boolean needShopeeUserInfo;

    public BuyerFoodMerchantOption() {
        this.needMerchantInfo = true;
        this.needShopeeUserInfo = true;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints both flags, for example BuyerFoodMerchantOption(needMerchantInfo=true,
        // needShopeeUserInfo=true).
        return AppHelper.appendBooleanChar(Invoker.toStringBuilder("BuyerFoodMerchantOption(needMerchantInfo=").append(this.needMerchantInfo).append(", needShopeeUserInfo="), this.needShopeeUserInfo, ')');
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof BuyerFoodMerchantOption)) {
            return false;
        } else if (this.needMerchantInfo != ((BuyerFoodMerchantOption)other).needMerchantInfo) {
            return false;
        } else {
            return this.needShopeeUserInfo == ((BuyerFoodMerchantOption)other).needShopeeUserInfo;
        }
    }

    @Override
    public int hashCode() {
        int merchantInfo = this.needMerchantInfo ? 1 : 0;
        // The merchant flag gives 1, and 1 times 31 is 31. The user flag then adds 1, so the hash
        // is always 32.
        int result = (merchantInfo != 0 ? 1 : merchantInfo) * 31;
        int shopeeUserInfo = this.needShopeeUserInfo ? 1 : 0;
        return result + (shopeeUserInfo == 0 ? shopeeUserInfo : 1);
    }
}
