/*
 * Reads a JSON reply holding a token and an integer left_count; leftCount stays 0 when its key is
 * absent, while token must be present before any override runs.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName

internal class LeftCountResponse {
    @SerializedName("token")
    lateinit var token: String
    @SerializedName("left_count")
    var leftCount: Int = 0

    override fun toString(): String {
        return "Response(leftCount=$leftCount, token=$token)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LeftCountResponse) return false

        if (leftCount != other.leftCount) return false
        if (token != other.token) return false

        return true
    }

    override fun hashCode(): Int {
        // With a left count of 3 and a token hash h, the result is 93 + h.
        var result = leftCount
        result = 31 * result + token.hashCode()
        return result
    }
}
