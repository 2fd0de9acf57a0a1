/*
 * Holds scroll statistics as a Gson-serializable record, with private fields that are changed only
 * through the setters and the mutable detail list.
 */
package com.dalveren.luban.common.fps

import com.google.gson.annotations.SerializedName

data class SingleScrollInfo(
    @SerializedName("configLength") private var configLength: Int
) {
    @SerializedName("scrollCount")
    private var scrollCount: Int = 0

    @SerializedName("detail")
    private var detail: MutableList<SingleScrollingDetailItem> = ArrayList()

    @SerializedName("errorInfo")
    private var errorInfo: String = ""

    constructor() : this(0)

    fun getDetail(): MutableList<SingleScrollingDetailItem> {
        return detail
    }

    fun setConfigLength(configLength: Int) {
        this.configLength = configLength
    }

    /**
     * Replaces errorInfo with a fixed message and leaves the other fields unchanged.
     */
    fun markStringTooLong() {
        errorInfo = "The string is too long"
    }

    fun setScrollCount(scrollCount: Int) {
        this.scrollCount = scrollCount
    }
}
