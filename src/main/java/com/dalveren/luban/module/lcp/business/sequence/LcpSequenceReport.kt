/*
 * Gson payload for one sequence. SerializedName fixes the snake_case JSON keys, and fields keep
 * neutral defaults until buildSequenceJson fills them.
 */
package com.dalveren.luban.module.lcp.business.sequence

import com.google.gson.annotations.SerializedName

class LcpSequenceReport {
    @SerializedName("interval")
    var interval: Long = 0L
    @SerializedName("is_enable")
    var isEnable = false
    @SerializedName("first_render_time")
    var firstRenderTime = 0L
    @SerializedName("is_overlap")
    var isOverlap = false
    @SerializedName("is_repeat")
    var isRepeat = false
    @SerializedName("sequence")
    var sequence: List<LcpMoment> = listOf()
}
