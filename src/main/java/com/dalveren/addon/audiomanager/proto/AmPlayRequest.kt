/*
 * Gson-mapped play request holding a url and a loop count under the keys "url" and "numOfLoops".
 * They start as an empty string and 0, and equality uses both.
 */
package com.dalveren.addon.audiomanager.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

class AmPlayRequest : JsonModel() {
    @SerializedName("url")
    var url = ""
        private set

    @SerializedName("numOfLoops")
    var numOfLoops = 0
        private set

    override fun toString(): String {
        return "AMPlayRequest(url=$url, numOfLoops=$numOfLoops)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AmPlayRequest) return false

        if (url != other.url) return false
        if (numOfLoops != other.numOfLoops) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        // Combines the two with the usual 31 multiplier: url "a" (hash 97) and 2 loops give 31 *
        // 97 + 2 = 3009.
        result = 31 * result + numOfLoops
        return result
    }
}
