/*
 * Reads the view-flatten runtime switch once, parses its JSON into Config and tells whether
 * version-two flattening is on. config loads on first access: the switch string goes through
 * HMGsonUtil, a null result becomes an all-default Config, and the result is logged. Reading
 * flattenV2 forces config to load first.
 */
package com.dalveren.leego

import com.google.gson.annotations.SerializedName
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.js.core.util.HMGsonUtil

object ViewFlattenOptimizer {

    /**
     * Sample JSON in the shape Config reads; Gson matches by key, so field order here doesn't
     * matter.
     */
    val testConfig = """
{
    "flatten_opt_enable": true,
    "flatten_opt_version": "v2",
    "flatten_ban_property_list": [
        "o1",
        "o2",
        "o3"
    ],
    "layer_opt_enable": true,
    "layer_opt_pages": [
        "SEARCH_RESULT"
    ],
    "layer_ban_property_list": [
        "a",
        "b",
        "c"
    ]
}
""".trimIndent()

    /**
     * Every parameter has a default, so Kotlin generates a no-arg constructor and keys missing
     * from the JSON keep these values.
     */
    data class Config(
        @SerializedName("flatten_opt_enable")
        val flattenOptEnable: Boolean = false,
        @SerializedName("flatten_opt_version")
        val flattenOptVersion: String = "",
        @SerializedName("flatten_ban_property_list")
        val flattenPropertyList: List<String> = emptyList(),
        @SerializedName("layer_opt_enable")
        val layerOptEnable: Boolean = false,
        @SerializedName("layer_ban_property_list")
        val layerPropertyList: List<String> = emptyList(),
        @SerializedName("layer_opt_pages")
        val layerOptPages: List<String> = emptyList()
    )

    val config: Config by lazy {
        (HMGsonUtil.fromJson(DRERuntimeSwitch.getConfig("dre_view_flatten_version3_toggle"), Config::class.java)
            ?: Config())
            .also { Logs.i("ViewFlattenOptimizer", "config: $it") }
    }

    val flattenV2: Boolean by lazy {
        // The match is exact and case-sensitive: "V2" or "v3" gives false even with flattening
        // enabled.
        config.flattenOptEnable && (config.flattenOptVersion == "v2")
    }
}
