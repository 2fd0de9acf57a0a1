package com.dalveren.app.safemode.data.model

import com.google.gson.annotations.SerializedName

/** One issue rule: the crash it matches and the solutions to apply. */
data class IssueDto(
    val id: String,
    val md5: String,
    val msg: String,
    @SerializedName("match_lines") val matchLines: Int,
    val range: IssueRangeDto?,
    @SerializedName("quick_solution") val quickSolution: SolutionDto?,
    @SerializedName("safe_mode_solution") val safeModeSolution: SolutionDto?,
)
