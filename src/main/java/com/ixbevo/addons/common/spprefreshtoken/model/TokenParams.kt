/*
 * Like RefreshTokenParams, but the token is publicly readable; toString returns its toJson output.
 */
package com.ixbevo.addons.common.spprefreshtoken.model

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

class TokenParams(@SerializedName("token") val token: String) : JsonModel() {
     override fun toString(): String {
        return toJson()
    }
}
