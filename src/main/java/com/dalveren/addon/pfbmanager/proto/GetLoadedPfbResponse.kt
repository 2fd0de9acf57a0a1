/*
 * Gson model that carries the loadedPFB string, which defaults to empty.
 */
package com.dalveren.addon.pfbmanager.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class GetLoadedPfbResponse(
        @SerializedName("loadedPFB")
        val loadedPFB: String = ""
) : JsonModel()
