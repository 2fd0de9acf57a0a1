package com.dalveren.app.safemode.data.model

/** The issue rules that the safe-mode config holds, in priority order. */
data class IssuesDto(val issues: List<IssueDto>?)
