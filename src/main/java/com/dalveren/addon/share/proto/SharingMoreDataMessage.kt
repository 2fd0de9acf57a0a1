/*
 * Wraps one required text value; toString renders it as JSON.
 */
package com.dalveren.addon.share.proto

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

@Keep
data class SharingMoreDataMessage(@SerializedName("text")
                                  val text: String) {

    /**
     * Example: text hi yields {"text":"hi"} rather than the usual data class form.
     */
    override fun toString(): String = JsonObject().apply {
        addProperty("text", text)
    }.toString()
}
