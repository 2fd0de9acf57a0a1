/*
 * Carries the dropped-frame arrays and tag lists for one scroll as a Gson-serializable value. Data
 * classes compare array properties by reference, so equals, hashCode and toString are written out
 * by hand to use array contents.
 */
package com.dalveren.luban.common.fps

import com.google.gson.annotations.SerializedName

data class SingleScrollingDetailItem(@SerializedName("dropFrames")
                                private var dropFrames: LongArray,
                                @SerializedName("newDropFrames")
                                private var newDropFrames: LongArray,
                                @SerializedName("tagsInfo")
                                private var tagsInfo: Map<String, List<String>>) {

    constructor(): this(longArrayOf(), longArrayOf(), mapOf())

    /**
     * Two items built from separate longArrayOf(1, 2) arrays with equal maps are equal here, and
     * their hashCodes match because contentHashCode is used.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SingleScrollingDetailItem

        if (!dropFrames.contentEquals(other.dropFrames)) return false
        if (!newDropFrames.contentEquals(other.newDropFrames)) return false
        if (tagsInfo != other.tagsInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dropFrames.contentHashCode()
        result = 31 * result + newDropFrames.contentHashCode()
        result = 31 * result + tagsInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "SingleScrollingDetailItem(dropFrames=${dropFrames.contentToString()}, newDropFrames=${newDropFrames.contentToString()}, tagsInfo=$tagsInfo)"
    }


}
