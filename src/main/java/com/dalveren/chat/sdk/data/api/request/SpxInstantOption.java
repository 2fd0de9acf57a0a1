/*
 * A Gson request option with need_driver_info fixed to true and need_shopee_user_info fixed to
 * false. Its fields and methods are the same as BuyerFoodDriverOption and SpxLogisticsOption, but
 * instances never compare equal across these classes.
 */
package com.dalveren.chat.sdk.data.api.request;

import text.AppHelper;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.NotNull;
import unnamed.Invoker;

public final class SpxInstantOption {
    @SerializedName("need_driver_info")
    private final boolean needDriverInfo;
    @SerializedName("need_shopee_user_info")
    private final boolean needShopeeUserInfo;

    public SpxInstantOption() {
        this.needDriverInfo = true;
        this.needShopeeUserInfo = false;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints both flags, for example SpxInstantOption(needDriverInfo=true,
        // needShopeeUserInfo=false).
        return AppHelper.appendBooleanChar(Invoker.toStringBuilder("SpxInstantOption(needDriverInfo=").append(this.needDriverInfo).append(", needShopeeUserInfo="), this.needShopeeUserInfo, ')');
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SpxInstantOption)) {
            return false;
        } else if (this.needDriverInfo != ((SpxInstantOption)other).needDriverInfo) {
            return false;
        } else {
            return this.needShopeeUserInfo == ((SpxInstantOption)other).needShopeeUserInfo;
        }
    }

    @Override
    public int hashCode() {
        int driverInfo = this.needDriverInfo ? 1 : 0;
        // The driver flag gives 1, and 1 times 31 is 31. Adding 0 for the user flag makes every
        // hash 31.
        int result = (driverInfo != 0 ? 1 : driverInfo) * 31;
        int shopeeUserInfo = this.needShopeeUserInfo ? 1 : 0;
        return result + (shopeeUserInfo == 0 ? shopeeUserInfo : 1);
    }
}
