/*
 * A Gson request option with need_driver_info fixed to true and need_shopee_user_info fixed to
 * false. It mirrors SpxInstantOption field for field, but the instanceof check keeps instances of
 * the two classes from being equal.
 */
package com.dalveren.chat.sdk.data.api.request;

import text.AppHelper;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.NotNull;
import unnamed.Invoker;

public final class SpxLogisticsOption {
    @SerializedName("need_driver_info")
    private final boolean needDriverInfo;
    @SerializedName("need_shopee_user_info")
    private final boolean needShopeeUserInfo;

    public SpxLogisticsOption() {
        this.needDriverInfo = true;
        this.needShopeeUserInfo = false;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints both flags, for example SpxLogisticsOption(needDriverInfo=true,
        // needShopeeUserInfo=false).
        return AppHelper.appendBooleanChar(Invoker.toStringBuilder("SpxLogisticsOption(needDriverInfo=").append(this.needDriverInfo).append(", needShopeeUserInfo="), this.needShopeeUserInfo, ')');
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SpxLogisticsOption)) {
            return false;
        } else if (this.needDriverInfo != ((SpxLogisticsOption)other).needDriverInfo) {
            return false;
        } else {
            return this.needShopeeUserInfo == ((SpxLogisticsOption)other).needShopeeUserInfo;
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
