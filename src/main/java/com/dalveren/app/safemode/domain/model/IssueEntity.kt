/*
 * Holds one issue: its identifiers, message, match count, optional range and two optional
 * solutions.
 */
package com.dalveren.app.safemode.domain.model

data class IssueEntity(val id: String, val md5: String, val msg: String, val matchLines: Int, val range: IssueRangeEntity?, val quickSolution: SolutionEntity?, val safeModeSolution: SolutionEntity?)
