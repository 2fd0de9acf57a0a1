/*
 * Carries productId and source read from JSON; the private setters leave deserialization as the
 * way in, and toString yields toJson output.
 */
package com.ixbevo.addons.common.spprefreshtoken.model

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

class ProductSourceParams : JsonModel() {
    @SerializedName("productId")
    var productId: String? = null
        private set

    @SerializedName("source")
    var source: String? = null
        private set

    override fun toString(): String {
        return toJson()
    }
}
