/*
 * Builds the JSON body that submits a captcha code with a login token; Gson writes the private
 * constructor values under code and user_login_token, plus a scenario_id that every instance
 * shares.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName

internal class CaptchaRequest(
        @SerializedName("code")
        private val captcha: String,
        @SerializedName("user_login_token")
        private val userLoginToken: String
) {
    /**
     * This is set by the initializer, not the constructor, so every request carries the same value
     * and it never makes two requests differ in equals or hashCode.
     */
    @SerializedName("scenario_id")
    private val scenarioId: String = "f65b8d2b"
    override fun hashCode(): Int {
        var result = captcha.hashCode()
        result = 31 * result + scenarioId.hashCode()
        result = 31 * result + userLoginToken.hashCode()
        return result
    }

    override fun toString(): String {
        return "Request(captcha=$captcha, scenarioId=$scenarioId, userLoginToken=$userLoginToken)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaptchaRequest) return false

        if (captcha != other.captcha) return false
        if (scenarioId != other.scenarioId) return false
        if (userLoginToken != other.userLoginToken) return false

        return true
    }
}
