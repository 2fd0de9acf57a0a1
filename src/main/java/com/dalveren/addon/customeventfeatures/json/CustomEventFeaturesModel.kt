/*
 * Holds one custom event's integer type code with two lists, dimension strings and numeric values,
 * that Gson fills through the serialized names; the private setters keep them read-only outside
 * the class. Equality and hashing cover all three fields, so two parsed payloads with the same
 * content match.
 */
package com.dalveren.addon.customeventfeatures.json

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

class CustomEventFeaturesModel: JsonModel()  {
    @SerializedName("eventType")
    var eventType: Int? = null
        private set

    @SerializedName("dimensions")
    var dimensions: List<String>? = null
        private set

    @SerializedName("values")
    var values: List<Double>? = null
        private set

    override fun toString(): String {
        return "CustomEventFeaturesModel(" +
                "eventType=$eventType, " +
                "dimensions=$dimensions, " +
                "values=$values" +
                ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomEventFeaturesModel) return false

        if (eventType != other.eventType) return false
        // List equality is element by element in order, so ["a","b"] and ["b","a"] are not equal.
        if (dimensions != other.dimensions) return false
        if (values != other.values) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field adds 0, so a model with all three fields null hashes to 0, which keeps
        // hashCode consistent with equals.
        var result = eventType?.hashCode() ?: 0
        result = 31 * result + (dimensions?.hashCode() ?: 0)
        result = 31 * result + (values?.hashCode() ?: 0)
        return result
    }
}
