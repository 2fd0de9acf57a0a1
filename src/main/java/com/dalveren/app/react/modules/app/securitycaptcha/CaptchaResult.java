/*
 * Result of a captcha check, a boolean plus an optional token, sent to JS inside an ApiResult.
 * Equality, the hash code and the string form are built from the boolean alone.
 */
package com.dalveren.app.react.modules.app.securitycaptcha;

import text.AppHelper;
import unnamed.Invoker;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public final class CaptchaResult extends JsonModel {

    @SerializedName("result")
    private final boolean result;

    /** The token of a passed traffic captcha (the AC_CERT_D cookie); null for a plain check. */
    @SerializedName("token")
    private final String token;

    /**
     * SecurityCaptchaModule.isOnCaptcha builds its answer through this constructor, so that answer
     * never carries a token.
     */
    public CaptchaResult(boolean result) {
        this(result, null);
    }

    public CaptchaResult(boolean result, String token) {
        this.result = result;
        this.token = token;
    }

    public final String getToken() {
        return token;
    }

    @Override
    @NotNull
    public final String toString() {
        return AppHelper.appendBooleanChar(Invoker.toStringBuilder("CaptchaResult(result="), this.result, ')');
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CaptchaResult)) {
            return false;
        }
        // Only result is compared, so two instances with different tokens count as equal.
        return this.result == ((CaptchaResult) obj).result;
    }

    @Override
    public final int hashCode() {
        // Yields 1 for true and 0 for false; the second return is reached only when value is
        // false.
        boolean value = this.result;
        if (value) {
            return 1;
        }
        return value ? 1 : 0;
    }
}
