/*
 * One metric sample: a name, its labels, an optional value and a creation time in epoch
 * milliseconds. SerializedName fixes the JSON field names.
 */
package com.ixbevo.cybereye.record

import com.google.gson.annotations.SerializedName

data class Metric @JvmOverloads constructor(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("labels")
    val labels: LabelMap = LabelMap(),
    @SerializedName("value")
    var value: Long? = null,
    @SerializedName("timestamp")
    private val timestamp: Long = System.currentTimeMillis()
) {
    override fun toString(): String {
        return "Metric(name='$name', labels=$labels, value=$value, timestamp=$timestamp)"
    }
}
