/*
 * Gson model holding one Base64-encoded image string from the server.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName

data class Base64ImageResponse(
    @SerializedName("base64Image") var base64Image: String
) {
    override fun toString(): String = "Response(base64Image=$base64Image)"
}
