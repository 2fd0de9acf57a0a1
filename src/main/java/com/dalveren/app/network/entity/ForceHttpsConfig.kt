/*
 * Deserialized config that maps each key in the JSON "rules" object to a list of strings, held in
 * a concurrent map.
 */
package com.dalveren.app.network.entity

import com.google.gson.annotations.SerializedName
import java.util.concurrent.ConcurrentHashMap

data class ForceHttpsConfig(
    @field:SerializedName("rules")
    val rules: ConcurrentHashMap<String, List<String>> = ConcurrentHashMap()
) {
    override fun toString(): String = "CCMSForceHttpsConfig(rules=$rules)"
}
