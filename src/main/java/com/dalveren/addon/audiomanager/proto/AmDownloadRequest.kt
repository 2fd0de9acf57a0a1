/*
 * Gson-mapped request holding one url under the JSON key "url". Equals and hashCode use only that
 * url, so two requests with the same url are equal and hash alike.
 */
package com.dalveren.addon.audiomanager.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

class AmDownloadRequest : JsonModel() {
    @SerializedName("url")
    var url = ""
        private set

    override fun toString(): String {
        return "AMDownloadRequest(url=$url)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AmDownloadRequest) return false

        if (url != other.url) return false
        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }
}
