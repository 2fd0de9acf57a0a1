/*
 * Wraps one optional payload read from the JSON key data. Equality, hashing and toString all come
 * from that payload; a null payload hashes to 0 and equals only another wrapper whose payload is
 * also null.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName

public final class RNDataContext {
    @SerializedName("data")
    var data: RNDataContextData? = null
        private set

    override fun toString(): String {
        return "RNDataContext(data=" + data + ")"
    }

    override fun hashCode(): Int {
        return if (data != null) data!!.hashCode() else 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RNDataContext) {
            return false
        }
        if (data != other.data) {
            return false
        }
        return true
    }
}
