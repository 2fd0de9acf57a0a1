/*
 * A Gson request option holding one flag, serialized as need_shila_info. The constructor never
 * sets it, so it starts false, and equality and hashing both compare only this flag.
 */
package com.dalveren.chat.sdk.data.api.request;

import text.AppHelper;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.NotNull;
import unnamed.Invoker;

public final class AIVideoOption {
    @SerializedName("need_shila_info")
    private boolean needShilaInfo;

    public AIVideoOption() {
    }

    @Override
    @NotNull
    public String toString() {
        return AppHelper.appendBooleanChar(Invoker.toStringBuilder("AIVideoOption(needShilaInfo="), this.needShilaInfo, ')');
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AIVideoOption)) {
            return false;
        } else {
            return this.needShilaInfo == ((AIVideoOption)other).needShilaInfo;
        }
    }

    @Override
    public int hashCode() {
        int shilaInfo = this.needShilaInfo ? 1 : 0;
        // The hash is 1 when the flag is true and 0 when it is false, because the ternary maps 1
        // to 1 and leaves 0 unchanged.
        return shilaInfo != 0 ? 1 : shilaInfo;
    }
}
