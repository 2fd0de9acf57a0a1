/*
 * Models one button as a title and an integer type; Gson reads it from JSON, and it can also go
 * through Java serialization.
 */
package com.ixbevo.login.common.net

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Action : Serializable {
    @SerializedName("action_text")
    lateinit var title: String
    @SerializedName("type")
    var type: Int = 0

    override fun toString(): String {
        return "Action(type=$type, title=$title)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Action) return false

        if (type != other.type) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts from type, so two actions with the same title hash h but types 1 and 2
        // give 31 + h and 62 + h.
        var result = type
        result = 31 * result + title.hashCode()
        return result
    }
}
