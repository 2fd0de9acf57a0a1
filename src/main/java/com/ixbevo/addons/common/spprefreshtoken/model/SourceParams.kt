/*
 * Carries a single source string read from the JSON key "source"; toString returns its toJson
 * output.
 */
package com.ixbevo.addons.common.spprefreshtoken.model

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

class SourceParams : JsonModel() {
    @SerializedName("source")
    var source: String? = null
        private set

    override fun toString(): String {
        return toJson()
    }
}
