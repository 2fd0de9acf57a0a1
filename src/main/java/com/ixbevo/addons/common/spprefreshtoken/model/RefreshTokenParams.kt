/*
 * Wraps one token, serialized under the key "token"; toString returns its toJson output.
 */
package com.ixbevo.addons.common.spprefreshtoken.model

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

class RefreshTokenParams (@SerializedName("token") private val token: String): JsonModel() {
    override fun toString(): String {
        return toJson()
    }
}
