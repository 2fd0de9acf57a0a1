/*
 * A Gson request option with need_driver_info fixed to true and need_shopee_info fixed to false.
 * Its second key differs from the need_shopee_user_info used by the other options. Neither flag
 * changes after construction, so all instances are equal.
 */
package com.dalveren.chat.sdk.data.api.request;

import text.AppHelper;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.NotNull;
import unnamed.Invoker;

public final class ShopeeFoodOption {
    @SerializedName("need_driver_info")
    private final boolean needDriverInfo;
    @SerializedName("need_shopee_info")
    private final boolean needShopeeInfo;

    public ShopeeFoodOption() {
        this.needDriverInfo = true;
        this.needShopeeInfo = false;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints both flags, for example ShopeeFoodOption(needDriverInfo=true,
        // needShopeeInfo=false).
        return AppHelper.appendBooleanChar(Invoker.toStringBuilder("ShopeeFoodOption(needDriverInfo=").append(this.needDriverInfo).append(", needShopeeInfo="), this.needShopeeInfo, ')');
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ShopeeFoodOption)) {
            return false;
        } else if (this.needDriverInfo != ((ShopeeFoodOption)other).needDriverInfo) {
            return false;
        } else {
            return this.needShopeeInfo == ((ShopeeFoodOption)other).needShopeeInfo;
        }
    }

    @Override
    public int hashCode() {
        int driverInfo = this.needDriverInfo ? 1 : 0;
        // The driver flag gives 1, and 1 times 31 is 31. Adding 0 for the shopee flag makes every
        // hash 31.
        int result = (driverInfo != 0 ? 1 : driverInfo) * 31;
        int shopeeInfo = this.needShopeeInfo ? 1 : 0;
        return result + (shopeeInfo == 0 ? shopeeInfo : 1);
    }
}
