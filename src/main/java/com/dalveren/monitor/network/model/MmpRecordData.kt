/*
 * Holds an immutable record of a sub type code, a cost time, retry info text and two flags,
 * foreground and has_AF_Props, written by Gson under the annotated keys. getType returns 11, the
 * same as the other BaseRecord types in this package. Equality and hashing both cover all five
 * constructor fields.
 */
package com.dalveren.monitor.network.model

import com.google.gson.annotations.SerializedName

internal class MmpRecordData(
    @SerializedName("sub_type")
    private val subType: Int,
    @SerializedName("cost_time")
    private val costTime: Long,
    @SerializedName("retry_info")
    private val retryInfo: String,
    @SerializedName("is_foreground")
    private val isForeground: Boolean,
    @SerializedName("has_AF_Props")
    private val hasAfProps: Boolean
) : BaseRecord() {

    override fun getType(): Int {
        return 11
    }

    /**
     * Example: with isForeground false, costTime 2, retryInfo "a", subType 3 and hasAfProps true,
     * the fold gives 0, then 2, then 31*2+97=159, then 31*159+3=4932, and finally
     * 31*4932+1=152893.
     */
    override fun hashCode(): Int {
        var result = if (isForeground) 1 else 0
        result = 31 * result + costTime.hashCode()
        result = 31 * result + retryInfo.hashCode()
        result = 31 * result + subType
        result = 31 * result + (if (hasAfProps) 1 else 0)
        return result
    }

    /**
     * The printed class name is "MMPRecordData", not the Kotlin class name.
     */
    override fun toString(): String {
        return "MMPRecordData(isForeground=$isForeground, costTime=$costTime, retryInfo=$retryInfo, subType=$subType, hasAFProps=$hasAfProps)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MmpRecordData) return false
        if (isForeground != other.isForeground) return false
        if (costTime != other.costTime) return false
        if (retryInfo != other.retryInfo) return false
        if (subType != other.subType) return false
        if (hasAfProps != other.hasAfProps) return false
        return true
    }
}
