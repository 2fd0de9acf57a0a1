/*
 * Gson request body pairing a scenario id, which has a fixed default, with a user login token.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName

data class ScenarioRequest(
    @SerializedName("scenario_id") private var scenarioId: String = "f65b8d2b",
    @SerializedName("user_login_token") private var userLoginToken: String,
) {
    override fun toString(): String =
        "Request(scenarioId=$scenarioId, userLoginToken=$userLoginToken)"
}
